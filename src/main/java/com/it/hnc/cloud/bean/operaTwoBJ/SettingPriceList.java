/*
 * Holds a response listing unit prices by product name, and rounds the price both when it is set
 * and when it is read. setPrice maps zero and negative input to 0 and otherwise rounds to two
 * decimals. getPrice rounds the stored value again, which leaves an already rounded value
 * unchanged.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 单价设置列表bean解析
 */
public class SettingPriceList {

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

        private float price;
        private String producename;

        public String getProducename() {
            return producename;
        }

        public void setProducename(String producename) {
            this.producename = producename;
        }

        /**
         * 单价保留两位小数
         */
        public float getPrice() {
            // Example: a stored 3.456 becomes round(345.6) = 346, and 346 / 100.0F gives 3.46 as a
            // float.
            return Math.round(price * 100) / 100.0F;
        }

        public void setPrice(float price) {
            // Zero and negative prices, such as -0.5, are stored as 0 without any rounding.
            if (price <= 0) {
                this.price = 0;
            } else {
                // Example: 7.891 gives round(789.1) = 789, and 789 / 100.0F stores 7.89.
                this.price = Math.round(price * 100) / 100.0F;
            }
        }
    }
}
