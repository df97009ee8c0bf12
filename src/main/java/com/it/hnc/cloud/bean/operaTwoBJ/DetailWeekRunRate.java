/*
 * Holds a response listing daily run figures: work rate, run time and a day value, all kept as
 * strings. It has the same two-field Parcelable envelope as the alarm response, so only MsgCode
 * and MsgDesc go through the parcel, in that order, and Data is null after rebuilding.
 * DataBean.getDay turns the stored hyphen-separated day into a short label, while setDay keeps the
 * raw text.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 近几天的运行时间整体周列表
 */
public class DetailWeekRunRate implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    /**
     * Reads an int, then a string, and must mirror the write order in writeToParcel.
     */
    protected DetailWeekRunRate(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
    }

    public static final Creator<DetailWeekRunRate> CREATOR = new Creator<DetailWeekRunRate>() {
        @Override
        public DetailWeekRunRate createFromParcel(Parcel in) {
            return new DetailWeekRunRate(in);
        }

        @Override
        public DetailWeekRunRate[] newArray(int size) {
            return new DetailWeekRunRate[size];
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

        /**
         * Work rate and run time are kept as strings, so any numeric use needs the caller to parse
         * them.
         */
        private String workrate;
        private String runtime;
        private String day;

        public String getWorkrate() {
            return workrate;
        }

        public void setWorkrate(String workrate) {
            this.workrate = workrate;
        }

        public String getRuntime() {
            return runtime;
        }

        public void setRuntime(String runtime) {
            this.runtime = runtime;
        }

        /**
         * 少于三段时取第二段加"月"，否则取第三段加"日"
         */
        public String getDay() {
            // For "a-05" the split yields two parts and the result is "05月". For "a-b-17" it
            // yields three parts and the result is "17日". Four or more parts still use the third.
            // day must be non-null and must split into at least two parts, because the short
            // branch reads da[1]. A value with no hyphen, or only a trailing one, gives a single
            // part.
            String[] da = day.split("-");
            if (da.length < 3) {
                return da[1] + "月";
            } else {
                return da[2] + "日";
            }
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: the int first, then the string.
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
    }
}
