/*
 * RecyclerView adapter that shows a list of strings, one per row, highlights the row matching the
 * chosen string and reports taps through an OnActionListener. The list, the chosen string and the
 * listener are fixed at construction. The adapter keeps the caller's list reference and reads it
 * for the count, for binding and for taps.
 */
package com.app.dolphinboiler.ui.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.List;

/**
 * Lists text choices for a picker dialog. The row whose text equals the selected text is marked;
 * a tap hands the row's text and position to the listener.
 */
public class MaxHeatingAdapter extends RecyclerView.Adapter<MaxHeatingAdapter.ViewHolder> {

    private final Context context;
    private final List<String> list;
    /**
     * Compared with equals, so null marks no row, and if the list holds duplicates every row equal
     * to it is marked.
     */
    private final String selectedItem;
    private final OnActionListener<String> onActionListener;

    public MaxHeatingAdapter(Context context, List<String> list, String selectedItem,
                             OnActionListener<String> onActionListener) {
        this.context = context;
        this.list = list;
        this.selectedItem = selectedItem;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_max_heating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = list.get(position);
        holder.tvItem.setText(item);
        // Both branches set the colours because holders are reused for other rows.
        if (item.equals(selectedItem)) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_shower));
            holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.tvItem.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, so the click handler can reach the adapter's list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout layout;
        final TextView tvItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_item);
            tvItem = itemView.findViewById(R.id.tv_item);
            // The position is read when the tap happens, not at bind time, so a reused holder
            // reports the row it now shows; the listener gets that row's string and its index.
            itemView.setOnClickListener(v ->
                    onActionListener.notify(list.get(getAdapterPosition()), getAdapterPosition()));
        }
    }
}
