/*
 * Shows shower amounts with their temperature as a single-choice list, with the chosen row
 * highlighted. Each bind builds the row text from the model's count and degree and sets gravity
 * and background from the model, so a reused holder keeps nothing from its last row. A row tap
 * marks as selected each model equal to the tapped one, clears the flag on the rest, and passes
 * the tapped model and its position to the listener. The adapter does not redraw rows itself, so
 * new highlights show once rows are bound again.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.List;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.ViewHolder> {

    private final List<TempModel> list;
    private final Context context;
    private final OnActionListener<TempModel> onActionListener;

    public TemperatureAdapter(Context context, List<TempModel> list, OnActionListener<TempModel> onActionListener) {
        this.context = context;
        this.list = list;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amount_shower, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TempModel model = list.get(position);

        StringBuilder stringBuilder = new StringBuilder();

        if (model.amountOfShowers != null) {
            // The layout's centre gravity, restored because a reused holder may come from a row
            // without an amount.
            holder.layout.setGravity(Gravity.CENTER);
            // One shower puts the singular label before the number, as in "<shower> 1 - 45°c"; any
            // other count gives "3 <showers> - 45°c".
            if (model.amountOfShowers == 1) {
                stringBuilder.append(context.getString(R.string.shower));
                stringBuilder.append(" ");
                stringBuilder.append(model.amountOfShowers);
                stringBuilder.append(" - ");

            } else {
                stringBuilder.append(model.amountOfShowers);
                stringBuilder.append(" ");
                stringBuilder.append(context.getString(R.string.showers));
                stringBuilder.append(" - ");
            }
        }else{
            // Without an amount the text is the degree alone, such as "45°c", aligned to the
            // start.
            holder.layout.setGravity(Gravity.START);
        }

        stringBuilder.append(model.degree).append("°c");
        holder.tvAmount.setText(stringBuilder.toString());

        // Both branches set a colour, so a recycled row loses a highlight it had before.
        if (model.isSelected) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_shower));
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.layout_shower)
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder; it looks up the model by the position at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TempModel tempModel = list.get(getAdapterPosition());

                    // Each model's flag is set by comparing it with the tapped one through equals,
                    // so the previous choice is cleared in the same pass.
                    for (TempModel model : list) {
                        model.isSelected = model.equals(tempModel);
                    }
                    // Called after the flags change, so the listener already sees the new
                    // selection.
                    onActionListener.notify(list.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
}
