/*
 * Builds a dialog of five number wheels (year, month, day, hour, minute) with cancel and confirm
 * buttons, all limited to a start-to-end range parsed once in the constructor. show clamps the
 * requested time into that range, opens every wheel at its full bounds, sets the values, then
 * calls updateRanges. Every wheel change reruns updateRanges, which narrows each lower wheel
 * according to the wheels above it. setRange applies the shared loop flag whenever bounds change.
 * Confirm formats the five values into the result string.
 */
package com.it.hnc.cloud.ui.datePicker.myDataPick;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wheel picker for a date and time between a start and an end ("yyyy-MM-dd HH:mm"). show opens it
 * at a given time; the confirm button (android.R.id.button1) hands the picked time to the
 * ResultHandler in the same format. The wheels carry the tags year, month, day, hour and minute.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * parse chooses between these two patterns by whether the input contains a space.
     */
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler handler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private final Dialog dialog;
    /**
     * The month wheel holds 1-12, one more than Calendar's zero-based month.
     */
    private final NumberPicker year, month, day, hour, minute;
    /**
     * setIsLoop reapplies this flag through updateRanges, which skips the year wheel, so the year
     * takes the new flag only at the next show.
     */
    private boolean loop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        // A string that cannot be parsed leaves the current time as the bound.
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        year = addWheel(context, wheels, "year");
        month = addWheel(context, wheels, "month");
        day = addWheel(context, wheels, "day");
        hour = addWheel(context, wheels, "hour");
        minute = addWheel(context, wheels, "minute");
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Padding gives fixed widths: month 3, day 5, hour 9 and minute 7 are written as
                // 03, 05, 09 and 07.
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year.getValue(),
                        month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
                // The string is already built, so dismissing first does not affect the value
                // handed on.
                dialog.dismiss();
                handler.handle(time);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    /** Shows or hides the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether a wheel runs on from its last value to its first. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        updateRanges();
    }

    /** Opens the picker at time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept within the range. */
    public void show(String time) {
        Calendar selected = parse(time);
        if (selected.before(startCalendar)) {
            selected = (Calendar) startCalendar.clone();
        } else if (selected.after(endCalendar)) {
            selected = (Calendar) endCalendar.clone();
        }
        // The lower wheels get their full ranges first, so setValue can accept the selected value
        // before updateRanges narrows them.
        setRange(year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        year.setValue(selected.get(Calendar.YEAR));
        setRange(month, 1, 12);
        month.setValue(selected.get(Calendar.MONTH) + 1);
        setRange(day, 1, 31);
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        setRange(hour, 0, 23);
        hour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        setRange(minute, 0, 59);
        minute.setValue(selected.get(Calendar.MINUTE));
        updateRanges();
        dialog.show();
    }

    private NumberPicker addWheel(Context context, LinearLayout parent, String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        // Blocking descendant focus stops the wheel's number field from taking focus for typing,
        // so values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any change, even to the minute, reruns the whole cascade from the year down.
                updateRanges();
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Narrows each wheel below the year to the values allowed by the wheels above it. */
    private void updateRanges() {
        int y = year.getValue();
        // Take a start of month 3, day 10, 08:30. In the start year the months are 3-12; month 3
        // then allows days 10 through the month's end, day 10 allows hours 8-23, and hour 8 allows
        // minutes 30-59.
        boolean startY = y == startCalendar.get(Calendar.YEAR);
        boolean endY = y == endCalendar.get(Calendar.YEAR);
        setRange(month, startY ? startCalendar.get(Calendar.MONTH) + 1 : 1, endY ? endCalendar.get(Calendar.MONTH) + 1 : 12);

        int m = month.getValue();
        // Requiring startY keeps a matching month number in another year from being limited.
        boolean startM = startY && m == startCalendar.get(Calendar.MONTH) + 1;
        boolean endM = endY && m == endCalendar.get(Calendar.MONTH) + 1;
        Calendar monthCalendar = Calendar.getInstance();
        // Clearing first and setting day 1 makes getActualMaximum read the length of month m in
        // year y, such as 29 for February in a leap year, with no carry-over from today's day.
        monthCalendar.clear();
        monthCalendar.set(y, m - 1, 1);
        int daysInMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, startM ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1, endM ? endCalendar.get(Calendar.DAY_OF_MONTH) : daysInMonth);

        int d = day.getValue();
        boolean startD = startM && d == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endD = endM && d == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(hour, startD ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0, endD ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23);

        int h = hour.getValue();
        boolean startH = startD && h == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endH = endD && h == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(minute, startH ? startCalendar.get(Calendar.MINUTE) : 0, endH ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    /** Sets the bounds in an order that never leaves min above max; the value is kept within them. */
    private void setRange(NumberPicker picker, int min, int max) {
        // For a move from 1-12 to 15-31: min becomes min(15,12)=12, giving 12-12; max 31 gives
        // 12-31; then min 15 gives 15-31.
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // Wrapping is set after the bounds on every call, so the current loop flag holds for the
        // new range.
        picker.setWrapSelectorWheel(loop);
    }

    /**
     * A failed parse is only printed, and the current time is returned. Date-only input gives
     * midnight of that day.
     */
    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat(time.contains(" ") ? FORMAT_TIME : FORMAT_DATE, Locale.CHINA).parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
