/*
 * Holds a reply of daily piece counts as a list of time and count pairs, with plain getters and
 * setters.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Pieces produced per day of the last week.
 */
public class DetailWeekProDate {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public int getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(int MsgCode) {
        this.MsgCode = MsgCode;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * The day is kept as the text given, not parsed into a date.
         */
        private String time;
        /**
         * The count is 0 until set, so a missing count cannot be told apart from a real zero.
         */
        private int num;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
