/*
 * Holds a reply with a status code, a description and one data object, whose rows list the program
 * files. Each layer is a plain bean with getters and setters and no logic.
 */
package com.it.hnc.cloud.bean.gCode;

import java.util.List;

/**
 * G-code file list: Data holds the rows of the company's program files.
 */
public class gCodeList {

    private int MsgCode;
    private String MsgDesc;
    /**
     * Data is null until setData is called, so reading rows through getData().getRows() needs a
     * null check first.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * The rows list is null until set, which is a separate case from an empty list.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One program file: its name, its size in bytes and the time it was last changed.
         */
        public static class RowsBean {

            private String filename;
            /**
             * Size is an int, so the largest file size it can hold is Integer.MAX_VALUE bytes,
             * about 2 GiB.
             */
            private int size;
            /**
             * The change time is kept as the text given, not parsed into a date type.
             */
            private String updateTime;

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
