/*
 * Holds a server reply made of a message code, a description and a list of run-state entries. Each
 * entry pairs a runstate text with a time text. Both values stay as raw strings; nothing here
 * parses the time or checks the state.
 */
package com.it.hnc.cloud.bean;

import java.util.List;

public class OperaStateLineBean {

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
     * Has no persistence annotations, so entries exist only as parsed reply data.
     */
    public static class DataBean {

        private String runstate;
        private String time;

        public String getRunstate() {
            return runstate;
        }

        public void setRunstate(String runstate) {
            this.runstate = runstate;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
