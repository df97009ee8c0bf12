/*
 * Builds, but does not show, a confirmation popup asking whether to lock or unlock the item named
 * by the given text. flag picks the verb from flagName, and Html.fromHtml shows the item text in
 * red inside the question. Both buttons report to the caller's single click listener, which tells
 * them apart by view id. Nothing here closes the window on a button click. The popup is 80% of the
 * display width and focusable.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.it.hnc.cloud.R;

public class lockMacPopWin extends PopupWindow {
    private Button tolock_ok_pop;
    public Button tolock_cancel_pop;
    public TextView lock_title;
    public TextView lock_tip;
    private View view;
    private String tip;
    private Context mContext;
    private String[] flagName = {"锁机","解锁"};
    private int fNum;


    public lockMacPopWin(Activity mContext, View.OnClickListener itemsOnClick, int flag,String pri) {
        super();
        this.mContext = mContext;
        // Any flag other than 0 or 1 falls back to 0, so fNum always indexes flagName: 1 picks the
        // second entry, and 5 or -1 picks the first.
        fNum = (flag==1||flag==0)?flag:0;
        tip = pri;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.lock_pop_window, null);
        this.lock_title = (TextView) this.view.findViewById(R.id.lock_title);
        this.lock_tip = (TextView) this.view.findViewById(R.id.lock_tip);
        this.tolock_cancel_pop = (Button) this.view.findViewById(R.id.tolock_cancel_pop);
        this.tolock_ok_pop = (Button) this.view.findViewById(R.id.tolock_ok_pop);

        this.lock_title.setText("提示");
        // Given the clamp above this check always passes; the message is the verb, then the red
        // item text, then the closing question.
        if (fNum<flagName.length)
            this.lock_tip.setText(Html.fromHtml("确定要"+flagName[fNum] + "<font color='#d43f3a'>" + tip + "</font>吗？"));
        

        this.tolock_ok_pop.setOnClickListener(itemsOnClick);
        this.tolock_cancel_pop.setOnClickListener(itemsOnClick);
        this.setOutsideTouchable(true);
        this.setContentView(this.view);

        Window dialogWindow = mContext.getWindow();
        final WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Width is 80% of the display width in pixels, e.g. 864px on a 1080px screen; height
        // follows the content.
        this.setWidth((int) (d.getWidth() * 0.8));
        this.setFocusable(true);
        this.setAnimationStyle(R.style.lockPopWindow);
        ColorDrawable dw = new ColorDrawable(10000000);
        this.setBackgroundDrawable(dw);
    }

}
