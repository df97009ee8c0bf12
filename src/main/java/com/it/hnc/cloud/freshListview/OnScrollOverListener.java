/*
 * Callbacks through which a pull-to-refresh list reports touches and edge over-scroll distances;
 * each one returns a boolean to the list.
 */
package com.it.hnc.cloud.freshListview;

import android.view.MotionEvent;

public interface OnScrollOverListener {

	public boolean onListViewTopAndPullDown(int delta);  //到达顶部并下拉

	public boolean onListViewBottomAndPullUp(int delta);  //到达底部并上拉

	public boolean onMotionDown(MotionEvent ev);  //点击时

	public boolean onMotionUp(MotionEvent ev);   //手指抬起时

	public boolean onMotionMove(MotionEvent ev, int delta);  //手指移动时

}
