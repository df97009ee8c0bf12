/*
 * A mutable holder for one string and two booleans, with no logic beyond getters and setters.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

/**
 * One check box row: its text, whether it is ticked and whether it is shown.
 */
public class listCheckBoxBean {

    private String msg;
    private boolean checked;
    private boolean show;

    /**
     * Leaves msg null and both flags false, whereas the three-argument constructor sets all three
     * fields at once.
     */
    public listCheckBoxBean() {
    }

    public listCheckBoxBean(String msg, boolean checked, boolean show) {
        this.msg = msg;
        this.checked = checked;
        this.show = show;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
