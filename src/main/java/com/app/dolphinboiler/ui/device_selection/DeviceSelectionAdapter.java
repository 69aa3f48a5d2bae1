/*
 * Binds device rows for the selection screen: each row shows the device name and, only when one is
 * present, the nickname. A tap hands the row's device and adapter position to the listener
 * supplied by the activity. Rows are read from whichever list the adapter currently references,
 * and updateList swaps in a new list and redraws every row.
 */
package com.app.dolphinboiler.ui.device_selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.DeviceModel;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;

public class DeviceSelectionAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor overwrites this initializer, so the field holds the caller's list object
     * itself, not a copy.
     */
    private ArrayList<DeviceModel> arrayList = new ArrayList<>();
    private OnActionListener<DeviceModel> onActionListener;

    public DeviceSelectionAdapter(Context context, ArrayList<DeviceModel> arrayList, OnActionListener<DeviceModel> onActionListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.onActionListener = onActionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final DeviceModel deviceModel = arrayList.get(position);
        holder.tv_device_name.setText(deviceModel.getDeviceName());
        // Visibility is reset to GONE first because a recycled holder may still show a previous
        // row's nickname; a null nickname keeps the view hidden, while an empty string still makes
        // it visible.
        holder.tv_nick_name.setVisibility(View.GONE);
        if (deviceModel.getNickname() != null) {
            holder.tv_nick_name.setVisibility(View.VISIBLE);
            holder.tv_nick_name.setText(deviceModel.getNickname());
        }

        // The position is read at click time, so it reflects the row's current place and can be
        // RecyclerView.NO_POSITION if the row is being removed.
        holder.itemView.setOnClickListener(view -> onActionListener.notify(deviceModel, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tv_device_name, tv_nick_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
        }
    }

    /**
     * The adapter keeps the passed list by reference, and notifyDataSetChanged rebinds all rows
     * rather than animating individual changes.
     */
    public void updateList(ArrayList<DeviceModel> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
}
