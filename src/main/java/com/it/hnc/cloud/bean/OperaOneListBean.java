/*
 * Holds a server reply as a message code, a description and a list of machine entries. The nested
 * machine type also serves as an ORMLite row of tb_company_mac, so the same objects read from the
 * reply can be stored. Each stored machine is tied to one MacGroupBean through its group_id
 * column. The outer class has no table mapping of its own.
 */
package com.it.hnc.cloud.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class OperaOneListBean {

    private int MsgCode;
    private String MsgDesc;
    private List<operaListDataBean> Data;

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

    public List<operaListDataBean> getData() {
        return Data;
    }

    public void setData(List<operaListDataBean> Data) {
        this.Data = Data;
    }

    /**
     * Each field marked DatabaseField without a column name uses its own field name as the column
     * name.
     */
    @DatabaseTable(tableName = "tb_company_mac")
    public static class operaListDataBean {
        @DatabaseField
        private String macnum;
        @DatabaseField
        private String runstate;
        @DatabaseField
        private int count;
        @DatabaseField
        private String macname;
        @DatabaseField
        private String macfacinfo;
        /**
         * A plain stored column, not the key, so two rows may share the same id.
         */
        @DatabaseField
        private int id;
        @DatabaseField
        private String mactype;
        /**
         * The primary key: it may not be null, and creating a second row with a macsn that is
         * already stored fails instead of adding a duplicate.
         */
        @DatabaseField(id = true, columnName = "macsn", canBeNull = false)
        private String macsn;
        @DatabaseField
        private String url;

        //是否搜素之后变成高亮
        private Boolean afterSearchToHigh = false;

        /**
         * Only the group's id is written to group_id; with foreignAutoRefresh, reading a machine
         * also loads that group's stored fields. The column may not be null, so a group with its
         * id set must be assigned before the machine is saved.
         */
        @DatabaseField(columnName = "group_id", foreign = true, foreignAutoRefresh = true, canBeNull = false)
        public MacGroupBean companyGroupBean = null;

        public String getMacnum() {
            return macnum;
        }

        public void setMacnum(String macnum) {
            this.macnum = macnum;
        }

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public String getRunstate() {
            return runstate;
        }

        public void setRunstate(String runstate) {
            this.runstate = runstate;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getMacname() {
            return macname;
        }

        public void setMacname(String macname) {
            this.macname = macname;
        }

        public String getMacfacinfo() {
            return macfacinfo;
        }

        public void setMacfacinfo(String macfacinfo) {
            this.macfacinfo = macfacinfo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        /**
         * Starts false on every new or loaded object, since the flag is not saved.
         */
        public Boolean getAfterSearchToHigh() {
            return afterSearchToHigh;
        }

        public void setAfterSearchToHigh(Boolean afterSearchToHigh) {
            this.afterSearchToHigh = afterSearchToHigh;
        }
    }
}
