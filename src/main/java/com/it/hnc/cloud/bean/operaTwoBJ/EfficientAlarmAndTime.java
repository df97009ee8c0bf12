/*
 * Holds a reply with a single data object rather than a list. The object gives the run minutes,
 * the alarm count and the mean minutes between alarms.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

/**
 * Run minutes, alarm count and mean minutes between alarms within a period.
 */
public class EfficientAlarmAndTime {

    private int MsgCode;
    private String MsgDesc;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Run minutes and alarm count are ints that stay at 0 until set.
         */
        private int time;
        private int count;
        /**
         * The mean is a double, so it keeps fractions: a mean of 22.5 minutes stays 22.5 rather
         * than being cut to 22.
         */
        private double average;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getAverage() {
            return average;
        }

        public void setAverage(double average) {
            this.average = average;
        }
    }
}
