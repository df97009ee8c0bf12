/*
 * A plain holder of three text fields with getters and setters and no checks. All three fields
 * start as null.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

/**
 * One parameter row of a commissioning report: number, name and value.
 */
public class ReportParamExcelBean {

    /**
     * The number is kept as text, so comparing two numbers as strings orders "10" before "9".
     */
    private String no;
    private String name;
    private String value;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
