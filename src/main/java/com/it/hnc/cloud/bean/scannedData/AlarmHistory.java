/*
 * Holds one alarm history record as plain mutable state: a QRCode and equipment string, a date
 * split into month, day and year, and a list of AlmHistoryBean entries. Each accessor reads or
 * writes its field directly, with no checks, copies or derived values.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.util.List;

public class AlarmHistory {

    private String QRCode;
    private String equipment;
    /**
     * The date parts are not range checked, so a month of 13 is kept as given, and an unset part
     * reads as 0.
     */
    private int month;
    private int day;
    private int year;
    private List<AlmHistoryBean> almHistory;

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

    /**
     * Returns the stored list reference itself, so changes made through it change this record; it
     * is null until set.
     */
    public List<AlmHistoryBean> getAlmHistory() {
        return almHistory;
    }

    public void setAlmHistory(List<AlmHistoryBean> almHistory) {
        this.almHistory = almHistory;
    }

    /**
     * Entry type with three long fields, separate from AlarmHistoryText.AlmHistoryBean even though
     * the name is the same.
     */
    public static class AlmHistoryBean {

        private long tm;
        private long no;
        private long hp;

        public long getHp() {
            return hp;
        }

        /**
         * The setters here take int and widen it into the long field, so values stored through
         * them stay inside the int range although the getters return long.
         */
        public void setHp(int hp) {
            this.hp = hp;
        }

        public long getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public long getTm() {
            return tm;
        }

        public void setTm(int tm) {
            this.tm = tm;
        }
    }
}
