/*
 * Shows a caller-supplied adapter in a list popup with an OK button, below an anchor view, as soon
 * as it is constructed. Tapping an item dismisses the popup and then reports the position. OK
 * reports -2 and then dismisses, and any key event dismisses. Each dismissal reaches the
 * listener's dismiss callback. Touches on the content outside the list only drop focusability and
 * keep the popup open.
 */
package com.it.hnc.cloud.ui.PopWindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hnc.cloud.R;

public class checkBoxPopupWindow extends PopupWindow {

    private listPopupWindow.Listener mListener;
    /**
     * The adapter is used as given, and listener must be non-null because every callback calls it.
     */
    public checkBoxPopupWindow(final Activity context, listPopupWindow.Listener listener, View view, BaseAdapter listPopupWindowAdapter) {
        super(context);
        this.mListener = listener;

        final DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Converts 12 dp to pixels: density 3 gives 36.
        float paddingWight=12*metric.density;

        WindowManager wm = context.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();//获取宽度

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_listview,null);
        this.setContentView(contentView);

        ListView listView = (ListView) contentView.findViewById(R.id.popup_window_list);
        Button listViewBtnOk = (Button) contentView.findViewById(R.id.popup_window_btn);

        // The cast needs the ListView's parent in popup_window_listview to be a LinearLayout.
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) listView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Integer math: width 1080 and density 3 give 1080*7/20 = 378, minus 36 = 342 px.
        lp.width = (width*7/20)-(int)paddingWight;
        listView.setLayoutParams(lp);

        listView.setAdapter(listPopupWindowAdapter);

        this.setFocusable(true);
        this.setAnimationStyle(R.style.menuListAlphaPopWindow);

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        this.setBackgroundDrawable(dw);

        // Anchored 10 px right and 30 px below the view's bottom-left corner.
        showAsDropDown(view, 10, 30);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss runs first, so the dismiss callback fires before onItemClickListener
                // gets the position.
                checkBoxPopupWindow.this.dismiss();
                mListener.onItemClickListener(position);
            }
        });

        // Any key, on both press and release, closes the popup and is consumed.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                checkBoxPopupWindow.this.dismiss();
                return true;
            }
        });
        listViewBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -2 cannot clash with a list position, which is never negative. Unlike an item
                // tap, the click is reported before the dismiss callback.
                mListener.onItemClickListener(-2);
                checkBoxPopupWindow.this.dismiss();
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mListener.onPopupWindowDismissListener();
            }
        });

        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only focusability is dropped here; the touch is consumed and the popup stays
                // open.
                checkBoxPopupWindow.this.setFocusable(false);
                return true;
            }
        });
    }
}
