/*
 * Callback contract for a selection in a grouped list, passing group, position and machine serial.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

public interface listSelectedCallback {
    public void listSelectedClick(int parent, int position, String macSN);
}
