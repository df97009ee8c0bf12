/*
 * Holds a response with a status code, a message and a list of DataBean entries, and here the
 * outer class itself is Parcelable. The outer writeToParcel writes MsgCode, MsgDesc and then the
 * list, and writeTypedList calls each DataBean's writeToParcel. The Parcel constructor reads the
 * same three items in the same order and hands list items to DataBean.CREATOR. Both levels must
 * keep their write and read sequences identical.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Alarm texts of one machine; handed to the alarm list in an Intent.
 */
public class GroupListAlarmTxtBean implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public GroupListAlarmTxtBean() {
    }

    /**
     * Reads an int, a string and a typed list, in that order. A Data written as null comes back
     * null rather than empty.
     */
    protected GroupListAlarmTxtBean(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * The framework finds this field by name when it reads the object back from a Parcel, for
     * example from Intent extras.
     */
    public static final Creator<GroupListAlarmTxtBean> CREATOR = new Creator<GroupListAlarmTxtBean>() {
        @Override
        public GroupListAlarmTxtBean createFromParcel(Parcel in) {
            return new GroupListAlarmTxtBean(in);
        }

        @Override
        public GroupListAlarmTxtBean[] newArray(int size) {
            return new GroupListAlarmTxtBean[size];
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

    /**
     * 0 marks that no file descriptors are part of the flattened content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
        dest.writeTypedList(Data);
    }

    /**
     * Has the same four fields as TodayAlarmList.DataBean but is Parcelable. The two are separate
     * types, so a list of one cannot be assigned to a variable typed as a list of the other.
     */
    public static class DataBean implements Parcelable {

        private int alarmid;
        private String alarmdata;
        private String uploadtime;
        private String releasetime;

        public DataBean() {
        }

        /**
         * Example: writeToParcel puts alarmid 12 first and the three strings after it, so this
         * constructor must read the int first. Swapping the first two reads would read a string
         * where the int was written.
         */
        protected DataBean(Parcel in) {
            alarmid = in.readInt();
            alarmdata = in.readString();
            uploadtime = in.readString();
            releasetime = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(int alarmid) {
            this.alarmid = alarmid;
        }

        public String getAlarmdata() {
            return alarmdata;
        }

        public void setAlarmdata(String alarmdata) {
            this.alarmdata = alarmdata;
        }

        public String getUploadtime() {
            return uploadtime;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public String getReleasetime() {
            return releasetime;
        }

        public void setReleasetime(String releasetime) {
            this.releasetime = releasetime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(alarmid);
            dest.writeString(alarmdata);
            dest.writeString(uploadtime);
            dest.writeString(releasetime);
        }
    }
}
