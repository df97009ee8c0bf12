/*
 * Holds a response with a status code, a message and a list of DataBean entries that pair a day
 * string with an int count, and nothing here parses or orders the days. Neither class is
 * Parcelable or Serializable.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Pieces produced per day (or month) over the user's machines.
 */
public class MoreWeekTimeNum {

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

    /**
     * day is a plain String, so sorting entries by it compares text, not dates. num defaults to 0
     * when unset.
     */
    public static class DataBean {

        private String day;
        private int num;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
