/*
 * Holds a reply listing uploaded alarm solutions. Each entry has a record id, the alarm it
 * answers, its uploader and upload time, its texts and its approval state. The beans only store
 * and return values and check none of them.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

import java.util.List;

/**
 * Uploaded alarm solutions with their approval state (0 pending, 1 approved, -1 rejected).
 */
public class AlarmResolutionAuditBean {

    /**
     * MsgCode and MsgDesc default to 0 and null until set.
     */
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

        private int id;
        /**
         * The alarm is kept as text here, while DetailTodayAlarmBean stores its alarmid as an int.
         * Values compared across the two types must be converted first.
         */
        private String alarmid;
        /**
         * Approval is a plain int, and nothing here limits it to the three states; any other value
         * passes through unchanged.
         */
        private int approval;
        private String uploader;
        /**
         * The upload time is kept as the text given, not parsed.
         */
        private String uploadtime;
        private String data;
        private String solution;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public int getApproval() {
            return approval;
        }

        public void setApproval(int approval) {
            this.approval = approval;
        }

        public String getUploader() {
            return uploader;
        }

        public void setUploader(String uploader) {
            this.uploader = uploader;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }
    }
}
