/*
 * Listens to the check box for row rowIndex. A toggle writes the new state into the shared
 * isDrawTextLine list at that index, then hands all stored lists to myCheckBoxListener. The lists
 * are kept by reference, so the change is visible to every other holder of them.
 */
package com.it.hnc.cloud.utils.listenerUtils;

import android.widget.CompoundButton;

import com.it.hnc.cloud.activity.operaActivity.interfaceOpera.myCheckBoxListener;

import java.util.ArrayList;
import java.util.List;

public class linearCheckBoxListener  implements CompoundButton.OnCheckedChangeListener {
    int rowIndex = 0;
    List<String> macsnNa;
    List<String> xValues;
    List<List<String>> xxValues;
    List<ArrayList<String>> yValues;
    List<Boolean> isDrawTextLine;
    myCheckBoxListener checkListener;
    public linearCheckBoxListener(int rowIndex, List<String> macsnN,List<String> xV,List<List<String>> xxVal,List<ArrayList<String>> yVal, List<Boolean> isDraw, myCheckBoxListener listener)
    {
        this.rowIndex = rowIndex;
        macsnNa = macsnN;
        xValues = xV;
        xxValues = xxVal;
        yValues = yVal;
        isDrawTextLine = isDraw;
        checkListener = listener;
    }
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
        // rowIndex must be a valid index of this list, or List.set throws
        // IndexOutOfBoundsException.
        isDrawTextLine.set(rowIndex, isCheck);
        checkListener.myCheckedChanged( xValues, xxValues, yValues, macsnNa, isDrawTextLine);
    }
}
