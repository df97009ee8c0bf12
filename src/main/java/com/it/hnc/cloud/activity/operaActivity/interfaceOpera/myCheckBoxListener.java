/*
 * Callback contract carrying a snapshot of grouped checkbox choices: group names, each group's
 * machine list, chosen machines and serials, and per-group selection flags.
 */
package com.it.hnc.cloud.activity.operaActivity.interfaceOpera;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存你选择的地区子项目
 */

public interface myCheckBoxListener {

    void myCheckedChanged(List<String> companys, List<List<String>> macList, List<ArrayList<String>> choseMac, List<String> choseMacSN, List<Boolean> isGroupSelect);

}
