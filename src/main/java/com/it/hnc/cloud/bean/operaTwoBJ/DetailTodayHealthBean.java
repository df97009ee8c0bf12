/*
 * Holds a response carrying a list of health rows. Each DataBean row pairs a machine serial and an
 * upload time string with double values for the tool magazine, the main axis and the X, Y and Z
 * axes. All members are plain accessors with no conversion, so values come back exactly as stored.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 今日健康监测页面bean
 */
public class DetailTodayHealthBean {

    private String MsgDesc;
    private int MsgCode;
    /**
     * Stored and returned as the same list reference, so edits through getData change this bean.
     * It is null until setData is called.
     */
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

        private int id;
        private String macsn;
        /**
         * Each axis value is a double with no range or sign check, and it defaults to 0.0 when
         * never set.
         */
        private double toolMagazine;
        private double zAxis;
        /**
         * uploadTime is kept as a raw string; no parsing or format check happens here.
         */
        private String uploadTime;
        private double xAxis;
        private double mainAxis;
        private double yAxis;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The axis accessors put an upper-case letter after get/set (getYAxis, getZAxis, getXAxis)
         * while the fields are yAxis, zAxis and xAxis. Any code that maps names between the two
         * must keep that form.
         */
        public double getYAxis() {
            return yAxis;
        }

        public void setYAxis(double yAxis) {
            this.yAxis = yAxis;
        }

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public double getToolMagazine() {
            return toolMagazine;
        }

        public void setToolMagazine(double toolMagazine) {
            this.toolMagazine = toolMagazine;
        }

        public double getZAxis() {
            return zAxis;
        }

        public void setZAxis(double zAxis) {
            this.zAxis = zAxis;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public double getXAxis() {
            return xAxis;
        }

        public void setXAxis(double xAxis) {
            this.xAxis = xAxis;
        }

        public double getMainAxis() {
            return mainAxis;
        }

        public void setMainAxis(double mainAxis) {
            this.mainAxis = mainAxis;
        }
    }
}
