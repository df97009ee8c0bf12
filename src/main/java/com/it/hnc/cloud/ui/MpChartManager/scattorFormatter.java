/*
 * Formats point values as their truncated integer followed by the flag, or as an empty label when
 * the flag is empty.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 重写ValueFormatter方法
 * 重新修改数据显示格式
 */

public class scattorFormatter implements ValueFormatter {
    String flag;

    public scattorFormatter(String flag) {
        this.flag = flag;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String val = "";
        if (flag.equals("")) {
            val = "";
        } else {
            // 3.8 with "个" gives "3个"; flag must be non-null, since flag.equals runs on every
            // call.
            val = (int) (value) + flag;
        }
        return val;
    }
}
