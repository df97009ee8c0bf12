/*
 * A serializable record of report series: six lists of Double, two nested lists of String and a
 * list of ReportQrScannedData.BlpitchBean, each read and written directly through its accessor
 * pair.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if the list objects stored at runtime are themselves serializable,
 * because the fields are typed by the List interface. No serialVersionUID is declared, so changing
 * the fields changes the derived one.
 */
public class ReportRecord implements Serializable {

    private List<Double> CM;
    private List<Double> RT;
    private List<Double> PE;
    private List<Double> CE;
    private List<Double> TI;
    private List<Double> TC;
    /**
     * Nested String lists with no shape check, so inner lists may differ in length.
     */
    private List<List<String>> VS;
    private List<List<String>> FE;
    /**
     * Uses the Serializable BlpitchBean from ReportQrScannedData, so
     * ReportQrConfigData.BlpitchBean rows cannot be added here without copying.
     */
    private List<ReportQrScannedData.BlpitchBean> blpitch;

    /**
     * Getters return the stored list, not a copy, so edits made through the result change this
     * record.
     */
    public List<List<String>> getVS() {
        return VS;
    }

    public void setVS(List<List<String>> VS) {
        this.VS = VS;
    }

    public List<List<String>> getFE() {
        return FE;
    }

    public void setFE(List<List<String>> FE) {
        this.FE = FE;
    }

    public List<Double> getCM() {
        return CM;
    }

    public void setCM(List<Double> CM) {
        this.CM = CM;
    }

    public List<Double> getRT() {
        return RT;
    }

    public void setRT(List<Double> RT) {
        this.RT = RT;
    }

    public List<Double> getPE() {
        return PE;
    }

    public void setPE(List<Double> PE) {
        this.PE = PE;
    }

    public List<Double> getCE() {
        return CE;
    }

    public void setCE(List<Double> CE) {
        this.CE = CE;
    }

    public List<Double> getTI() {
        return TI;
    }

    public void setTI(List<Double> TI) {
        this.TI = TI;
    }

    public List<Double> getTC() {
        return TC;
    }

    public void setTC(List<Double> TC) {
        this.TC = TC;
    }

    public List<ReportQrScannedData.BlpitchBean> getBlpitch() {
        return blpitch;
    }

    public void setBlpitch(List<ReportQrScannedData.BlpitchBean> blpitch) {
        this.blpitch = blpitch;
    }
}
