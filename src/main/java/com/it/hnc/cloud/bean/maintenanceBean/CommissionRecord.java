/*
 * Maps a maintenance report to a row of tb_maintenance_report through ORMLite, with one plain
 * getter and setter per column. The key is macId, so the table holds at most one report per
 * machine id, and saving another report under the same id needs an update, not a create. Besides
 * text fields for the person, report, before and after states, spare parts, GPS and machine
 * details, it holds two dates that are stored differently. The local date is kept as formatted
 * text, and the server date uses ORMLite's default Date handling.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Column names come from each annotation, not from the m_ field names, so queries must use names
 * such as macId or macBeforeStat.
 */
@DatabaseTable(tableName = "tb_maintenance_report")
public class CommissionRecord {

    //机床ID
    @DatabaseField(columnName = "macId", canBeNull = false, id = true)
    private String m_macId;
    //密钥
    @DatabaseField(columnName = "key")
    private String m_key;
    //维保人员
    @DatabaseField(columnName = "person")
    private String m_person;

    /**
     * Read through getM_phoneNumber, which never yields null.
     */
    @DatabaseField(columnName = "phoneNumber")
    private String m_phoneNumber;

    //维保报告
    @DatabaseField(columnName = "report")
    private String m_report;

    //maintenanceBeforeStatus
    @DatabaseField(columnName = "macBeforeStat")
    private String m_macStatBefore;
    //maintenanceStatus
    @DatabaseField(columnName = "macStat")
    private String m_macStat;

    //调试备件
    @DatabaseField(columnName = "record")
    private String m_record;



    /**
     * Written and read as text in the pattern yyyy-MM-dd HH:mm:ss. Sub-second parts are therefore
     * dropped, and a stored value that does not match the pattern cannot be read back as a Date.
     */
    @DatabaseField(columnName = "date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date m_date;

    @DatabaseField(columnName = "Gps")
    private String m_Gps;

    //  机床信息
    @DatabaseField(columnName = "machineInfo")
    private String m_machineInfo;

    /**
     * A separate stored column from macId; nothing here keeps the two in step.
     */
    @DatabaseField(columnName = "macSN")
    private String m_macSN;

    //机床类型
    @DatabaseField(columnName = "macType")
    private String m_macType;

    //服务器上传的 date
    @DatabaseField(columnName = "serverDate")
    private Date m_servDate;

    /**
     * Stored under the column adjustParameter as plain text; its layout is not interpreted here.
     */
    @DatabaseField(columnName = "adjustParameter")
    private String adjustParameter;

    public String getM_macStatBefore() {
        return m_macStatBefore;
    }

    public void setM_macStatBefore(String m_macStatBefore) {
        this.m_macStatBefore = m_macStatBefore;
    }

    public String getM_macSN() {
        return m_macSN;
    }

    public void setM_macSN(String m_macSN) {
        this.m_macSN = m_macSN;
    }

    public String getM_key() {
        return m_key;
    }

    public void setM_key(String m_key) {
        this.m_key = m_key;
    }

    public String getM_macType() {
        return m_macType;
    }

    public void setM_macType(String m_macType) {
        this.m_macType = m_macType;
    }

    public String getM_macId() {
        return m_macId;
    }

    public void setM_macId(String m_macId) {
        this.m_macId = m_macId;
    }

    public String getM_person() {
        return m_person;
    }

    public void setM_person(String m_person) {
        this.m_person = m_person;
    }

    /**
     * The only getter that swaps null for an empty string; the other getters return null for unset
     * columns.
     */
    public String getM_phoneNumber() {
        return m_phoneNumber == null ? "" : m_phoneNumber;
    }

    public void setM_phoneNumber(String m_phoneNumber) {
        this.m_phoneNumber = m_phoneNumber;
    }

    public String getM_report() {
        return m_report;
    }

    public void setM_report(String m_report) {
        this.m_report = m_report;
    }

    public String getM_macStat() {
        return m_macStat;
    }

    public void setM_macStat(String m_macStat) {
        this.m_macStat = m_macStat;
    }

    public String getM_record() {
        return m_record;
    }

    public void setM_record(String m_record) {
        this.m_record = m_record;
    }

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }

    public Date getM_servDate() {
        return m_servDate;
    }

    public void setM_servDate(Date m_servDate) {
        this.m_servDate = m_servDate;
    }

    public String getM_Gps() {
        return m_Gps;
    }

    public void setM_Gps(String gps) {
        m_Gps = gps;
    }

    public String getM_machineInfo() {
        return m_machineInfo;
    }

    public void setM_machineInfo(String machineInfo) {
        m_machineInfo = machineInfo;
    }

    public String getAdjustParameter() {
        return adjustParameter;
    }

    public void setAdjustParameter(String adjustParameter) {
        this.adjustParameter = adjustParameter;
    }
}
