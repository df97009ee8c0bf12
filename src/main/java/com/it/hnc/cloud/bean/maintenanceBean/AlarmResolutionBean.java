/*
 * Carries a reply of solution cases for one alarm, each case with its alarm, reason, data,
 * solution, response and reference texts. The wrapper and its cases both implement Parcelable. The
 * wrapper writes its code, its description and then the case list, and each case writes its six
 * strings in a fixed order that its Parcel constructor reads back. MaintenanceAlarmListAdapter
 * shows the cases, labelling each by position and showing only getSolution.
 */
package com.it.hnc.cloud.bean.maintenanceBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Solution cases for one alarm; handed to the list and detail screens in an Intent.
 */
public class AlarmResolutionBean implements Parcelable {

    private int MsgCode;
    private String MsgDesc;
    private List<DataBean> Data;

    /**
     * Leaves MsgCode at 0 and MsgDesc and Data at null until they are set.
     */
    public AlarmResolutionBean() {
    }

    /**
     * Reads int, then string, then typed list, matching writeToParcel. Reordering either side
     * shifts every later field.
     */
    protected AlarmResolutionBean(Parcel in) {
        MsgCode = in.readInt();
        MsgDesc = in.readString();
        // Returns null when writeTypedList was given a null list, so a reply without cases arrives
        // with Data still null rather than empty.
        Data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<AlarmResolutionBean> CREATOR = new Creator<AlarmResolutionBean>() {
        @Override
        public AlarmResolutionBean createFromParcel(Parcel in) {
            return new AlarmResolutionBean(in);
        }

        @Override
        public AlarmResolutionBean[] newArray(int size) {
            return new AlarmResolutionBean[size];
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
        // Zero means no file descriptors are packed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MsgCode);
        dest.writeString(MsgDesc);
        // Writes each case through DataBean.writeToParcel. The reading side rebuilds the cases
        // with DataBean.CREATOR, so the element type must stay DataBean.
        dest.writeTypedList(Data);
    }

    public static class DataBean implements Parcelable {

        private String alarmid;
        private String reason;
        private String data;
        private String solution;
        private String respond;
        private String reference;

        public DataBean() {
        }

        /**
         * Reads six strings in the same order that writeToParcel writes them; a string written as
         * null comes back as null.
         */
        protected DataBean(Parcel in) {
            alarmid = in.readString();
            reason = in.readString();
            data = in.readString();
            solution = in.readString();
            respond = in.readString();
            reference = in.readString();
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

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public String getRespond() {
            return respond;
        }

        public void setRespond(String respond) {
            this.respond = respond;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the parcel layout: alarmid, reason, data, solution, respond,
            // reference. A new field must go at the same position in both this method and the
            // Parcel constructor.
            dest.writeString(alarmid);
            dest.writeString(reason);
            dest.writeString(data);
            dest.writeString(solution);
            dest.writeString(respond);
            dest.writeString(reference);
        }
    }
}
