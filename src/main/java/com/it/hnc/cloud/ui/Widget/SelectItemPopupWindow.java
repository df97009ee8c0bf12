/*
 * A popup of up to five option buttons plus a cancel button, all reporting to one click listener
 * given by the caller. The constructor inflates the layout and wires the listener. It sets a
 * full-width, content-height, focusable window over a semi-transparent backdrop. Callers then
 * choose through setButtonVisible and setButtonTexts which buttons show and what they say.
 * Releasing a touch above the top of the pop_layout area dismisses the popup.
 */
package com.it.hnc.cloud.ui.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.it.hnc.cloud.R;

/*
 * 自定义PopupWindow。
 */
public class SelectItemPopupWindow extends PopupWindow {
    /**
     * All six buttons share the listener passed to the constructor, so the caller tells them apart
     * by view id.
     */
    private Button mButtonFirst, mButtonSecond, mButtonThird, mButtonFourth, mButtonFifth, mButtonCancel;
    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectItemPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_popupwindow, null);
        mButtonFirst = (Button) mMenuView.findViewById(R.id.popupBtnFirst);
        mButtonSecond = (Button) mMenuView.findViewById(R.id.popupBtnSecond);
        mButtonThird = (Button) mMenuView.findViewById(R.id.popupBtnThird);
        mButtonFourth = (Button) mMenuView.findViewById(R.id.popupBtnFourth);
        mButtonFifth = (Button) mMenuView.findViewById(R.id.popupBtnFifth);
        mButtonCancel = (Button) mMenuView.findViewById(R.id.popupBtnCancel);
        // 按钮点击事件
        mButtonFirst.setOnClickListener(itemsOnClick);
        mButtonSecond.setOnClickListener(itemsOnClick);
        mButtonThird.setOnClickListener(itemsOnClick);
        mButtonFourth.setOnClickListener(itemsOnClick);
        mButtonFifth.setOnClickListener(itemsOnClick);
        mButtonCancel.setOnClickListener(itemsOnClick);
        // 设置SelectItemPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectItemPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectItemPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectItemPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectItemPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置SelectItemPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 这里利用触摸弹出窗口来进行判断
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch y is relative to mMenuView, and getTop is measured within pop_layout's
                // parent. With that top at 300px, releasing at y 120 dismisses the popup and
                // releasing at 400 keeps it.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch event reaching the content view is consumed, including ones below
                // the threshold and ones that do not end in ACTION_UP.
                return true;
            }
        });
    }

    // 设置按钮可见
    public void setButtonVisible(Boolean first_visible, Boolean second_visible, Boolean third_visible
    , Boolean fourth_visible, Boolean fifth_visible, Boolean cancel_visible){
        // Hidden buttons use GONE, so they take no space and the others close up. Each argument is
        // unboxed, so passing null throws NullPointerException.
        if (first_visible){
            mButtonFirst.setVisibility(View.VISIBLE);
        }
        else {
            mButtonFirst.setVisibility(View.GONE);
        }
        if (second_visible){
            mButtonSecond.setVisibility(View.VISIBLE);
        }
        else {
            mButtonSecond.setVisibility(View.GONE);
        }
        if (third_visible){
            mButtonThird.setVisibility(View.VISIBLE);
        }
        else{
            mButtonThird.setVisibility(View.GONE);
        }
        if (fourth_visible){
            mButtonFourth.setVisibility(View.VISIBLE);
        }
        else{
            mButtonFourth.setVisibility(View.GONE);
        }
        if (fifth_visible){
            mButtonFifth.setVisibility(View.VISIBLE);
        }
        else{
            mButtonFifth.setVisibility(View.GONE);
        }
        if (cancel_visible){
            mButtonCancel.setVisibility(View.VISIBLE);
        }
        else {
            mButtonCancel.setVisibility(View.GONE);
        }
    }

    // 设置按钮文字（resource id）
    public void setButtonTexts(int resId1, int resId2, int resId3
            , int resId4, int resId5, int resId6){
    	// Arguments map in order to the first through fifth buttons and then cancel. Each must be
    	// a string resource id, and all six texts are set even on hidden buttons.
    	mButtonFirst.setText(resId1);
    	mButtonSecond.setText(resId2);
    	mButtonThird.setText(resId3);
    	mButtonFourth.setText(resId4);
    	mButtonFifth.setText(resId5);
    	mButtonCancel.setText(resId6);
    }

    // 设置按钮文字（string）
    public void setButtonTexts(CharSequence str1, CharSequence str2, CharSequence str3
            , CharSequence str4, CharSequence str5, CharSequence str6){
    	// Same order as the resource-id version, with each text applied directly to its button.
    	mButtonFirst.setText(str1);
    	mButtonSecond.setText(str2);
    	mButtonThird.setText(str3);
    	mButtonFourth.setText(str4);
    	mButtonFifth.setText(str5);
    	mButtonCancel.setText(str6);
    }

}
