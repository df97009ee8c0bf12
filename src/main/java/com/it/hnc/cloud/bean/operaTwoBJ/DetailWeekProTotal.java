/*
 * Holds a reply of day and output-value pairs, with plain getters and setters and no logic.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Output value (in 10,000 yuan) per day.
 */
public class DetailWeekProTotal {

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
         * The day is kept as the text given.
         */
        private String day;
        /**
         * The sum is text, not a number, so it must be parsed before adding or plotting; for
         * example, joining "1.5" and "2" with + gives "1.52".
         */
        private String sum;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
