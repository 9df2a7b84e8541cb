package com.pridalor.yyh.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers and the platform date and time pickers. Months are counted from 1 here, both in
 * what the pickers are given and in what they report.
 */
public class BaseTimesUtils {

    private static final String YMD = "yyyy-MM-dd";

    /**
     * Milliseconds (as text) to "yyyy-MM-dd"; text that is not a number is returned unchanged.
     */
    public static String getStringTimeOfYMD(String millis) {
        // null gives an empty string, not an exception.
        if (millis == null) {
            return "";
        }
        try {
            // Surrounding spaces are allowed.
            long time = Long.parseLong(millis.trim());
            // The locale only sets the digits; the time zone is the device's default.
            return new SimpleDateFormat(YMD, Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * "y-M-d" to the milliseconds of that day's start; 0 when it cannot be read.
     */
    public static long getLongTimeOfYMD(String ymd) {
        try {
            // Gives midnight in the device's default time zone.
            return new SimpleDateFormat(YMD, Locale.CHINA).parse(ymd).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Seconds left as "HH:mm:ss".
     */
    public static String getCountDownTime(long seconds) {
        // Negative counts show as 00:00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours do not wrap at 24, e.g. 90061 s gives "25:01:01".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Opens on year-month-day (month from 1); days before minDate (milliseconds) cannot be picked.
     */
    public static void showDatePickerDialog(Context context, int year, int month, int day, long minDate,
                                            final OnDatePickerCallback onDatePickerCallback) {
        // The platform picker counts months from 0, hence month - 1 going in and month + 1 coming
        // out.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onDatePickerCallback != null) {
                    onDatePickerCallback.onSuccess(year, month + 1, dayOfMonth);
                }
            }
        }, year, month - 1, day);
        // 0 or less means no lower bound.
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        dialog.show();
    }

    public static void showTimePickerDialog(Context context, Calendar calendar,
                                            final OnTimePickerCallback onTimePickerCallback) {
        // Opens on the calendar's hour and minute, with a 24-hour display.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (onTimePickerCallback != null) {
                    onTimePickerCallback.onTimePickerSuccess(hourOfDay, minute);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    public interface OnDatePickerCallback {
        void onSuccess(int year, int month, int day);
    }

    public interface OnTimePickerCallback {
        void onTimePickerSuccess(int hour, int minute);
    }
}
