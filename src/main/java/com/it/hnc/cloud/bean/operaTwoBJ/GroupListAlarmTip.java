/*
 * Holds a response with a status code, a message and a list of DataBean entries whose four fields
 * are all strings. Neither class implements Parcelable or Serializable, so instances cannot be put
 * into an Intent or Bundle directly as extras.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Alarms that started on the user's machines since the last poll.
 */
public class GroupListAlarmTip {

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
     * alarmid is a String here, but GroupListAlarmTxtBean and TodayAlarmList hold it as an int, so
     * values cannot be copied across without conversion. Only the implicit no-arg constructor
     * exists, and all fields start null.
     */
    public static class DataBean {

        private String macsn;
        private String macnumb;
        private String alarmid;
        private String alarmdata;

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public String getMacnumb() {
            return macnumb;
        }

        public void setMacnumb(String macnumb) {
            this.macnumb = macnumb;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public String getAlarmdata() {
            return alarmdata;
        }

        public void setAlarmdata(String alarmdata) {
            this.alarmdata = alarmdata;
        }
    }
}
