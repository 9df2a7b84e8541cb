/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DatePicker, year-month-day mode): a small
 * working replacement. A dialog with year / month / day wheels (labels 年 月 日) limited to the
 * range set with setRangeStart/End; the month and day wheels follow the chosen year and month.
 * "确定" reports the picked date through OnYearMonthDayPickListener as strings: the year in four
 * digits, the month and day in two ("1990", "03", "07").
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    /** Marker for the date listeners. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean resetWhileWheel = true;
    private OnDatePickListener onDatePickListener;

    private NumberPicker yearWheel, monthWheel, dayWheel;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        endYear = now.get(Calendar.YEAR) + 10;
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    /** The date the wheels open on (month 1-12). */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** Whether turning the year (month) wheel moves the month and day (day) wheels to their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    // ---------------------------------------------------------------- wheels

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String fillZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static int indexOf(List<Integer> list, int value) {
        if (list.isEmpty()) {
            return 0;
        }
        if (value <= list.get(0)) {
            return 0;
        }
        if (value >= list.get(list.size() - 1)) {
            return list.size() - 1;
        }
        return list.indexOf(value);
    }

    private void fillYears() {
        years.clear();
        List<String> labels = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y);
            labels.add(String.valueOf(y));
        }
        setWheelItems(yearWheel, labels, indexOf(years, selectedYear));
        selectedYear = years.isEmpty() ? selectedYear : years.get(yearWheel.getValue());
    }

    private void fillMonths(boolean reset) {
        months.clear();
        List<String> labels = new ArrayList<>();
        int from = selectedYear == startYear ? startMonth : 1;
        int to = selectedYear == endYear ? endMonth : 12;
        for (int m = from; m <= to; m++) {
            months.add(m);
            labels.add(fillZero(m));
        }
        setWheelItems(monthWheel, labels, reset ? 0 : indexOf(months, selectedMonth));
        selectedMonth = months.isEmpty() ? selectedMonth : months.get(monthWheel.getValue());
    }

    private void fillDays(boolean reset) {
        days.clear();
        List<String> labels = new ArrayList<>();
        int from = selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
        int max = daysInMonth(selectedYear, selectedMonth);
        int to = selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, max) : max;
        for (int d = from; d <= to; d++) {
            days.add(d);
            labels.add(fillZero(d));
        }
        setWheelItems(dayWheel, labels, reset ? 0 : indexOf(days, selectedDay));
        selectedDay = days.isEmpty() ? selectedDay : days.get(dayWheel.getValue());
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeWheelRow();
        yearWheel = addWheel(row, "年");
        monthWheel = addWheel(row, "月");
        dayWheel = addWheel(row, "日");
        fillYears();
        fillMonths(false);
        fillDays(false);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = years.get(newVal);
                fillMonths(resetWhileWheel);
                fillDays(resetWhileWheel);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = months.get(newVal);
                fillDays(resetWhileWheel);
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = days.get(newVal);
            }
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        if (years.isEmpty() || months.isEmpty() || days.isEmpty()) {
            return;
        }
        // read the wheels (a value set without a change callback is honoured too), then clamp
        // the month and day into the range of the chosen year and month
        selectedYear = years.get(yearWheel.getValue());
        selectedMonth = months.get(monthWheel.getValue());
        selectedDay = days.get(dayWheel.getValue());
        fillMonths(false);
        fillDays(false);
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(
                    String.valueOf(selectedYear), fillZero(selectedMonth), fillZero(selectedDay));
        }
    }
}
