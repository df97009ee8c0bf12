/*
 * Holds a response in which the outer class and its DataBean entries both implement Parcelable, so
 * the whole response can travel as one Parcel. The outer writeToParcel writes MsgCode, MsgDesc and
 * Data, and each list item is written by DataBean.writeToParcel. The Parcel constructor reads them
 * back in that order through DataBean.CREATOR. Every DataBean field is a String, so numbers arrive
 * as text and need parsing before any arithmetic.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Machines whose run time or output fell between two days or two weeks; handed to the tip list
 * in an Intent.
 */
public class GroupListRunTimeTip implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public GroupListRunTimeTip() {
    }

    /**
     * The order int, string, typed list must match writeToParcel below. A null Data round-trips as
     * null.
     */
    protected GroupListRunTimeTip(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Lets the framework rebuild the response, for example from Intent extras.
     */
    public static final Creator<GroupListRunTimeTip> CREATOR = new Creator<GroupListRunTimeTip>() {
        @Override
        public GroupListRunTimeTip createFromParcel(Parcel in) {
            return new GroupListRunTimeTip(in);
        }

        @Override
        public GroupListRunTimeTip[] newArray(int size) {
            return new GroupListRunTimeTip[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, and each nested list item is written by its own DataBean's writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
        dest.writeTypedList(Data);
    }

    /**
     * One machine's value for the earlier and the later period, and the fall as a fraction.
     */
    public static class DataBean implements Parcelable {

        /**
         * All five values are Strings. Nothing here checks that previous, current or percent hold
         * numbers, and unset fields stay null.
         */
        private String macnum;
        private String macname;
        private String previous;
        private String current;
        private String percent;

        public DataBean() {
        }

        /**
         * Reads macnum, macname, previous, current and percent, the same order writeToParcel uses.
         * All five share one type, so a mismatch would not fail; it would silently put values into
         * the wrong fields.
         */
        protected DataBean(Parcel in) {
            macnum = in.readString();
            macname = in.readString();
            previous = in.readString();
            current = in.readString();
            percent = in.readString();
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

        public String getMacnum() {
            return macnum;
        }

        public void setMacnum(String macnum) {
            this.macnum = macnum;
        }

        public String getMacname() {
            return macname;
        }

        public void setMacname(String macname) {
            this.macname = macname;
        }

        public String getPrevious() {
            return previous;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(macnum);
            dest.writeString(macname);
            dest.writeString(previous);
            dest.writeString(current);
            dest.writeString(percent);
        }
    }
}
