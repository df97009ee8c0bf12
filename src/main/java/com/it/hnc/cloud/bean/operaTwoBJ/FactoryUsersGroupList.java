/*
 * Holds a response made of a status code, a message and a list of DataBean entries, and each
 * DataBean nests a list of CompanyBean entries. Only the two nested classes implement Parcelable,
 * so the entries can be written to a Parcel or put in an Intent or Bundle, but the whole response
 * cannot. Each Parcelable class writes its fields in writeToParcel and reads them back in its
 * Parcel constructor in the same order. DataBean hands its company list to CompanyBean.CREATOR, so
 * changing a field means editing both methods of that class together.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Machine makers with the customer companies that own their machines.
 */
public class FactoryUsersGroupList {

    /**
     * The status and message for the whole response are never parcelled, so they are lost when
     * only DataBean items are passed on.
     */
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
     * An entry with an int id, a name and a nested CompanyBean list. The public no-arg constructor
     * leaves macfacid at 0 and the other two fields null until the setters run.
     */
    public static class DataBean implements Parcelable {

        private int macfacid;
        private String macfacName;
        private List<CompanyBean> company;

        public DataBean() {
        }

        /**
         * Reads an int, a string and then the typed list, in the order writeToParcel wrote them.
         * Reading in any other order would shift every later value.
         */
        protected DataBean(Parcel in) {
            macfacid = in.readInt();
            macfacName = in.readString();
            // Rebuilds each CompanyBean through its CREATOR. A list written as null comes back as
            // null, not as an empty list.
            company = in.createTypedArrayList(CompanyBean.CREATOR);
        }

        /**
         * The Android framework uses this to rebuild DataBean instances and arrays when
         * unparcelling, for example from Intent extras. It must stay public, static and named
         * CREATOR.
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

        public int getMacfacid() {
            return macfacid;
        }

        public void setMacfacid(int macfacid) {
            this.macfacid = macfacid;
        }

        public String getMacfacName() {
            return macfacName;
        }

        public void setMacfacName(String macfacName) {
            this.macfacName = macfacName;
        }

        public List<CompanyBean> getCompany() {
            return company;
        }

        public void setCompany(List<CompanyBean> company) {
            this.company = company;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(macfacid);
            dest.writeString(macfacName);
            // writeTypedList calls each CompanyBean's own writeToParcel, so that nested order must
            // match CompanyBean's reader as well.
            dest.writeTypedList(company);
        }

        /**
         * A customer company: its machine count and how many of them are on now.
         */
        public static class CompanyBean implements Parcelable {

            private int compid;
            private String name;
            private String address;
            private String phone;
            private String manager;
            private int macnum;
            private int runnum;

            public CompanyBean() {
            }

            /**
             * Reads compid, four strings, then macnum and runnum, which mirrors writeToParcel
             * below. A new field must go in at the same position in both methods.
             */
            protected CompanyBean(Parcel in) {
                compid = in.readInt();
                name = in.readString();
                address = in.readString();
                phone = in.readString();
                manager = in.readString();
                macnum = in.readInt();
                runnum = in.readInt();
            }

            public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
                @Override
                public CompanyBean createFromParcel(Parcel in) {
                    return new CompanyBean(in);
                }

                @Override
                public CompanyBean[] newArray(int size) {
                    return new CompanyBean[size];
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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getManager() {
                return manager;
            }

            public void setManager(String manager) {
                this.manager = manager;
            }

            public int getMacnum() {
                return macnum;
            }

            public void setMacnum(int macnum) {
                this.macnum = macnum;
            }

            public int getRunnum() {
                return runnum;
            }

            public void setRunnum(int runnum) {
                this.runnum = runnum;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Example: compid 5, name "A", three more strings, macnum 8 and runnum 3 are written
             * in that order. The constructor above reads them back into the same seven fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(compid);
                dest.writeString(name);
                dest.writeString(address);
                dest.writeString(phone);
                dest.writeString(manager);
                dest.writeInt(macnum);
                dest.writeInt(runnum);
            }
        }
    }
}
