/*
 * Formats chart value labels by flag: zero gives an empty label, "time" and "小时" show values below
 * one as minutes and the rest as hours, and any other flag is appended to the truncated integer.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.it.hnc.cloud.utils.myStrUtils;

/**
 * 重写ValueFormatter方法
 * 重新修改数据显示格式
 */

public class barTitleFormatter implements ValueFormatter {
    String flag;

    /**
     * flag must be non-null, because every call runs flag.equals.
     */
    public barTitleFormatter(String flag) {
        this.flag = flag;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String val = "";
        // An exact zero hides the label entirely.
        if (Float.compare(value,0f)==0){
            return val;
        }else {
            if (flag.equals("time")) {
                // 0.5 becomes "30.0分钟" and 2.5 becomes "2.5小时"; negative values also take the
                // minute branch.
                if (value < 1) {
                    val = String.valueOf(value * 60) + "分钟";
                } else {
                    val = String.valueOf(value) + "小时";
                }
            } else if (flag.equals("小时")) {
                if (value < 1) {
                    // Same split as "time", but the minute figure passes through
                    // myStrUtils.getString instead of String.valueOf.
                    val = myStrUtils.getString(value * 60) + "分钟";
                }else {
                    val = String.valueOf(value) + "小时";
                }
            }else {
                // The cast truncates, so 7.9 with flag "台" gives "7台".
                val = (int)(value) + flag;
            }
        }
        return val;
    }
}
