/*
 * Holds a reply of product names with the number of pieces made of each, as plain getters and
 * setters.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * Pieces produced per product (G-code program name).
 */
public class DetailWeekProType {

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
         * Names are kept as text, and two entries with the same name are not merged here.
         */
        private String producename;
        /**
         * The piece count is 0 until set, so a missing count reads as zero.
         */
        private int num;

        public String getProducename() {
            return producename;
        }

        public void setProducename(String producename) {
            this.producename = producename;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
