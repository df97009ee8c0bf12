package com.it.hnc.cloud.ui.datePicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Start/end date dialog: two spinner date pickers, both opened at the given date. The positive
 * button hands both pickers and their dates (months zero-based, as DatePicker gives them) to the
 * OnDateSetListener. With isDayVisible false, the pickers show only year and month.
 */
public class selectDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    private final OnDateSetListener mCallBack;
    private final DatePicker mDatePickerStart;
    private final DatePicker mDatePickerEnd;

    public selectDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        // getContext() gives the dialog's themed context, so the pickers take the dialog theme.
        Context themeContext = getContext();

        // Both buttons share onClick, but only the positive one acts. The negative one just closes
        // the dialog.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);

        LinearLayout view = new LinearLayout(themeContext);
        view.setOrientation(LinearLayout.VERTICAL);
        mDatePickerStart = addPicker(themeContext, view, "开始日期", year, monthOfYear, dayOfMonth, isDayVisible);
        // Both pickers open at the same date. The listener gets the two dates as picked, with no
        // order enforced between them.
        mDatePickerEnd = addPicker(themeContext, view, "结束日期", year, monthOfYear, dayOfMonth, isDayVisible);
        setView(view);
    }

    private static DatePicker addPicker(Context context, LinearLayout parent, String label, int year, int monthOfYear,
                                        int dayOfMonth, boolean isDayVisible) {
        TextView labelView = new TextView(context);
        labelView.setText(label);
        // The padding is in raw pixels.
        labelView.setPadding(24, 16, 24, 0);
        parent.addView(labelView);
        // The legacy widget style gives the spinner (wheel) form of the picker.
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        // With a null listener, nothing fires while the user turns the wheels; the dates are read
        // only on confirm. monthOfYear is zero-based, so 0 is January.
        picker.init(year, monthOfYear, dayOfMonth, null);
        if (!isDayVisible) {
            // The day field is looked up by its framework id name. If the id is 0 or the view is
            // absent, the day field stays visible.
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId == 0 ? null : picker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        parent.addView(picker);
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, the positive button only closes the dialog.
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits a value still being typed into a wheel.
            mDatePickerStart.clearFocus();
            mDatePickerEnd.clearFocus();
            mCallBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
                    mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
                    mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
        }
    }
}
