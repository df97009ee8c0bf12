/*
 * A plain data holder with no logic: each getter returns its field and each setter overwrites it
 * without checks. Unset int fields read as 0 and unset references read as null. It groups an
 * equipment string and a QR code string with a day, month and year and three int counters. It also
 * holds a list of nested entries, each pairing an int count with a string code.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.util.List;

public class StatePart {

    private String QRCode;
    private int day;
    private String equipment;
    private int month;
    private int year;
    private int alarmTm;
    private int normalTm;
    private int runTm;
    /**
     * getPartInfo hands back this same list instance rather than a copy, so edits made through it
     * change the bean; it is null until setPartInfo is called.
     */
    private List<PartInfoBean> partInfo;

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getAlarmTm() {
        return alarmTm;
    }

    public void setAlarmTm(int alarmTm) {
        this.alarmTm = alarmTm;
    }

    public int getNormalTm() {
        return normalTm;
    }

    public void setNormalTm(int normalTm) {
        this.normalTm = normalTm;
    }

    public int getRunTm() {
        return runTm;
    }

    public void setRunTm(int runTm) {
        this.runTm = runTm;
    }

    public List<PartInfoBean> getPartInfo() {
        return partInfo;
    }

    public void setPartInfo(List<PartInfoBean> partInfo) {
        this.partInfo = partInfo;
    }

    /**
     * One element of partInfo: count defaults to 0 and gcode to null until they are set.
     */
    public static class PartInfoBean {

        private int count;
        private String gcode;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getGcode() {
            return gcode;
        }

        public void setGcode(String gcode) {
            this.gcode = gcode;
        }
    }
}
