/*
 * Holds a response with a status code, a message and a list of DataBean entries, each wrapping a
 * list of MacsnsBean entries. Only MacsnsBean implements Serializable, so a single MacsnsBean can
 * go into an Intent or Bundle as a Serializable extra while the outer class and DataBean cannot.
 * All six MacsnsBean fields are strings.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.io.Serializable;
import java.util.List;

/**
 * The user's machines with their addresses, grouped per company.
 */
public class factoryMapAddr {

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
     * Holds nothing but the macsns list. getMacsns returns the stored reference, so changes made
     * to the returned list are changes to this object's list.
     */
    public static class DataBean {

        private List<MacsnsBean> macsns;

        public List<MacsnsBean> getMacsns() {
            return macsns;
        }

        public void setMacsns(List<MacsnsBean> macsns) {
            this.macsns = macsns;
        }

        /**
         * Serializable although its enclosing classes are not. Because it is a static nested
         * class, it holds no reference to an outer instance that serialization would have to
         * write.
         */
        public static class MacsnsBean implements Serializable {

            private String macsn;
            private String address;
            private String city;
            private String macfacinfo;
            private String mactype;
            private String url;

            public String getMacsn() {
                return macsn;
            }

            public void setMacsn(String macsn) {
                this.macsn = macsn;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getMacfacinfo() {
                return macfacinfo;
            }

            public void setMacfacinfo(String macfacinfo) {
                this.macfacinfo = macfacinfo;
            }

            public String getMactype() {
                return mactype;
            }

            public void setMactype(String mactype) {
                this.mactype = mactype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
