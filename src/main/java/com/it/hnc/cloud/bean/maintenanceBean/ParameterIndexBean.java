/*
 * Holds a reply of parameter buckets and lets it travel in a Parcel. The wrapper writes its status
 * code, its description and then the bucket list, and each bucket writes its bounds and then its
 * count. The bucket bounds are text, so comparing or charting them needs them parsed to numbers
 * first.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Distribution of one commissioning parameter over all reports of a machine type, as
 * equal-width buckets [start, end) with the number of reports in each.
 */
public class ParameterIndexBean implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    public ParameterIndexBean() {
    }

    /**
     * Reads int, then string, then typed list, the order writeToParcel uses. Data comes back null
     * if a null list was written.
     */
    protected ParameterIndexBean(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<ParameterIndexBean> CREATOR = new Creator<ParameterIndexBean>() {
        @Override
        public ParameterIndexBean createFromParcel(Parcel in) {
            return new ParameterIndexBean(in);
        }

        @Override
        public ParameterIndexBean[] newArray(int size) {
            return new ParameterIndexBean[size];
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
        // Each bucket is written through DataBean.writeToParcel in list order, so the bucket order
        // survives the round trip.
        dest.writeTypedList(Data);
    }

    public static class DataBean implements Parcelable {

        /**
         * The bounds are kept as the strings given. Under the half-open rule, a value equal to end
         * belongs to the next bucket; for example, 10 falls in [10, 20), not [0, 10).
         */
        private String start;
        private String end;
        /**
         * The number of reports in the bucket, where 0 marks an empty bucket.
         */
        private int num;

        public DataBean() {
        }

        /**
         * Reads start, then end, then num, the order writeToParcel uses.
         */
        protected DataBean(Parcel in) {
            start = in.readString();
            end = in.readString();
            num = in.readInt();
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

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(start);
            dest.writeString(end);
            dest.writeInt(num);
        }
    }
}
