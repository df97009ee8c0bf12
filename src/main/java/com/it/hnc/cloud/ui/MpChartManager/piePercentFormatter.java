/*
 * Formats pie slice labels by flag: an empty flag hides all labels, "all" shows the raw value,
 * "clock" labels odd slices with clock hours, "%" shows percentages above two, and any other flag
 * gives an empty label.
 */
package com.it.hnc.cloud.ui.MpChartManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图数值显示格式
 */

public class piePercentFormatter implements ValueFormatter{
    List<String> list =  new ArrayList<String>();
    String flag;
    public piePercentFormatter(List<String> list ,String flag) {
        this.list = list;
        this.flag = flag;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String val = "";
        if (flag.equals("")){
            val = "";
        }else if (flag.equals("all")){
                val = value+"";
        }else if (flag.equals("clock")){
            // 奇数位置显示钟点刻度（3的倍数），24显示为0
                if ((entry.getXIndex() % 2) != 0) {
                    // An odd index n becomes (n + 1) / 2 * 3 with integer division: 1 → 3, 3 → 6,
                    // 15 → 24.
                    val = "" + (entry.getXIndex() + 1) / 2 * 3;
                } else {
                    val = "";
                }
                // 24 wraps to 0, so the dial reads 0 at that position.
                if (val.equals("24")){
                    val = "0";
                }
        }else if (flag.equals("%")){
                // Values of 2 or less are hidden so small slices get no label; 37.5 shows as
                // "37.5%".
                if (value <= 2){
                    val = "";
                }else {
                    val = value + "%";
                }
        }
        return val;
    }
}
