/*
 * Carries the entries of a scanned state-change code as a list of DataBean and lets it pass
 * between Android components as a Parcelable. The outer object writes the list as a typed list.
 * Each entry writes its start time as a long and then its state string. The protected constructors
 * read the same fields back in the same order.
 */
package com.it.hnc.cloud.bean.scannedData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Scanned state-change QR code: each entry is a state (v) and the time it began (t).
 */
public class StateChg implements Parcelable {

    private List<DataBean> data;

    public StateChg() {
    }

    protected StateChg(Parcel in) {
        // Rebuilds each entry through DataBean.CREATOR. A null list written by writeToParcel comes
        // back as null rather than as an empty list.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<StateChg> CREATOR = new Creator<StateChg>() {
        @Override
        public StateChg createFromParcel(Parcel in) {
            return new StateChg(in);
        }

        @Override
        public StateChg[] newArray(int size) {
            return new StateChg[size];
        }
    };

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public static class DataBean implements Parcelable {

        private long t;
        private String v;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // Reads t then v, the same order writeToParcel uses. Swapping the order on either side
            // would misread this entry and every later one in the parcel.
            t = in.readLong();
            v = in.readString();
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

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(t);
            dest.writeString(v);
        }
    }
}
