/*
 * Maps one cached company row for ORMLite, keyed by a string built from the maker id and the
 * company id, with a foreign link to its group row. There is no setter for the key. setCompid and
 * setMacfacid each rebuild it from both ids, so the key is only complete once both have been
 * called, in either order.
 */
package com.it.hnc.cloud.dbLite.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached customer company of a machine maker, linked to its FactoryGroupBean through groupClass.
 * The key is "macfacid-compid", so a company listed under two makers is kept once per maker.
 */
@DatabaseTable(tableName = "tb_factory_company")
public class FactoryCompanyBean {

    /**
     * Primary key: two beans with equal maker and company ids share this key and so map to the
     * same row.
     */
    @DatabaseField(id = true, columnName = "id")
    private String id;

    @DatabaseField(columnName = "compid")
    private int compid;

    @DatabaseField(columnName = "macfacid")
    private int macfacid;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "address")
    private String address;

    @DatabaseField(columnName = "phone")
    private String phone;

    @DatabaseField(columnName = "manager")
    private String manager;

    @DatabaseField(columnName = "macnum")
    private int macnum;

    /**
     * The group row this company belongs to; FactoryGroupBean.companyList is filled from it.
     */
    @DatabaseField(columnName = "group_id", foreign = true)
    public FactoryGroupBean groupClass = null;

    public String getId() {
        return id;
    }

    public int getCompid() {
        return compid;
    }

    public void setCompid(int compid) {
        this.compid = compid;
        // Uses the current macfacid, which is 0 until it is set. setCompid(17) alone gives "0-17",
        // and a later setMacfacid(3) turns it into "3-17".
        this.id = macfacid + "-" + compid;
    }

    public int getMacfacid() {
        return macfacid;
    }

    public void setMacfacid(int macfacid) {
        this.macfacid = macfacid;
        // Rebuilt the same way as in setCompid, so whichever setter runs last fixes the final key.
        this.id = macfacid + "-" + compid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int getMacnum() {
        return macnum;
    }

    public void setMacnum(int macnum) {
        this.macnum = macnum;
    }
}
