/*
 * Builds, but does not show, a popup that reports the outcome of a lock action with a title and a
 * success or failure image. A scale animation is started on the image, and the single OK button
 * reports to the caller's click listener, which is left to dismiss the window. The popup is 60% of
 * the display width, focusable, and set to react to touches outside it.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.it.hnc.cloud.R;

public class lockResultPopWin extends PopupWindow {
    private Button btn_save_pop;
    public TextView lock_title;
    public ImageView lock_result_img;
    private View view;
    private String tip;
    private Context mContext;

    public lockResultPopWin(Activity mContext, View.OnClickListener itemsOnClick, String title, int result) {
        super();
        this.mContext = mContext;
        tip = title;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.lock_result_pop_window, null);
        this.lock_title = (TextView) this.view.findViewById(R.id.lock_title);
        this.lock_result_img = (ImageView) this.view.findViewById(R.id.lock_result_img);
        this.btn_save_pop = (Button) this.view.findViewById(R.id.btn_ok_pop);
        // Concatenating with an empty string means a null title is shown as the text "null".
        this.lock_title.setText(""+tip);

        // Only a result of 0 shows the success image; every other value, negative ones included,
        // shows the failure image.
        if (result==0){
            this.lock_result_img.setImageResource(R.drawable.lock_right);
        }else {
            this.lock_result_img.setImageResource(R.drawable.lock_wrong);
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_scale_trance);
        lock_result_img.startAnimation(animation);//开始动画



        this.btn_save_pop.setOnClickListener(itemsOnClick);
        this.setOutsideTouchable(true);
        this.setContentView(this.view);

        Window dialogWindow = mContext.getWindow();
        final WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Width is 60% of the display width in pixels, e.g. 648px on a 1080px screen; height
        // follows the content.
        this.setWidth((int) (d.getWidth() * 0.6));
        this.setFocusable(true);
        this.setAnimationStyle(R.style.lockResultPopWindow);
        ColorDrawable dw = new ColorDrawable(10000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
    }



}
