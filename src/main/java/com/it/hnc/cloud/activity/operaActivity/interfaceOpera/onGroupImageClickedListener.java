/*
 * Callback contract for a tap on a group's image at the given position.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface onGroupImageClickedListener {

    public void onGroupImageClick(int groupPosition);

}
