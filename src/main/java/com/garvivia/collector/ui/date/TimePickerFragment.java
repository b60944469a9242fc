package com.garvivia.collector.ui.date;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows the system time picker, preset to the current time, and reports the chosen time as a
 * string.
 */
public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {
    TimePickerDialog timePickerDialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;

    }

    TimeSelected onTimeSelectedListener;

    public void setListener(TimeSelected onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The callback's values work on every platform version. hourOfDay runs 0 to 23, with no
        // zero padding, so 9:05 gives "9:5".
        String date = hourOfDay + ":" + minute;
        // A fragment that the system recreated, after a rotation say, has no listener.
        if (onTimeSelectedListener != null)
            onTimeSelectedListener.onDateSelected(date);
    }

    public interface TimeSelected {
        void onDateSelected(String date);
    }
}
