/*
 * Holds a response listing an integer alarm count per upload time string. The envelope is made
 * Parcelable so it can be passed through an Android Parcel, but the parcel path covers only
 * MsgCode and MsgDesc. writeToParcel writes them in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Data is not written, so an object
 * rebuilt from a parcel has null Data.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 告警天数bean
 */
public class DetailWeekAlarmTime implements Parcelable{

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    /**
     * The reads must keep the same order and types as writeToParcel: an int, then a string.
     * Reordering either side would misread the parcel.
     */
    protected DetailWeekAlarmTime(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
    }

    /**
     * CREATOR is the static hook Android uses to rebuild instances. newArray only allocates an
     * array of the requested size with null slots.
     */
    public static final Creator<DetailWeekAlarmTime> CREATOR = new Creator<DetailWeekAlarmTime>() {
        @Override
        public DetailWeekAlarmTime createFromParcel(Parcel in) {
            return new DetailWeekAlarmTime(in);
        }

        @Override
        public DetailWeekAlarmTime[] newArray(int size) {
            return new DetailWeekAlarmTime[size];
        }
    };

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int alarmtime;
        private String uploadtime;

        public int getAlarmtime() {
            return alarmtime;
        }

        public void setAlarmtime(int alarmtime) {
            this.alarmtime = alarmtime;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written first and the string second, matching the constructor's read order.
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
    }
}
