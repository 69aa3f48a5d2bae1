/*
 * Shows a list of temperature options, each as a degree with an optional shower count, drawn in
 * black when selected and in the hint colour otherwise. The adapter keeps the caller's list and
 * reads each model on bind. A row tap passes the model captured at bind, together with the row's
 * position read at tap time, to the listener. The adapter never changes which model is selected,
 * so colours change only when rows are bound again.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.List;

public class DegreeAdapter extends RecyclerView.Adapter<DegreeAdapter.ViewHolder> {

    private final List<TempModel> list;
    private final Context context;
    private final OnActionListener<TempModel> onActionListener;

    public DegreeAdapter(Context context, List<TempModel> list, OnActionListener<TempModel> onActionListener) {
        this.context = context;
        this.list = list;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TempModel model = list.get(position);
        holder.tvTemp.setText(model.degree + "℃ ");

        // The singular label always goes before the number, so 3 shows as "<shower> 3 - "; the
        // null branch clears text left by an earlier row in this reused holder.
        if (model.amountOfShowers != null) {
            holder.tvShowerCount.setText(context.getString(R.string.shower)+" "+ model.amountOfShowers+ " - ");
        }else{
            holder.tvShowerCount.setText("");

        }

        int colorCode;
        if (model.isSelected) {
            colorCode = context.getResources().getColor(R.color.black);
        } else {
            colorCode = context.getResources().getColor(R.color.hint_color);
        }

        holder.tvTemp.setTextColor(colorCode);
        holder.tvShowerCount.setTextColor(colorCode);

        // Set on every bind so the click captures this row's model; the position is read when the
        // row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionListener.notify(model, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tempature)
        TextView tvTemp;

        @BindView(R.id.tv_shower)
        TextView tvShowerCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
