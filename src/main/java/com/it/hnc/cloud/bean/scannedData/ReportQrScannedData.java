/*
 * A flat form of a scanned QR report: equipment, QRCode, qrver and ct sit at the top level rather
 * than inside a header bean, next to the machine, tool and axis integers, a ResultBean and a list
 * of BlpitchBean rows. It has no ConfigBean and none of the num, crc or index fields that
 * ReportQrConfigData carries. The class itself is not Serializable. Only its nested BlpitchBean
 * is, and that nested type is the one ReportRecord stores.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.io.Serializable;
import java.util.List;

public class ReportQrScannedData {

    private String equipment;
    private String QRCode;
    private int qrver;
    private String ct;
    private int mactype;
    private int tooltype;
    /**
     * Not checked against the sizes of axtypearray or blpitch, and it reads 0 when unset.
     */
    private int axisnum;
    /**
     * A separate type from ReportQrConfigData.ResultBean although it holds the same three lists,
     * so moving data between them means copying each list.
     */
    private ResultBean result;
    /**
     * The nested lists are kept by reference with no shape check, so rows of different lengths are
     * accepted.
     */
    private List<List<Integer>> axtypearray;
    private List<BlpitchBean> blpitch;

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public int getQrver() {
        return qrver;
    }

    public void setQrver(int qrver) {
        this.qrver = qrver;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public int getMactype() {
        return mactype;
    }

    public void setMactype(int mactype) {
        this.mactype = mactype;
    }

    public int getTooltype() {
        return tooltype;
    }

    public void setTooltype(int tooltype) {
        this.tooltype = tooltype;
    }

    public int getAxisnum() {
        return axisnum;
    }

    public void setAxisnum(int axisnum) {
        this.axisnum = axisnum;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<List<Integer>> getAxtypearray() {
        return axtypearray;
    }

    public void setAxtypearray(List<List<Integer>> axtypearray) {
        this.axtypearray = axtypearray;
    }

    public List<BlpitchBean> getBlpitch() {
        return blpitch;
    }

    public void setBlpitch(List<BlpitchBean> blpitch) {
        this.blpitch = blpitch;
    }

    /**
     * No size rule links names, data and tm. The lists are stored by reference, so a caller that
     * keeps and edits a list passed to a setter changes this object too.
     */
    public static class ResultBean {

        private List<String> names;
        private List<List<Double>> data;
        private List<Integer> tm;

        public List<String> getNames() {
            return names;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public List<List<Double>> getData() {
            return data;
        }

        public void setData(List<List<Double>> data) {
            this.data = data;
        }

        public List<Integer> getTm() {
            return tm;
        }

        public void setTm(List<Integer> tm) {
            this.tm = tm;
        }
    }

    /**
     * Implements Serializable without a serialVersionUID, so the JVM derives one from the class
     * structure. Adding, removing or retyping a field makes instances serialized before the change
     * fail to deserialize.
     */
    public static class BlpitchBean implements Serializable {

        private int ble;
        private double blv;
        private double blr;
        private int pt;
        private int pn;
        private double ps;
        private double pp;

        public int getBle() {
            return ble;
        }

        public void setBle(int ble) {
            this.ble = ble;
        }

        public double getBlv() {
            return blv;
        }

        public void setBlv(double blv) {
            this.blv = blv;
        }

        public double getBlr() {
            return blr;
        }

        public void setBlr(double blr) {
            this.blr = blr;
        }

        public int getPt() {
            return pt;
        }

        public void setPt(int pt) {
            this.pt = pt;
        }

        public int getPn() {
            return pn;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public double getPs() {
            return ps;
        }

        public void setPs(double ps) {
            this.ps = ps;
        }

        public double getPp() {
            return pp;
        }

        public void setPp(double pp) {
            this.pp = pp;
        }
    }
}
