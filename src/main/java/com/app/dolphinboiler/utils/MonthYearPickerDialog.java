/*
 * Builds the dialog from two NumberPickers. The year picker spans the last ten years up to the
 * current one, and its change listener lowers the month picker's maximum to the current month when
 * the current year is chosen. The starting values come from the given calendar, and OK passes the
 * picked values to the listener, which must be set before the user can confirm.
 */
package com.app.dolphinboiler.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.dolphinboiler.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a month and a year, starting on the given calendar's month. Months after the current one
 * cannot be picked. The listener gets the chosen year and month (0-based) and the calendar's
 * unchanged day of month; its DatePicker argument is null.
 */
public class MonthYearPickerDialog extends DialogFragment {

    /**
     * With YEARS_BACK at 10, eleven years can be picked, from the current year minus 10 up to the
     * current year.
     */
    private static final int YEARS_BACK = 10;

    private final Calendar date;
    private DatePickerDialog.OnDateSetListener listener;

    public MonthYearPickerDialog(Calendar date) {
        this.date = date;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_month_year_picker, null);
        NumberPicker monthPicker = view.findViewById(R.id.picker_month);
        NumberPicker yearPicker = view.findViewById(R.id.picker_year);

        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH);

        monthPicker.setMinValue(Calendar.JANUARY);
        monthPicker.setMaxValue(Calendar.DECEMBER);
        // Month names in the app's language (the locale the language setting applied).
        monthPicker.setDisplayedValues(new DateFormatSymbols(Locale.getDefault()).getMonths());
        // Wrapping is turned off before any value is set, so an out-of-range setValue clamps to
        // the nearest limit instead of wrapping around.
        monthPicker.setWrapSelectorWheel(false);

        yearPicker.setMinValue(thisYear - YEARS_BACK);
        yearPicker.setMaxValue(thisYear);
        yearPicker.setWrapSelectorWheel(false);
        // When the maximum drops, NumberPicker pulls a later month down to it. If November of last
        // year is picked and then the current year is chosen in May, May ends up selected.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                monthPicker.setMaxValue(newVal == thisYear ? thisMonth : Calendar.DECEMBER));

        yearPicker.setValue(date.get(Calendar.YEAR));
        // setValue does not fire the change listener, so the month limit for the starting year is
        // applied here by hand. It comes before the month is set, so the month is clamped.
        monthPicker.setMaxValue(yearPicker.getValue() == thisYear ? thisMonth : Calendar.DECEMBER);
        monthPicker.setValue(date.get(Calendar.MONTH));

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.utils_choose_month)
                .setView(view)
                .setPositiveButton(R.string.utils_ok, (dialog, which) -> listener.onDateSet(null,
                        yearPicker.getValue(), monthPicker.getValue(), date.get(Calendar.DAY_OF_MONTH)))
                .setNegativeButton(R.string.utils_cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
