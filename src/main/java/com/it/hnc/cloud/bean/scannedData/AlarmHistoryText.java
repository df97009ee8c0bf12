/*
 * Same shape as AlarmHistory without the month, day and year fields, but each alarm entry also
 * carries a txt string. Its AlmHistoryBean is a separate type from AlarmHistory.AlmHistoryBean, so
 * entries must be copied field by field to move between the two kinds of list.
 */
package com.it.hnc.cloud.bean.scannedData;

import java.util.List;

public class AlarmHistoryText {

    private String QRCode;
    private String equipment;
    private List<AlmHistoryBean> almHistory;

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    /**
     * Returns the stored list itself, not a copy, and null until set.
     */
    public List<AlmHistoryBean> getAlmHistory() {
        return almHistory;
    }

    public void setAlmHistory(List<AlmHistoryBean> almHistory) {
        this.almHistory = almHistory;
    }

    public static class AlmHistoryBean {

        private long tm;
        private long no;
        private long hp;
        private String txt;

        public long getHp() {
            return hp;
        }

        /**
         * Unlike AlarmHistory.AlmHistoryBean, these setters take long, so the full long range can
         * be stored and read back unchanged.
         */
        public void setHp(long hp) {
            this.hp = hp;
        }

        public long getNo() {
            return no;
        }

        public void setNo(long no) {
            this.no = no;
        }

        public long getTm() {
            return tm;
        }

        public void setTm(long tm) {
            this.tm = tm;
        }

        public String getTxt() {
            return txt;
        }

        /**
         * txt is the only field this entry type adds, and it stays null until set.
         */
        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
