/*
 * Holds a response for multi-machine line charts. Data is a list of machines, each with its serial
 * and an arrayData list of points that pair a day string with a Y value. Both point fields are
 * strings, so charting code must parse yData itself, and nothing here sorts or validates the
 * points.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 机床横线运行效率
 */
public class MoreMLineRunRate {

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

        private String macsn;
        /**
         * A per-machine series kept in the order it was set. Nothing makes machines carry the same
         * number of points.
         */
        private List<ArrayDataBean> arrayData;

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public List<ArrayDataBean> getArrayData() {
            return arrayData;
        }

        public void setArrayData(List<ArrayDataBean> arrayData) {
            this.arrayData = arrayData;
        }

        public static class ArrayDataBean {

            private String yData;
            private String day;

            /**
             * The accessors use an upper-case Y (getYData/setYData) for the field yData.
             */
            public String getYData() {
                return yData;
            }

            public void setYData(String yData) {
                this.yData = yData;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }
    }
}
