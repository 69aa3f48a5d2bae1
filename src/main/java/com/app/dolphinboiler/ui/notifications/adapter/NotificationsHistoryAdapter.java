/*
 * Shows the notification history as a plain list, one text line per entry from getNotification().
 * The adapter reads from the list it was given, and updateList swaps that list and redraws all
 * rows. Each row's holder caches its single text view once, so binding only sets text.
 */
package com.app.dolphinboiler.ui.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.NotificationHistoryModel;

import java.util.ArrayList;

public class NotificationsHistoryAdapter extends RecyclerView.Adapter<NotificationsHistoryAdapter.ViewHolder> {

    /**
     * Kept from construction but not read by any shown method.
     */
    private Context context;
    private ArrayList<NotificationHistoryModel> arrayList = new ArrayList<>();

    public NotificationsHistoryAdapter(Context context, ArrayList<NotificationHistoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind sets the text again, so a recycled holder never keeps an earlier entry's
        // notification.
        NotificationHistoryModel model = arrayList.get(position);
        holder.tv_notification.setText(model.getNotification());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. A null list would fail here.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView tv_notification;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_notification = itemView.findViewById(R.id.tv_notification);
        }
    }

    /**
     * Swaps to the caller's list, so later changes to it show on the next redraw.
     * notifyDataSetChanged rebinds every row because no finer change events are sent.
     */
    public void updateList(ArrayList<NotificationHistoryModel> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
}
