/*
 * Attaches text watchers that keep an EditText inside a numeric range, one for int bounds and one
 * for Double bounds. Each watcher remembers the last in-range text. When a parsed value falls out
 * of range, it shows a toast and puts that text back with the cursor at the end. Text that cannot
 * be parsed, such as a lone minus sign, is left as typed.
 */
package com.it.hnc.cloud.ui.Widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.it.hnc.cloud.utils.ToastUtils.ToastUtils;

public class RegionEditext {

    /**
     * Limits an EditText to integers in [min, max], putting back the last valid text whenever
     * input falls outside that range and cannot be the start of an in-range number.
     */
    public static void inputWatch(final EditText edit, final Context context, final int max, final int min){
        edit.addTextChangedListener(new TextWatcher() {
            int l = 0;
            int location = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int i1, int i2) {
                l = charSequence.length();
                location = edit.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int i1, int i2) {

                // Empty text is accepted as it is, so the field can be cleared.
                if(!(TextUtils.isEmpty(charSequence.toString()))){
                    int number;
                    try {
                        number = Integer.valueOf(charSequence.toString());
                    } catch (NumberFormatException e) {
                        // A lone sign or digits beyond int range fail to parse and stay in the
                        // field unchecked.
                        return;
                    }
                    // With min 10 and max 100, typing 1, 5, 0 keeps "1" as below min, saves "15",
                    // then rejects "150" and restores "15". Negative values and values above max
                    // are rejected.
                    if(number <= max && number >= min)
                    {
                        System.out.print("OK!");
                        if(charSequence != null){
                            data = charSequence.toString();
                        }
                    }else if(number < min && number >= 0){
                        // A non-negative value below min may still be the start of an
                        // in-range number, so it is left as typed.
                    }else{
                        System.out.print("False!");
                        ToastUtils.init(context);
                        ToastUtils.show("请输入范围在"+min+"-"+max+"之间的整数");
                        // setText runs this watcher again with the restored text, which is either
                        // empty or a saved in-range value, so it passes without another toast.
                        edit.setText(data);
                        edit.setSelection(data.length());

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            // 最近一次在范围内的输入
            String data = "";
        });
    }

    /**
     * Unlike the int version, there is no allowance for values below min: with min 10, typing "5"
     * is rejected at once and the field goes back to the last in-range text.
     */
    public static void inputWatch(final EditText edit, final Context context, final Double max, final Double min){
        edit.addTextChangedListener(new TextWatcher() {
            int l = 0;
            int location = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int i1, int i2) {
                l = charSequence.length();
                location = edit.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int i1, int i2) {

                if(!(TextUtils.isEmpty(charSequence.toString()))){
                    Double number;
                    try {
                        number = Double.valueOf(charSequence.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Both bounds are inclusive and are unboxed for the comparison, so a null max
                    // or min throws NullPointerException here.
                    if(number <= max && number >= min)
                    {
                        System.out.print("OK!");
                        if(charSequence != null){
                            data = charSequence.toString();
                        }
                    }else{
                        System.out.print("False!");
                        Toast.makeText(context, "范围在"+String.valueOf(min)+"-"+String.valueOf(max), Toast.LENGTH_LONG).show();
                        edit.setText(data);
                        edit.setSelection(data.length());

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            // 最近一次在范围内的输入
            String data = "";
        });
    }
}
