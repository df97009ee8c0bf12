/*
 * A Parcelable record, with a nested Parcelable list of DataBean entries, that Android can pass
 * between components. Each class writes its fields in writeToParcel and reads them back in its
 * protected Parcel constructor in the same fixed order, and its static CREATOR is the shown way to
 * build instances. The outer list goes out with writeTypedList and comes back with
 * createTypedArrayList, which rebuilds each element through DataBean.CREATOR. DataBean.getNa turns
 * the raw name into a display label, while parceling always carries the raw value.
 */
package com.it.hnc.cloud.bean.scannedData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 类描述：二维码扫描数据
 */
public class scannedHealthData implements Parcelable {

    private String equipment;
    private String QRCode;
    private int qrver;
    private int ct;
    private int historyCheckNum;
    private int AlgorithmVer;
    private List<DataBean> data;

    /**
     * This must read in the same order as writeToParcel writes: two strings, four ints, then the
     * typed list. Swapping any two reads misaligns every field after them.
     */
    protected scannedHealthData(Parcel in) {
        equipment = in.readString();
        QRCode = in.readString();
        qrver = in.readInt();
        ct = in.readInt();
        historyCheckNum = in.readInt();
        AlgorithmVer = in.readInt();
        // createTypedArrayList builds each element with DataBean.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public int getQrver() {
        return qrver;
    }

    public void setQrver(int qrver) {
        this.qrver = qrver;
    }

    public int getCt() {
        return ct;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public int getHistoryCheckNum() {
        return historyCheckNum;
    }

    public void setHistoryCheckNum(int historyCheckNum) {
        this.historyCheckNum = historyCheckNum;
    }

    public int getAlgorithmVer() {
        return AlgorithmVer;
    }

    public void setAlgorithmVer(int AlgorithmVer) {
        this.AlgorithmVer = AlgorithmVer;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(equipment);
        dest.writeString(QRCode);
        dest.writeInt(qrver);
        dest.writeInt(ct);
        dest.writeInt(historyCheckNum);
        dest.writeInt(AlgorithmVer);
        // writeTypedList calls each element's own writeToParcel, so DataBean's field order also
        // has to match its constructor.
        dest.writeTypedList(data);
    }

    /**
     * Android looks up this static field by name to recreate instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<scannedHealthData> CREATOR = new Creator<scannedHealthData>() {
        @Override
        public scannedHealthData createFromParcel(Parcel in) {
            return new scannedHealthData(in);
        }

        @Override
        public scannedHealthData[] newArray(int size) {
            return new scannedHealthData[size];
        }
    };

    /**
     * One entry of data, parceled as string, double, int, string, string in both directions.
     */
    public static class DataBean implements Parcelable{

        private String na;
        private double hv;
        private int t;
        private String rst;
        private String tag;

        protected DataBean(Parcel in) {
            na = in.readString();
            hv = in.readDouble();
            t = in.readInt();
            rst = in.readString();
            tag = in.readString();
        }

        /**
         * Returns a label, not the raw field. A tag of "spdl" wraps the name as 主轴(name), a raw
         * "Tool" becomes 刀库, a raw "machine" becomes 设备, and any other name is returned unchanged.
         * The tag check runs first, so tag "spdl" with na "Tool" gives 主轴(Tool). tag must be
         * non-null, and na must be non-null unless the tag is "spdl", or the equals call throws.
         */
        public String getNa() {
            if(getTag().equals("spdl")){
                return "主轴("+na+")";
            }else if (na.equals("Tool")){
                return "刀库";
            }else if(na.equals("machine")){
                return "设备";
            }else {
                return na;
            }
        }

        public void setNa(String na) {
            this.na = na;
        }

        public double getHv() {
            return hv;
        }

        public void setHv(double hv) {
            this.hv = hv;
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public String getRst() {
            return rst;
        }

        public void setRst(String rst) {
            this.rst = rst;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This writes the raw na field, not getNa's label, so a parcel round trip keeps the
            // original name.
            dest.writeString(na);
            dest.writeDouble(hv);
            dest.writeInt(t);
            dest.writeString(rst);
            dest.writeString(tag);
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
    }

}
