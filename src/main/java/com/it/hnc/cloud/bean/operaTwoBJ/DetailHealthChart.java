/*
 * Holds one response carrying a machine's health-monitoring record: a message code and description
 * around a single DataBean, whose axis list supplies the per-component entries for the line chart
 * and dial. Each type is a plain holder with getters and setters. The only logic is in
 * AxisBean.getNa, which relabels one component name on read while setNa stores the raw value.
 * Nothing here checks MsgCode, so callers decide whether Data can be used.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 健康监测的折线图和方向盘数据
 */
public class DetailHealthChart {

    /**
     * MsgDesc and MsgCode are stored exactly as given, and no value of MsgCode is given a special
     * meaning in this class.
     */
    private String MsgDesc;
    private int MsgCode;
    /**
     * Data is a single object here, unlike the list-shaped Data in the other response classes. It
     * stays null until setData is called.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * ct, grver, id, algorithmVer and historyCheckNum are plain ints with no range checks, and
         * they default to zero until set.
         */
        private int ct;
        private int grver;
        private int id;
        private int algorithmVer;
        private int historyCheckNum;
        private String macSn;
        /**
         * One entry per component of the record, null until setAxis is called. The getter returns
         * the stored list itself, so changes made through it affect this bean.
         */
        private List<AxisBean> axis;

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public int getAlgorithmVer() {
            return algorithmVer;
        }

        public void setAlgorithmVer(int algorithmVer) {
            this.algorithmVer = algorithmVer;
        }

        public int getHistoryCheckNum() {
            return historyCheckNum;
        }

        public void setHistoryCheckNum(int historyCheckNum) {
            this.historyCheckNum = historyCheckNum;
        }

        public String getMacSn() {
            return macSn;
        }

        public void setMacSn(String macSn) {
            this.macSn = macSn;
        }

        public int getGrver() {
            return grver;
        }

        public void setGrver(int grver) {
            this.grver = grver;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<AxisBean> getAxis() {
            return axis;
        }

        public void setAxis(List<AxisBean> axis) {
            this.axis = axis;
        }

        /**
         * One component reading: hv is a double, time and recordType are ints, and rst and na are
         * strings. getNa is the only accessor that alters what was stored.
         */
        public static class AxisBean {

            private int id;
            private int healthSecurityId;
            private String na;
            private double hv;
            private int time;
            private String rst;
            private int recordType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHealthSecurityId() {
                return healthSecurityId;
            }

            public void setHealthSecurityId(int healthSecurityId) {
                this.healthSecurityId = healthSecurityId;
            }

            /**
             * "Tool" 显示为刀库，其余名称原样返回
             */
            public String getNa() {
                // na must be set before this getter runs, because equals is called on it. The
                // match is exact and case-sensitive, so "tool" or "TOOL" is returned unchanged.
                return na.equals("Tool") ? "刀库" : na;
            }

            public void setNa(String na) {
                this.na = na;
            }

            public double getHv() {
                return hv;
            }

            public void setHv(double hv) {
                this.hv = hv;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getRst() {
                return rst;
            }

            public void setRst(String rst) {
                this.rst = rst;
            }

            public int getRecordType() {
                return recordType;
            }

            public void setRecordType(int recordType) {
                this.recordType = recordType;
            }
        }
    }
}
