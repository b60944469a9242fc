/*
 * Wraps a titleless Dialog holding a DatePicker and a TimePicker from dialog_date_time; setDate
 * and set24HourFormat prepare the pickers before showDialog. Both buttons share one onClick that
 * dismisses first, then either calls onCancel or builds a Calendar from the pickers and passes it
 * to onSet in many forms at once. Seconds and milliseconds are always zero in the result.
 */
package com.garvivia.collector.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garvivia.collector.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog with a date and a time picker. Set reports the chosen moment to the listener in every
 * form it takes (month 0-based, as Calendar.MONTH); Cancel calls onCancel.
 */
public class CustomDateTimePicker implements View.OnClickListener {
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final ICustomDateTimeListener listener;

    /**
     * btnSet and btnCancel must exist in dialog_date_time, or the listener wiring fails on a null
     * view.
     */
    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time);
        datePicker = dialog.findViewById(R.id.datePicker);
        timePicker = dialog.findViewById(R.id.timePicker);
        dialog.findViewById(R.id.btnSet).setOnClickListener(this);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public void set24HourFormat(boolean is24Hour) {
        timePicker.setIs24HourView(is24Hour);
    }

    /**
     * Passes the Calendar's 0-based month straight to updateDate, which uses the same base, and
     * sets the time from HOUR_OF_DAY whatever the display mode.
     */
    public void setDate(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Any view other than btnSet, here only btnCancel, counts as a cancel.
        if (view.getId() != R.id.btnSet) {
            listener.onCancel();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        // getInstance starts from now, so without this the current millisecond would be carried
        // into dateSelected.
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        // Calendar.HOUR runs 0 to 11, so 0 (midnight or noon) is shown as 12: 00:30 gives 12 AM,
        // while 13:05 gives HOUR 1 and PM.
        int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
        // Picking 20 December 2026 at 9:05 yields year 2026, monthNumber 11, "December" and "Dec",
        // date 20, hour24 9, hour12 9, min 5, sec 0 and "AM".
        listener.onSet(dialog, calendar, date, calendar.get(Calendar.YEAR),
                format("MMMM", date), format("MMM", date), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), format("EEEE", date), format("EEE", date),
                calendar.get(Calendar.HOUR_OF_DAY), hour12, calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }

    /**
     * Locale.ENGLISH keeps month and weekday names in English whatever the device locale.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }
}
