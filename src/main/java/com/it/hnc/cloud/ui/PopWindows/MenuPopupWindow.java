/*
 * Shows a drop-down menu popup below an anchor view as soon as it is constructed. The list is two
 * fifths of the screen width less 12 dp. Tapping an item dismisses the popup and then reports the
 * position. Any key event, or a touch on the content that the list does not handle, also dismisses
 * it. Every dismissal reaches the listener's dismiss callback.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.it.hnc.cloud.R;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
  private listPopupWindow.Listener mListener;
  private MenuPopupWindowAdapter mListPopupWindowAdapter;
  /**
   * The constructor already shows the popup, and listener must be non-null because every callback
   * calls it.
   */
  public MenuPopupWindow(final Activity context, List<String> list, listPopupWindow.Listener listener, View view) {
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
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_menu,null);
    this.setContentView(contentView);

    ListView listView = (ListView) contentView.findViewById(R.id.menu_list);

    // The cast needs the ListView's parent in popup_window_menu to be a LinearLayout.
    LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) listView.getLayoutParams();
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Integer math, multiplying before dividing: width 1080 and density 3 give 1080*2/5 = 432,
    // minus 36 = 396 px.
    lp.width = width*2/5-(int)paddingWight;
    listView.setLayoutParams(lp);

    if (mListPopupWindowAdapter != null) {
      mListPopupWindowAdapter = null;
    }
    mListPopupWindowAdapter = new MenuPopupWindowAdapter(context,list);
    listView.setAdapter(mListPopupWindowAdapter);

    this.setFocusable(true);
    this.setAnimationStyle(R.style.menuListPopWindow);

    // A transparent background drawable, so only the inflated layout is visible.
    ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
    this.setBackgroundDrawable(dw);

    // Anchored 10 px right and 20 px below the view's bottom-left corner.
    showAsDropDown(view, 10, 20);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means onPopupWindowDismissListener runs before onItemClickListener
        // receives the position.
        MenuPopupWindow.this.dismiss();
        mListener.onItemClickListener(position);
      }
    });

    // Any key, on both press and release, closes the menu and is consumed.
    listView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        MenuPopupWindow.this.dismiss();
        return true;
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
        // Focus is dropped before dismissing, and returning true consumes the touch.
        MenuPopupWindow.this.setFocusable(false);
        MenuPopupWindow.this.dismiss();
        return true;
      }
    });
  }
}
