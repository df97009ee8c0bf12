/*
 * Holds a response carrying a single machine record: MsgCode and MsgDesc around one DataBean with
 * descriptive, repair, ownership, location and picture fields. The outer class is a plain holder,
 * while DataBean implements Parcelable so that the record alone can be passed through an Android
 * Parcel. CREATOR builds an empty DataBean through the public no-argument constructor and fills
 * its fields straight from the parcel, and writeToParcel writes the same fields. The two must list
 * the fields in identical order and type. Of the 23 fields, ownFactID and compId are ints and the
 * rest are strings.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NC档案
 */
public class NCArchives {

    private int MsgCode;
    /**
     * Only this payload can be parcelled; the envelope class around it has no parcel support, so
     * MsgCode and MsgDesc are not carried.
     */
    private DataBean Data;
    private String MsgDesc;

    public int getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(int MsgCode) {
        this.MsgCode = MsgCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String MsgDesc) {
        this.MsgDesc = MsgDesc;
    }

    /**
     * The record for one machine. Every field is parcelled, so adding a field means adding it to
     * both CREATOR and writeToParcel at the same position.
     */
    public static class DataBean implements Parcelable {

        /**
         * The string fields are stored as given and never parsed or validated. Any of them may be
         * null, which Parcel writeString and readString carry through.
         */
        private String macDesc;
        private String repairPhone;
        private String uploadTime;
        private String macDetail;
        private String macNumb;
        private String operator;
        private String macFacInfo;
        private String repairData;
        private String produceFact;
        private String macUser;
        /**
         * ownFactID is an int and sits eleventh in the parcel, between macUser and brand, so it
         * must be read with readInt at that spot.
         */
        private int ownFactID;
        private String brand;
        private String macGps;
        private String macInfo;
        private String outTime;
        private String macName;
        private String macType;
        private String groupname;
        private String city;
        private String address;
        /**
         * picture is an opaque string returned unchanged; nothing here loads or checks it.
         */
        private String picture;
        private String compName;
        /**
         * compId is the last value in the parcel, an int written after compName.
         */
        private int compId;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getMacDesc() {
            return macDesc;
        }

        public void setMacDesc(String macDesc) {
            this.macDesc = macDesc;
        }

        public String getRepairPhone() {
            return repairPhone;
        }

        public void setRepairPhone(String repairPhone) {
            this.repairPhone = repairPhone;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getMacDetail() {
            return macDetail;
        }

        public void setMacDetail(String macDetail) {
            this.macDetail = macDetail;
        }

        public String getMacNumb() {
            return macNumb;
        }

        public void setMacNumb(String macNumb) {
            this.macNumb = macNumb;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getMacFacInfo() {
            return macFacInfo;
        }

        public void setMacFacInfo(String macFacInfo) {
            this.macFacInfo = macFacInfo;
        }

        public String getRepairData() {
            return repairData;
        }

        public void setRepairData(String repairData) {
            this.repairData = repairData;
        }

        public String getProduceFact() {
            return produceFact;
        }

        public void setProduceFact(String produceFact) {
            this.produceFact = produceFact;
        }

        public String getMacUser() {
            return macUser;
        }

        public void setMacUser(String macUser) {
            this.macUser = macUser;
        }

        public int getOwnFactID() {
            return ownFactID;
        }

        public void setOwnFactID(int ownFactID) {
            this.ownFactID = ownFactID;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getMacGps() {
            return macGps;
        }

        public void setMacGps(String macGps) {
            this.macGps = macGps;
        }

        public String getMacInfo() {
            return macInfo;
        }

        public void setMacInfo(String macInfo) {
            this.macInfo = macInfo;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getMacName() {
            return macName;
        }

        public void setMacName(String macName) {
            this.macName = macName;
        }

        public String getMacType() {
            return macType;
        }

        public void setMacType(String macType) {
            this.macType = macType;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public int getCompId() {
            return compId;
        }

        public void setCompId(int compId) {
            this.compId = compId;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        /**
         * Used by CREATOR to get an instance before filling it. It leaves every string null and
         * both ints zero until they are set.
         */
        public DataBean() {
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Each read assigns a field directly and must follow the exact sequence that
                // writeToParcel uses: ten strings, ownFactID as an int, eleven strings, then
                // compId as an int. Any mismatch in order or type shifts every value read after
                // it.
                DataBean dataBean = new DataBean();
                dataBean.macDesc = in.readString();
                dataBean.repairPhone = in.readString();
                dataBean.uploadTime = in.readString();
                dataBean.macDetail = in.readString();
                dataBean.macNumb = in.readString();
                dataBean.operator = in.readString();
                dataBean.macFacInfo = in.readString();
                dataBean.repairData = in.readString();
                dataBean.produceFact = in.readString();
                dataBean.macUser = in.readString();
                dataBean.ownFactID = in.readInt();
                dataBean.brand = in.readString();
                dataBean.macGps = in.readString();
                dataBean.macInfo = in.readString();
                dataBean.outTime = in.readString();
                dataBean.macName = in.readString();
                dataBean.macType = in.readString();
                dataBean.groupname = in.readString();
                dataBean.city = in.readString();
                dataBean.address = in.readString();
                dataBean.picture = in.readString();
                dataBean.compName = in.readString();
                dataBean.compId = in.readInt();
                return dataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Allocates an array of the requested size with null slots.
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // This write order defines the parcel layout that createFromParcel reads back. The
            // flags argument is not consulted.
            parcel.writeString(macDesc);
            parcel.writeString(repairPhone);
            parcel.writeString(uploadTime);
            parcel.writeString(macDetail);
            parcel.writeString(macNumb);
            parcel.writeString(operator);
            parcel.writeString(macFacInfo);
            parcel.writeString(repairData);
            parcel.writeString(produceFact);
            parcel.writeString(macUser);
            // The eleventh value is an int rather than a string, and it must be read with readInt
            // at the same position.
            parcel.writeInt(ownFactID);
            parcel.writeString(brand);
            parcel.writeString(macGps);
            parcel.writeString(macInfo);
            parcel.writeString(outTime);
            parcel.writeString(macName);
            parcel.writeString(macType);
            parcel.writeString(groupname);
            parcel.writeString(city);
            parcel.writeString(address);
            parcel.writeString(picture);
            parcel.writeString(compName);
            // The final write. A field added later belongs at the same place in both this method
            // and createFromParcel.
            parcel.writeInt(compId);
        }
    }
}
