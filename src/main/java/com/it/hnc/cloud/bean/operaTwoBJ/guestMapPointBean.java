/*
 * Holds one map point that ORMLite stores in tb_group_map_point and that Android passes between
 * components as a Parcelable. The position is stored only in the two double columns. getLatlng
 * builds the LatLng from them on demand, unparcelling rebuilds it, and setLatlng writes a given
 * LatLng back into them. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One map point: a province and city with the number of machines there and its position. The id
 * is the position as "latitude&longitude"; the position itself is kept in the latitude and
 * longitude columns, since LatLng is not stored.
 */
@DatabaseTable(tableName = "tb_group_map_point")
public class guestMapPointBean implements Parcelable {

    /**
     * Primary key of the table, so saving two points with the same position string targets the
     * same row.
     */
    @DatabaseField(id = true, columnName = "id")
    private String id;

    @DatabaseField(columnName = "province")
    private String province;

    @DatabaseField(columnName = "city")
    private String city;

    @DatabaseField(columnName = "addr")
    private String addr;

    @DatabaseField(columnName = "pointNum")
    private int pointNum;

    @DatabaseField(columnName = "latitude")
    private double latitude;

    @DatabaseField(columnName = "longitude")
    private double longitude;

    /**
     * Not annotated, so it is never persisted. It only caches the LatLng handed out by getLatlng
     * or set by setLatlng.
     */
    private LatLng latlng;

    public guestMapPointBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side without the other shifts every later read.
     */
    protected guestMapPointBean(Parcel in) {
        id = in.readString();
        province = in.readString();
        city = in.readString();
        addr = in.readString();
        pointNum = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // The trailing byte only records whether a LatLng existed when written. The object itself
        // is rebuilt from the two doubles, so a point written without one comes back with null
        // here.
        if (in.readByte() != 0) {
            latlng = new LatLng(latitude, longitude);
        }
    }

    public static final Creator<guestMapPointBean> CREATOR = new Creator<guestMapPointBean>() {
        @Override
        public guestMapPointBean createFromParcel(Parcel in) {
            return new guestMapPointBean(in);
        }

        @Override
        public guestMapPointBean[] newArray(int size) {
            return new guestMapPointBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public LatLng getLatlng() {
        // Builds the LatLng lazily, and only once an id is set. A row loaded from the table has an
        // id and a null cache, so the first call caches LatLng(latitude, longitude). A fresh bean
        // with neither set returns null.
        if (latlng == null && id != null) {
            latlng = new LatLng(latitude, longitude);
        }
        return latlng;
    }

    /**
     * Also copies the position into the stored columns; null leaves the columns as they are.
     */
    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
        if (latlng != null) {
            latitude = latlng.latitude;
            longitude = latlng.longitude;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(addr);
        dest.writeInt(pointNum);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Written last, to match the flag the constructor reads after the two doubles.
        dest.writeByte((byte) (latlng != null ? 1 : 0));
    }
}
