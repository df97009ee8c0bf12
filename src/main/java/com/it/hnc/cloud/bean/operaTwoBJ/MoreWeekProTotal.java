/*
 * Holds a response for a ranking of production totals. Each row has an int rank, a product name
 * and an output string. Rows are kept in the order given, and rank is stored as supplied and never
 * used to sort.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import java.util.List;

/**
 * 横线图数据解析
 */
public class MoreWeekProTotal {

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

        private int rank;
        /**
         * ProduceName keeps a capitalised field name, matching its accessors getProduceName and
         * setProduceName.
         */
        private String ProduceName;
        /**
         * output is a string, so callers parse it before any numeric comparison or sort.
         */
        private String output;

        public String getOutput() {
            return output;
        }

        public void setOutput(String output) {
            this.output = output;
        }

        public String getProduceName() {
            return ProduceName;
        }

        public void setProduceName(String ProduceName) {
            this.ProduceName = ProduceName;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
