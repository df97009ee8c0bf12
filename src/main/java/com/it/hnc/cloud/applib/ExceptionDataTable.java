/*
 * Holds one exception report as plain mutable fields (creation time, fingerprint, phone number,
 * version text and report value), with no checks on any of them.
 */
package com.it.hnc.cloud.applib;

import java.util.Date;

public class ExceptionDataTable {
    private Date m_createTime;
    private String m_FingerPrint;
    private String m_phoneNumber;
    private String m_versionInfo;
    private String m_value;

    /**
     * The M_Date getter and setter read and write m_createTime; the upload formats this value, so
     * it must be set before sending.
     */
    public Date getM_Date() {
        return this.m_createTime;
    }

    public void setM_Date(Date val) {
        this.m_createTime = val;
    }

    public String getM_FingerPrint() {
        return this.m_FingerPrint;
    }

    public void setM_FingerPrint(String val) {
        this.m_FingerPrint = val;
    }

    public String getM_phoneNumber() {
        return this.m_phoneNumber;
    }

    public void setM_phoneNumber(String val) {
        this.m_phoneNumber = val;
    }

    public String getM_versionInfo() {
        return this.m_versionInfo;
    }

    public void setM_versionInfo(String val) {
        this.m_versionInfo = val;
    }

    public String getM_value() {
        return this.m_value;
    }

    public void setM_value(String val) {
        this.m_value = val;
    }
}
