/*
 * Callback contract fired when a list group at the given position expands.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface onGroupExpandedListener {
    public void onGroupExpanded(int groupPosition);

}
