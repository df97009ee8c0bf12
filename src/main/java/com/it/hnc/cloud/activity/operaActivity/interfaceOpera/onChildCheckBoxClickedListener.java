/*
 * Callback contract for a child checkbox toggle, passing the group, the child id and the new
 * state.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface onChildCheckBoxClickedListener {
    public void onChildCheckBoxClick(int parent, int id, boolean isSelected);

}
