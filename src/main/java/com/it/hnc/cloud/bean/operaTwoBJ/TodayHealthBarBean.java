/*
 * Holds a response with a status code, a message and a list of DataBean entries, each carrying
 * three lists of points. All three lists share the XAxisBean type, which pairs a time string with
 * a distance string. None of the classes is Parcelable or Serializable.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Lead-screw load per axis over time.
 */
public class TodayHealthBarBean {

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
         * yAxis and zAxis reuse XAxisBean. The accessors are named getXAxis, getYAxis and
         * getZAxis, with a capital letter after get.
         */
        private List<XAxisBean> xAxis;
        private List<XAxisBean> yAxis;
        private List<XAxisBean> zAxis;

        public List<XAxisBean> getXAxis() {
            return xAxis;
        }

        public void setXAxis(List<XAxisBean> xAxis) {
            this.xAxis = xAxis;
        }

        public List<XAxisBean> getYAxis() {
            return yAxis;
        }

        public void setYAxis(List<XAxisBean> yAxis) {
            this.yAxis = yAxis;
        }

        public List<XAxisBean> getZAxis() {
            return zAxis;
        }

        public void setZAxis(List<XAxisBean> zAxis) {
            this.zAxis = zAxis;
        }

        /**
         * Both values are strings; nothing here parses or validates them, and either stays null
         * when unset.
         */
        public static class XAxisBean {

            private String time;
            private String distance;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
