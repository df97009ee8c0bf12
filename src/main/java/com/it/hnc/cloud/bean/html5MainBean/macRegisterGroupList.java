/*
 * Wraps a reply's status code, text and list of makers. Each maker, and each of its user
 * companies, can be written to a Parcel and rebuilt from it, so the list can travel between
 * Android components. A maker's parcel carries its id, its name and then its company list, and
 * each company is written through its own writeToParcel and CREATOR.
 */
package com.it.hnc.cloud.bean.html5MainBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Machine makers with their user companies, offered as choices when a machine is registered.
 */
public class macRegisterGroupList {

    private int MsgCode;
    private String MsgDesc;
    /**
     * The wrapper itself does not implement Parcelable, so only DataBean items or lists of them
     * can be put into a Bundle.
     */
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
     * One maker and its user companies; sent to the register screen in a Bundle.
     */
    public static class DataBean implements Parcelable {

        private int compid;
        private String compname;
        private List<UserCompBean> userComp;

        /**
         * The no-argument constructor leaves every field at its default (0 or null) for code that
         * fills it through setters.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: int, then string, then
         * typed list. A change to one side must be matched on the other, or later fields are read
         * from the wrong bytes.
         */
        protected DataBean(Parcel in) {
            compid = in.readInt();
            compname = in.readString();
            // Returns null when the written list was null, because writeTypedList marks a null
            // list with a negative count.
            userComp = in.createTypedArrayList(UserCompBean.CREATOR);
        }

        /**
         * The platform looks up this static CREATOR field by name when it rebuilds a DataBean from
         * a Parcel.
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

        public String getCompname() {
            return compname;
        }

        public void setCompname(String compname) {
            this.compname = compname;
        }

        public List<UserCompBean> getUserComp() {
            return userComp;
        }

        public void setUserComp(List<UserCompBean> userComp) {
            this.userComp = userComp;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(compid);
            dest.writeString(compname);
            dest.writeTypedList(userComp);
        }

        /**
         * A user company of the maker.
         */
        public static class UserCompBean implements Parcelable {

            private int userCompid;
            private String userCompname;

            public UserCompBean() {
            }

            /**
             * Must mirror writeToParcel: the id is read first, then the name.
             */
            protected UserCompBean(Parcel in) {
                userCompid = in.readInt();
                userCompname = in.readString();
            }

            public static final Creator<UserCompBean> CREATOR = new Creator<UserCompBean>() {
                @Override
                public UserCompBean createFromParcel(Parcel in) {
                    return new UserCompBean(in);
                }

                @Override
                public UserCompBean[] newArray(int size) {
                    return new UserCompBean[size];
                }
            };

            public int getUserCompid() {
                return userCompid;
            }

            public void setUserCompid(int userCompid) {
                this.userCompid = userCompid;
            }

            public String getUserCompname() {
                return userCompname;
            }

            public void setUserCompname(String userCompname) {
                this.userCompname = userCompname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(userCompid);
                dest.writeString(userCompname);
            }
        }
    }
}
