/*
 * Drives the notification settings list: each row shows a description and either a read-only
 * switch (type "1") or a value field. Clicks go to the OnActionListener with the row's model and
 * position, and a click on a switch row also flips that model's enabled flag in place. The list
 * reference is shared with the caller until updateList swaps it. Because RecyclerView recycles
 * holders, onBindViewHolder resets visibility and both click listeners on every bind.
 */
package com.app.dolphinboiler.ui.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.NotificationTypeModel;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;

public class NotificationTypesAdapter extends RecyclerView.Adapter<NotificationTypesAdapter.ViewHolder> {

    /**
     * Used only to resolve the "disabled" string for value rows whose temperature is 0.
     */
    private Context context;
    private ArrayList<NotificationTypeModel> arrayList = new ArrayList<>();
    private OnActionListener<NotificationTypeModel> onActionListener;

    public NotificationTypesAdapter(Context context, ArrayList<NotificationTypeModel> arrayList, OnActionListener<NotificationTypeModel> onActionListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_types, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getNotificationType() and getEnabled() must be non-null, because equals is called on
        // them directly.
        final NotificationTypeModel model = arrayList.get(position);
        holder.tv_type.setText(model.getDescription());
        if (model.getNotificationType().equals("1")) {
            holder.switchEnable.setVisibility(View.VISIBLE);
            holder.ll_value.setVisibility(View.GONE);
            holder.switchEnable.setChecked(model.getEnabled().equals("1"));
            // The switch only shows state. Taps are handled by the whole row through ll_type, so
            // the thumb never toggles by itself.
            holder.switchEnable.setClickable(false);
            holder.ll_type.setOnClickListener(view -> {
                // The listener runs before the flip, so it sees the old state. For example, with
                // enabled "1" it receives "1", and the model then holds "0".
                onActionListener.notify(model, position);
                model.setEnabled(model.getEnabled().equals("1") ? "0" : "1");
            });
        } else {
            holder.switchEnable.setVisibility(View.GONE);
            holder.ll_value.setVisibility(View.VISIBLE);
            // A temperature of 0 shows the disabled text. For example, 55 shows "55", while 0
            // shows the localized disabled string.
            if (model.getTemperature() == 0)
                holder.tv_value.setText(context.getString(R.string.disabled));
            else holder.tv_value.setText("" + model.getTemperature());
            // The empty listener replaces any toggle listener left on a recycled holder from a
            // type "1" row, so tapping the label of a value row does nothing.
            holder.ll_type.setOnClickListener(view -> {

            });
            holder.ll_value.setOnClickListener(view -> {
                onActionListener.notify(model, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tv_type;
        private AppCompatTextView tv_value;
        private LinearLayout ll_type;
        private LinearLayout ll_value;
        private SwitchCompat switchEnable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_type = itemView.findViewById(R.id.tv_type);
            tv_value = itemView.findViewById(R.id.tv_value);
            ll_type = itemView.findViewById(R.id.ll_type);
            ll_value = itemView.findViewById(R.id.ll_value);
            switchEnable = itemView.findViewById(R.id.switch_enable);
        }
    }

    /**
     * Points the adapter at the caller's list and redraws every row. Later changes the caller
     * makes to that list show up on the next bind.
     */
    public void updateList(ArrayList<NotificationTypeModel> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
}
