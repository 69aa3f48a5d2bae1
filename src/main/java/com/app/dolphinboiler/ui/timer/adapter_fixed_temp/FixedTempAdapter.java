/*
 * Shows a list of fixed-temperature periods, each with a begin–end time range, a temperature, a
 * day summary and a switch showing whether the period is active. The adapter keeps the caller's
 * list and reads models from it on each bind; updateList replaces the list and redraws every row.
 * Taps on the switch area go to onActionListener with the model and the position from bind, and
 * then flip the model's active flag. Taps elsewhere on the row go to onActionListenerDetail with
 * the position read at tap time. Both listeners are set again on each bind, so each captures the
 * model of the row it was bound for.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FixedTempAdapter extends RecyclerView.Adapter<FixedTempAdapter.ViewHolder> {

    private ArrayList<TempModel> list;
    private OnActionListener<TempModel> onActionListener;
    private OnActionListener<TempModel> onActionListenerDetail;
    private Context context;
    public FixedTempAdapter(Context context, ArrayList<TempModel> objects, OnActionListener<TempModel> onActionListener, OnActionListener<TempModel> onActionListenerDetail) {
        this.context = context;
        this.list = objects;
        this.onActionListener = onActionListener;
        this.onActionListenerDetail = onActionListenerDetail;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixed_temp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TempModel model = list.get(position);
        // In Hebrew the end time is written first: a begin time b and an end time e show as "e -
        // b", otherwise as "b - e".
        if(LanguageUtil.getInstance().isHebrew()){
            holder.tvTime.setText(DateHelper.getTime(model.getEndTime()) + " - " +DateHelper.getTime(model.getBeginTime()));
        }else
            holder.tvTime.setText(DateHelper.getTime(model.getBeginTime()) + " - " +DateHelper.getTime(model.getEndTime()));
        holder.tvDegree.setText(model.temperature + " "+ context.getResources().getString(R.string.degree));

        // A null day leaves this list empty, which below leads to "once" or to hiding the day and
        // dash; a non-null day always splits into at least one piece, since "" splits into [""].
        List<String> stringList = new ArrayList<>();
        if(model.getDay() != null)
            stringList = new ArrayList<>(Arrays.asList(model.getDay().split(",")));

        // Shown again here because a reused holder may come from a row that hid them.
        holder.tvDash.setVisibility(View.VISIBLE);
        holder.tvDay.setVisibility(View.VISIBLE);
        // Exactly seven pieces means "every day", counted without checking which days they are.
        if (stringList.size() == 7) {
            holder.tvDay.setText(R.string.every_day);

        } else {

            if (model.isOnce()) {
                holder.tvDay.setText(R.string.once);

            } else {

                StringBuilder stringBuilder = new StringBuilder();

                // The ", " goes between entries by index, so none follows the last; a piece that
                // matches no day code adds no name but still gets its separator.
                for (int i = 0; i < stringList.size(); i++) {
                    String day = stringList.get(i);
                    switch (day) {
                        case "Sun":
                            stringBuilder.append(context.getResources().getString(R.string.Sun));
                            break;
                        case "Mon":
                            stringBuilder.append(context.getResources().getString(R.string.Mon));
                            break;
                        case "Tue":
                            stringBuilder.append(context.getResources().getString(R.string.Tue));
                            break;
                        case "Wed":
                            stringBuilder.append(context.getResources().getString(R.string.Wed));
                            break;
                        case "Thu":
                            stringBuilder.append(context.getResources().getString(R.string.Thu));
                            break;
                        case "Fri":
                            stringBuilder.append(context.getResources().getString(R.string.Fri));
                            break;
                        case "Sat":
                            stringBuilder.append(context.getResources().getString(R.string.Sat));
                            break;
                    }

                    if (i < stringList.size() - 1) {
                        stringBuilder.append(", ");
                    }
                }

                // Only a null day reaches the hidden branch; an empty day string gives one blank
                // piece and so shows an empty day text.
                if (!stringList.isEmpty()) {
                    holder.tvDay.setText(stringBuilder.toString());
                }else {
                    holder.tvDash.setVisibility(View.GONE);
                    holder.tvDay.setVisibility(View.GONE);
                }



            }

        }

        holder.switchTemp.setClickable(false);
        // Checked only for exactly "1"; any other value shows as off. The switch is not clickable,
        // so taps reach llSwitchTimer.
        holder.switchTemp.setChecked(model.isActive.equals("1"));

        holder.llSwitchTimer.setOnClickListener(view ->{
            onActionListener.notify(model,position);

            // Flipped after the listener returns, so the listener sees the old value; the switch
            // is not redrawn until the row is bound again.
            model.isActive = model.getIsActive().equals("1") ? "0" : "1";
        });
        // The position is read at tap time and can be RecyclerView.NO_POSITION while the row's
        // place is not yet known.
        holder.itemView.setOnClickListener(v-> onActionListenerDetail.notify(model,holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(ArrayList<TempModel>list){
        ArrayList<TempModel>lst = new ArrayList<>();
        // Later binds read the new list, and every row is redrawn against it.
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_day)
        TextView tvDay;

        @BindView(R.id.tv_dash)
        TextView tvDash;

        @BindView(R.id.tv_degree)
        TextView tvDegree;


        @BindView(R.id.switch_temp)
        SwitchCompat switchTemp;

        @BindView(R.id.ll_switch_timer)
        LinearLayout llSwitchTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
