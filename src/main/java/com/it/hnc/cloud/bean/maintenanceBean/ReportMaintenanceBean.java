/*
 * Holds a title and two status strings, before and after, as plain mutable text with no checks.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

public class ReportMaintenanceBean {
    private String titleStr;
    private String before_normal;
    private String after_normal;

    /**
     * Despite the is prefix, returns the stored String, null until set.
     */
    public String isAfter_normal() {
        return after_normal;
    }

    public void setAfter_normal(String after_normal) {
        this.after_normal = after_normal;
    }

    public String isBefore_normal() {
        return before_normal;
    }

    public void setBefore_normal(String before_normal) {
        this.before_normal = before_normal;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
}
