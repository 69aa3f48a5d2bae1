/*
 * Shows a list of timers as RecyclerView rows: each row gets a time, a day summary, a shower count
 * with a temperature, and an active switch whose colours follow the model's active flag. The
 * adapter holds the list it was given and reads from it by index on each bind and tap; updateList
 * swaps in a new list and redraws all rows. Two listeners handle taps: one for the switch area,
 * which gets the model and the position from bind, and one for the whole row, which gets the
 * position read at tap time. A tap on the switch area also flips the model's active flag between
 * "1" and "0" after the listener is notified, but does not redraw the row.
 */
package com.app.dolphinboiler.ui.timer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; binds and row taps index into it, so it must match
     * what the RecyclerView was last told about.
     */
    private ArrayList<TimerModel> list;
    private OnActionListener<TimerModel> onActionListener;
    /**
     * Receives whole-row taps, while onActionListener receives taps on the switch area.
     */
    private OnActionListener<TimerModel> onActionListenerDetail;
    private Context context;



    public TimerAdapter(Context context, ArrayList<TimerModel> objects, OnActionListener<TimerModel> onActionListener, OnActionListener<TimerModel> onActionListenerDetail) {
        this.context = context;
        this.list = objects;
        this.onActionListener = onActionListener;
        this.onActionListenerDetail = onActionListenerDetail;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimerModel model = list.get(position);

        holder.tvTime.setText(DateHelper.getTime(model.getTime()));

        // The day field is split on commas, and "every day" is picked when there are exactly seven
        // pieces, by count alone. "Sun,Mon" gives two pieces and goes on to the once check; an
        // empty string still gives one piece.
        List<String> stringList = new ArrayList<>(Arrays.asList(model.getDay().split(",")));

        if (stringList.size() == 7) {
            holder.tvDay.setText(R.string.every_day);

        } else {

         if (model.isOnce()) {
                holder.tvDay.setText(R.string.once);

            }  else {

                // Days are listed after a fixed prefix, each followed by " ,"; a piece that
                // matches none of the seven codes adds nothing.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("יום ");

                for (String day : stringList) {
                    switch (day) {
                        case "Sun":
                            stringBuilder.append(context.getResources().getString(R.string.Sun));
                            stringBuilder.append(" ,");
                            break;
                        case "Mon":
                            stringBuilder.append(context.getResources().getString(R.string.Mon));
                            stringBuilder.append(" ,");
                            break;
                        case "Tue":
                            stringBuilder.append(context.getResources().getString(R.string.Tue));
                            stringBuilder.append(" ,");
                            break;
                        case "Wed":
                            stringBuilder.append(context.getResources().getString(R.string.Wed));
                            stringBuilder.append(" ,");
                            break;
                        case "Thu":
                            stringBuilder.append(context.getResources().getString(R.string.Thu));
                            stringBuilder.append(" ,");
                            break;
                        case "Fri":
                            stringBuilder.append(context.getResources().getString(R.string.Fri));
                            stringBuilder.append(" ,");
                            break;
                        case "Sat":
                            stringBuilder.append(context.getResources().getString(R.string.Sat));
                            stringBuilder.append(" ,");
                            break;
                    }
                }

                String day = stringBuilder.toString();
                // The text handed to Utils.removeLastChar still ends with the " ," written after
                // the last matched day.
                holder.tvDay.setText(Utils.removeLastChar(day));


            }

        }
        // The part before a dash goes into degree and is printed with "°c". The part after it
        // goes into quantity and is printed as a count. E.g. "40-2" shows as "2 <showers> - 40°c".
        // With no dash, the whole value gets "°c" and no count.
        String quantity = "";
        String degree = "";

        // Only the first two parts of the split are used, so "40-2-5" shows as a count of 2 at
        // 40°c.
        if (model.getQuantity().contains("-")) {
            degree = model.getQuantity().split("-")[0];
            quantity = model.getQuantity().split("-")[1];

        }else{
            degree = model.getQuantity();
        }

        StringBuilder stringBuilder = new StringBuilder();

        // quantity stays "" unless a dash was found, so dashless values skip this block and show
        // only the degree.
        if (quantity != null && !quantity.trim().isEmpty()) {

            // A count of exactly "1" puts the singular label before the number, so "40-1" shows as
            // "<shower> 1 - 40°c"; any other count puts the plural label after it.
            if (quantity.equals("1")) {
                stringBuilder.append(context.getString(R.string.shower));
                stringBuilder.append(" ");
                stringBuilder.append(quantity);
                stringBuilder.append(" - ");

            } else {
                stringBuilder.append(quantity);
                stringBuilder.append(" ");
                stringBuilder.append(context.getString(R.string.showers));
                stringBuilder.append(" - ");
            }
        }
        stringBuilder.append(degree).append("°c");
        holder.tvQuantity.setText(stringBuilder.toString());

        // Not clickable, so taps land on llSwitchTimer and the switch only shows the model's
        // state.
        holder.switchTimer.setClickable(false);

        // "0" greys out the row; every other value, "1" included, shows the row as active in
        // black.
        if (model.getIsActive().equals("0")) {
            holder.switchTimer.setChecked(false);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.grey_color));
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.grey_color));
            holder.tvQuantity.setTextColor(context.getResources().getColor(R.color.grey_color));
            // Both branches set the same drop icon and differ only in its tint.
            holder.ivDrop.setImageResource(R.mipmap.icon_small_drop);
            holder.ivDrop.setColorFilter(context.getResources().getColor(R.color.grey_color));
            holder.tvDash.setTextColor(context.getResources().getColor(R.color.grey_color));
        } else {
            holder.switchTimer.setChecked(true);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvQuantity.setTextColor(context.getResources().getColor(R.color.black));
            holder.ivDrop.setImageResource(R.mipmap.icon_small_drop);
            holder.ivDrop.setColorFilter(context.getResources().getColor(R.color.black));
            holder.tvDash.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Captures this bind's model and position, so the listener gets the position the row had
        // when it was last bound.
        holder.llSwitchTimer.setOnClickListener(view ->

        {
            onActionListener.notify(model, position);

            // The flag flips after the listener returns, so the listener sees the old value.
            // Nothing redraws the row here, so the switch and colours keep the old state until the
            // row is bound again.
            model.isActive = model.getIsActive().equals("1") ? "0" : "1";
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(ArrayList<TimerModel> alist) {
        ArrayList<TimerModel> lst = new ArrayList<>();
        this.list = alist;
        // Redraws every row, since no finer change is reported; later binds and taps read the new
        // list.
        notifyDataSetChanged();
    }

    /**
     * Not static, because the row-tap listener reads the adapter's list and detail listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_day)
        TextView tvDay;

        @BindView(R.id.tv_quantity)
        TextView tvQuantity;

        @BindView(R.id.tv_dash)
        public TextView tvDash;

        @BindView(R.id.switch_timer)
        SwitchCompat switchTimer;

        @BindView(R.id.iv_drop)
        ImageView ivDrop;

        @BindView(R.id.ll_switch_timer)
        LinearLayout llSwitchTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder when it is created; it looks up the model by position at tap
            // time instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the tap happens, so it follows moves made after
                    // binding. A row whose position is not known yet (its list is being redrawn)
                    // opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onActionListenerDetail.notify(list.get(getAdapterPosition()), getAdapterPosition());

                }
            });
        }
    }
}
