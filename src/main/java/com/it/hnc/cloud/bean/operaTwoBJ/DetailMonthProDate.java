/*
 * Holds a reply of production counts by date and can be put in a Parcel. The wrapper writes its
 * code, its description and the list of entries. Each entry writes its year, month and day as text
 * and then its total, and each Parcel constructor reads the same order back.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Pieces produced per day (or per month, with day ""); kept over a configuration change.
 */
public class DetailMonthProDate implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public DetailMonthProDate() {
    }

    /**
     * The order must match writeToParcel: int, then string, then typed list. Data stays null if a
     * null list was written.
     */
    protected DetailMonthProDate(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<DetailMonthProDate> CREATOR = new Creator<DetailMonthProDate>() {
        @Override
        public DetailMonthProDate createFromParcel(Parcel in) {
            return new DetailMonthProDate(in);
        }

        @Override
        public DetailMonthProDate[] newArray(int size) {
            return new DetailMonthProDate[size];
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
        dest.writeTypedList(Data);
    }

    public static class DataBean implements Parcelable {

        /**
         * Year, month and day are text, not numbers, so leading zeros and an empty day are kept as
         * given. Ordering them as strings works only when each has a fixed width; for example,
         * "09" sorts before "10", but "9" sorts after "10".
         */
        private String year;
        private String month;
        private String day;
        /**
         * The pieces counted for that date, which stays at 0 until set.
         */
        private int total;

        public DataBean() {
        }

        /**
         * Reads year, month, day and then total, mirroring writeToParcel. Swapping two of the
         * string reads would not fail but would silently mix up the fields.
         */
        protected DataBean(Parcel in) {
            year = in.readString();
            month = in.readString();
            day = in.readString();
            total = in.readInt();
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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel layout, so change it only together with the Parcel
            // constructor.
            dest.writeString(year);
            dest.writeString(month);
            dest.writeString(day);
            dest.writeInt(total);
        }
    }
}
