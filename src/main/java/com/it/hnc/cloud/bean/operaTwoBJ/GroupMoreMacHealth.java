/*
 * Holds a response listing one health value per machine in a group. Each row has a machine serial,
 * a double value and an upload time string. There is no logic beyond the accessors, and rows keep
 * the order of the list passed to setData.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 健康评分 - 机床小组
 */
public class GroupMoreMacHealth {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    public int getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(int MsgCode) {
        this.MsgCode = MsgCode;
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
         * value is a double with no range check and is returned as stored; it defaults to 0.0 when
         * never set.
         */
        private double value;
        private String uploadTime;

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }
    }
}
