/*
 * Holds a response with a status code, a message and a list of DataBean entries. Only DataBean
 * implements Parcelable, so entries are parcelled one at a time or as a list, never the outer
 * class. DataBean writes province, city, compid and four more strings, and reads them back in the
 * same sequence in its Parcel constructor.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Archived machines with the place they stand in.
 */
public class guestMapBean {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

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
     * compid is the only int. The other six fields are Strings that start null when the no-arg
     * constructor is used.
     */
    public static class DataBean implements Parcelable {

        private String province;
        private String city;
        private int compid;
        private String macsn;
        private String macnumb;
        private String mactype;
        private String macfacinfo;

        public DataBean() {
        }

        /**
         * Reads two strings, an int, then four strings, mirroring writeToParcel. Because compid
         * sits third, moving it in one method but not the other would read string data as the int
         * and shift every later field.
         */
        protected DataBean(Parcel in) {
            province = in.readString();
            city = in.readString();
            compid = in.readInt();
            macsn = in.readString();
            macnumb = in.readString();
            mactype = in.readString();
            macfacinfo = in.readString();
        }

        /**
         * Lets the framework rebuild entries and arrays of entries from a Parcel, for example from
         * Intent extras.
         */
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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCompid() {
            return compid;
        }

        public void setCompid(int compid) {
            this.compid = compid;
        }

        public String getMacsn() {
            return macsn;
        }

        public void setMacsn(String macsn) {
            this.macsn = macsn;
        }

        public String getMacnumb() {
            return macnumb;
        }

        public void setMacnumb(String macnumb) {
            this.macnumb = macnumb;
        }

        public String getMactype() {
            return mactype;
        }

        public void setMactype(String mactype) {
            this.mactype = mactype;
        }

        public String getMacfacinfo() {
            return macfacinfo;
        }

        public void setMacfacinfo(String macfacinfo) {
            this.macfacinfo = macfacinfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. A null string is written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(province);
            dest.writeString(city);
            dest.writeInt(compid);
            dest.writeString(macsn);
            dest.writeString(macnumb);
            dest.writeString(mactype);
            dest.writeString(macfacinfo);
        }
    }
}
