/*
 * Shows one row per shared account with its email and reports a tap on a row to the owner's
 * listener, together with that row's current position. The backing list is held by reference and
 * replaced as a whole by updateList, after which every row is rebound.
 */
package com.app.dolphinboiler.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.ShareModel;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
    private ArrayList<ShareModel> arrayList = new ArrayList<>();
    private Context context;
    private OnActionListener<ShareModel> onActionListener;

    /**
     * Stores the given list itself rather than a copy; ShareActivity passes its initial empty
     * list.
     */
    public ShareAdapter(Context context, ArrayList<ShareModel> arrayList, OnActionListener<ShareModel> onActionListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_user, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ShareModel model = arrayList.get(position);

        holder.tvEmail.setText(model.getEmail());

        // The position is read when the row is tapped, not when it was bound, so it reflects any
        // moves made in between.
        holder.itemView.setOnClickListener(view -> onActionListener.notify(model, holder.getAdapterPosition()));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvEmail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmail = itemView.findViewById(R.id.tv_email);
        }
    }

    /**
     * Adopts the caller's list and redraws every row, since no per-item change is computed.
     */
    public void updateList(ArrayList<ShareModel> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
}
