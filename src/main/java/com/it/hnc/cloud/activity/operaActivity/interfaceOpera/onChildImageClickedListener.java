/*
 * Callback contract for a tap on a child item's image, passing group and child position.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface onChildImageClickedListener {

    void onChildImageClick(int groupId, int childPosition);
}
