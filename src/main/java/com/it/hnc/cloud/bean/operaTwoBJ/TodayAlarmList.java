/*
 * Holds a response with a status code, a message and a list of DataBean entries. Neither class is
 * Parcelable, whereas GroupListAlarmTxtBean.DataBean has the same four fields and is.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * One page of a machine's alarm history.
 */
public class TodayAlarmList {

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
     * alarmid is an int that defaults to 0 when unset. The three strings, releasetime included,
     * default to null.
     */
    public static class DataBean {

        private int alarmid;
        private String alarmdata;
        private String uploadtime;
        private String releasetime;

        public int getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(int alarmid) {
            this.alarmid = alarmid;
        }

        public String getAlarmdata() {
            return alarmdata;
        }

        public void setAlarmdata(String alarmdata) {
            this.alarmdata = alarmdata;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }
    }
}
