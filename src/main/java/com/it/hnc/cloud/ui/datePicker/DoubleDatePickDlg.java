/*
 * Presents a dialog for picking a start and an end date with one shared DatePicker. Two toggle
 * buttons choose which date the picker edits. The selected button gets the highlight colour,
 * m_selectDateBtn records the choice, and the picker is reloaded with that stored date. Each
 * picker change is written back to the selected date and its button text. The layout's confirm
 * button passes both dates to the OnDateSetListener and dismisses the dialog, while cancel only
 * dismisses it.
 */
package com.it.hnc.cloud.ui.datePicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.it.hnc.cloud.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹出框
 */
public class DoubleDatePickDlg extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    /**
     * May be null, in which case confirming only closes the dialog.
     */
    private final OnDateSetListener mCallBack;
    private DoubleDatePickDlg m_dlg;
    private DatePicker m_datePicker;
    private Button m_btnStart,m_btnEnd;
    private Button m_btnPositive,m_btnNegtive;
    /**
     * 1 while the start button is active and 2 while the end button is active; onDateChanged uses
     * it to decide which date and which button text to update.
     */
    private int m_selectDateBtn;
    private Date m_startDate,m_endDate;
    private Context mContext;

    public interface OnDateSetListener {
        /**
         * @param startDate
         *            startDate 开始时间
         * @param endDate
         *            endDate 结束时间
         */
        void onDateSet(Date startDate, Date endDate);
    }

    /**
     * 弹出框构造方法
     * @param context       上下文数据
     * @param theme         主题
     * @param callBack      回调
     */
    public DoubleDatePickDlg(Context context, int theme,OnDateSetListener callBack,boolean bRestoreDate,Date startDate,Date endDate) {
        super(context, theme);
        mContext = context;
        mCallBack = callBack;
        m_dlg = this;
        // The dialog's own context carries the theme passed to super, so the layout is inflated
        // with that theme.
        Context themeContext = getContext();
        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) themeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.double_date_picker_layout, null);
        setView(view);
        m_datePicker = view.findViewById(R.id.datePicker);
        m_btnStart = view.findViewById(R.id.dateButtonStart);
        m_btnEnd = view.findViewById(R.id.dateButtonEnd);
        m_btnPositive = view.findViewById(R.id.btn_positive);
        m_btnNegtive = view.findViewById(R.id.btn_negative);
        Resources res = mContext.getResources();
        m_btnStart.setTextColor(res.getColor(R.color.viewfinder_laser));
        // The start date is edited first, matching the highlight set on the start button just
        // above.
        m_selectDateBtn = 1;
        m_datePicker.setCalendarViewShown(false);
        m_btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = mContext.getResources();
                m_btnStart.setTextColor(res.getColor(R.color.viewfinder_laser));
                m_btnEnd.setTextColor(res.getColor(R.color.darkgray));
                m_selectDateBtn = 1;
                OnInitDatePicker(m_startDate);
            }
        });
        m_btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = mContext.getResources();
                m_btnStart.setTextColor(res.getColor(R.color.darkgray));
                m_btnEnd.setTextColor(res.getColor(R.color.viewfinder_laser));
                m_selectDateBtn = 2;
                OnInitDatePicker(m_endDate);
            }
        });
        m_btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryNotifyDateSet();
                m_dlg.dismiss();
            }
        });
        m_btnNegtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_dlg.dismiss();
            }
        });

        // Without restore, both dates begin at the current time; with restore, the given dates are
        // used as passed.
        if(!bRestoreDate){
            m_startDate = new Date();
            m_endDate   = new Date();
        }else{
            m_startDate = startDate;
            m_endDate   = endDate;
        }
        // Only the date part is shown: the formatted timestamp is split at the space and the first
        // token is kept. Any exception here is only printed.
        SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String szStartDate = sdf.format(m_startDate);
            String szEndDate = sdf.format(m_endDate);
            m_btnStart.setText(szStartDate.split(" ")[0]);
            m_btnEnd.setText(szEndDate.split(" ")[0]);
            OnInitDatePicker(m_startDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calendar months are zero-based, as DatePicker.init expects. init also registers this dialog
     * as the change listener, so onDateChanged follows later edits.
     */
    private void OnInitDatePicker(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        m_datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    /**
     * Handles the AlertDialog's built-in buttons: positive reports the dates, and negative and any
     * other value do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                tryNotifyDateSet();
                break;
            case BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // One is added because the picker month is zero-based. Month and day are not zero-padded,
        // so this button text can differ in form from the padded text the constructor sets.
        // Parsing yields a Date at midnight of that day in the default time zone.
        String szDate = view.getYear() + "-" + (view.getMonth() + 1) + "-"
                + view.getDayOfMonth();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(szDate);
            if(m_selectDateBtn == 1){
                m_btnStart.setText(szDate);
                m_startDate = date;
            }else if(m_selectDateBtn == 2){
                m_btnEnd.setText(szDate);
                m_endDate = date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing focus first commits a value still being typed into the picker's fields before the
     * dates are read.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            m_datePicker.clearFocus();
            mCallBack.onDateSet(m_startDate,m_endDate);
        }
    }
}
