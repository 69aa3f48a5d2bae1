/*
 * Shows history entries as rows whose bars show each entry's minutes against the largest minutes
 * in the list. The list belongs to the caller and is shared by reference. After changing it, the
 * caller calls applyChanges, which recomputes that maximum and redraws every row. Each row has top
 * and bottom connector views, so the rows join into one timeline with open ends.
 */
package com.app.dolphinboiler.ui.history;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.HistoryModel;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * The same instance the activity clears and refills; the adapter never copies it.
     */
    private final List<HistoryModel> list;

    public HistoryAdapter(Context context, List<HistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new HistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {
        HistoryModel model = list.get(position);

        // The first row hides its top connector and the last hides its bottom one. With a single
        // item the position-0 branch wins, so its bottom connector stays visible.
        if (position == 0) {
            holder.viewTop.setVisibility(View.INVISIBLE);
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else if (position == list.size() - 1) {
            holder.viewTop.setVisibility(View.VISIBLE);
            holder.viewBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.viewTop.setVisibility(View.VISIBLE);
            holder.viewBottom.setVisibility(View.VISIBLE);
        }
        // max is set before progress, so a row with 30 minutes fills half the bar when max is 60.
        holder.progressIndicator.setMax(max);
        Log.e("TAG", "onBindViewHolder: max >>>>>>> " + max);
        holder.progressBarHistory.setMax(max);

        if (model.getDate() != null)
            holder.tvDate.setText(DateHelper.getDateNewHistory(model.getDate()));
        if (model.getMinutes() != null) {
            holder.tvTime.setText(model.getMinutes() + " " + context.getResources().getString(R.string.min));
            // Minutes arrive as a string and must be a decimal integer, or parseInt throws
            // NumberFormatException.
            holder.seekBar.setProgress(Integer.parseInt(model.getMinutes()));
            holder.progressIndicator.setProgress(Integer.parseInt(model.getMinutes()));
            holder.progressBarHistory.setProgress(Integer.parseInt(model.getMinutes()));
        }
        // Disabled so the seek bar only displays the value and cannot be dragged.
        holder.seekBar.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Largest minutes value found by the last applyChanges; stays 0 for an empty list or when all
     * minutes are null.
     */
    private int max = 0;

    /**
     * Must follow every change to the shared list. For minutes "10", "45" and null, the loop skips
     * null and ends with max 45, then every row is rebound.
     */
    public void applyChanges() {
        max = 0;
        for (HistoryModel item : list)
            if (item.getMinutes() != null && Integer.parseInt(item.getMinutes()) > max)
                max = Integer.parseInt(item.getMinutes());
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind from the matching binding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_top)
        public View viewTop;

        @BindView(R.id.view_bottom)
        public View viewBottom;

        @BindView(R.id.tv_date_history)
        public TextView tvDate;

        @BindView(R.id.tv_time_history)
        public TextView tvTime;

        @BindView(R.id.seekbar_history)
        public SeekBar seekBar;

        @BindView(R.id.progress_bar_history)
        public LinearProgressIndicator progressIndicator;

        @BindView(R.id.progress_bar_history2)
        public ProgressBar progressBarHistory;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
