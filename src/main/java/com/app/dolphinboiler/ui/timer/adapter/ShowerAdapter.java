package com.app.dolphinboiler.ui.timer.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Declared as a field type in AddTimerActivity, which lists its showers with TemperatureAdapter
 * instead; nothing creates a ShowerAdapter.
 */
public abstract class ShowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
