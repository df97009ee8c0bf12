/*
 * Callback contract for a button press in a list, passing the view, the list's strings and the
 * button name.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

import android.view.View;

import java.util.List;

public interface listButtonCallback {

    public void listButtonclick(View view, List<String> list, String buttonName);
}
