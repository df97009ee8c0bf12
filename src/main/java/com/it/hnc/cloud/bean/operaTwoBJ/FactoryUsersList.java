/*
 * Holds a response with a status code, a message and a list of DataBean company entries. Only
 * DataBean implements Parcelable, so the outer wrapper cannot be parcelled as a whole. DataBean's
 * Parcel constructor and writeToParcel handle its six fields in one shared order.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Customer companies of a machine maker.
 */
public class FactoryUsersList {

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
     * When parcelled, the strings are ordered name, address, manager, phone. CompanyBean in
     * FactoryUsersGroupList puts phone before manager instead, so each class only has to agree
     * with itself and the two parcel formats are not interchangeable.
     */
    public static class DataBean implements Parcelable {

        private int compid;
        private String name;
        private String address;
        private String manager;
        private String phone;
        private int macnum;

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel: an int, four strings, then an int. A string written as null reads
         * back as null, and an unset int reads back as 0.
         */
        protected DataBean(Parcel in) {
            compid = in.readInt();
            name = in.readString();
            address = in.readString();
            manager = in.readString();
            phone = in.readString();
            macnum = in.readInt();
        }

        /**
         * Lets the Android framework rebuild entries from a Parcel, for example from Intent
         * extras.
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

        public int getCompid() {
            return compid;
        }

        public void setCompid(int compid) {
            this.compid = compid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getMacnum() {
            return macnum;
        }

        public void setMacnum(int macnum) {
            this.macnum = macnum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. Every field written here must be read at the same position in the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(compid);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeString(manager);
            dest.writeString(phone);
            dest.writeInt(macnum);
        }
    }
}
