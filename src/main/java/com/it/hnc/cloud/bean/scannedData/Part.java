/*
 * Holds three int date parts and a list of PartInfoBean entries, each pairing a gcode string with
 * an int count. Both classes implement Parcelable. Part writes year, month, day and then the list,
 * with writeTypedList calling each PartInfoBean's writeToParcel, and its Parcel constructor reads
 * them back in that order through PartInfoBean.CREATOR. The date parts are stored as given, with
 * no range check.
 */
package com.it.hnc.cloud.bean.scannedData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Scanned part-count QR code: pieces per G-code program on one day. partInfo may be null.
 */
public class Part implements Parcelable {

    private int year;
    private int month;
    private int day;
    private List<PartInfoBean> partInfo;

    public Part() {
    }

    /**
     * A null partInfo is written by writeTypedList as a null marker and comes back null from
     * createTypedArrayList, so readers must still check for null after a round trip.
     */
    protected Part(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        partInfo = in.createTypedArrayList(PartInfoBean.CREATOR);
    }

    /**
     * Lets the framework rebuild Part objects, for example from Intent extras.
     */
    public static final Creator<Part> CREATOR = new Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel in) {
            return new Part(in);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<PartInfoBean> getPartInfo() {
        return partInfo;
    }

    public void setPartInfo(List<PartInfoBean> partInfo) {
        this.partInfo = partInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeTypedList(partInfo);
    }

    /**
     * Example: gcode "O1000" with count 4 is written string first, then int. That order must stay
     * the same in both methods below.
     */
    public static class PartInfoBean implements Parcelable {

        private String gcode;
        private int count;

        public PartInfoBean() {
        }

        /**
         * Reads the string, then the int, mirroring writeToParcel.
         */
        protected PartInfoBean(Parcel in) {
            gcode = in.readString();
            count = in.readInt();
        }

        public static final Creator<PartInfoBean> CREATOR = new Creator<PartInfoBean>() {
            @Override
            public PartInfoBean createFromParcel(Parcel in) {
                return new PartInfoBean(in);
            }

            @Override
            public PartInfoBean[] newArray(int size) {
                return new PartInfoBean[size];
            }
        };

        public String getGcode() {
            return gcode;
        }

        public void setGcode(String gcode) {
            this.gcode = gcode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gcode);
            dest.writeInt(count);
        }
    }
}
