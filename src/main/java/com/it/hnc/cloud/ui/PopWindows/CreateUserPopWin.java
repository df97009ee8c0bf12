/*
 * Shows a popup for editing a price, inflated from price_pop_window. The title shows the given
 * name, and the edit field is prefilled with the number with the cursor at its end. Both buttons
 * share the caller's one click listener, which has to tell them apart by view id. The popup is 80%
 * of the display width and wraps its content in height.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.it.hnc.cloud.R;

public class CreateUserPopWin extends PopupWindow {
    private View view;
    public TextView price_title;
    public EditText text_num;
    public Button btn_cancel_pop;
    private Button btn_save_pop;
    private Context mContext ;
    private String pName;
    private float pPriceNum;
    /**
     * The context must be an Activity because its window and window manager are read below.
     */
    public CreateUserPopWin(Activity mContext, View.OnClickListener itemsOnClick, String name, float pri){
        super();
        this.mContext = mContext ;
        this.pName = name ;
        this.pPriceNum = pri  ;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.price_pop_window,null);

        price_title         = (TextView)view.findViewById(R.id.price_title);
        text_num            = (EditText)view.findViewById(R.id.text_num);
        btn_cancel_pop      = (Button)view.findViewById(R.id.btn_cancel_pop);
        btn_save_pop        = (Button)view.findViewById(R.id.btn_save_pop);

        price_title.setText("名称:"+pName);
        // Appending "" gives Java's float text, so 12.5f shows as "12.5" and 3f as "3.0".
        text_num.setText(pPriceNum+"");
        // Places the cursor after the last character so typing appends to the value.
        text_num.setSelection(text_num.getText().length());

        //为按钮绑定事件
        btn_save_pop.setOnClickListener(itemsOnClick);
        btn_cancel_pop.setOnClickListener(itemsOnClick);


        this.setOutsideTouchable(true);
        this.setContentView(view);

        Window dialogWindow = mContext.getWindow();
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        dialogWindow.getAttributes();  //获取对话框当前的参数值
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   //高度自适应内容
        // Truncates to int: a 1080 px wide display gives 864 px.
        this.setWidth((int) (d.getWidth() * 0.8));    //宽度设置为屏幕的0.8
        // Focus lets the EditText inside the popup take keyboard input.
        this.setFocusable(true);


    }
}
