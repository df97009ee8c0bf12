package com.it.hnc.cloud.dbLite.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A maintenance reminder for one user, as the server sends it and as it is kept with its read
 * flag. The server's id is the key, so saving a message again replaces the stored row.
 */
@DatabaseTable(tableName = "tb_protect_message")
public class ProtectMessageBean {

    /**
     * The server's id, not a generated one. Two messages with the same id share one row.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "username")
    private String username;

    @DatabaseField(columnName = "macSN")
    private String macSN;

    @DatabaseField(columnName = "macNumb")
    private String macNumb;

    @DatabaseField(columnName = "createTime")
    private String createTime;

    /**
     * Not sent by the server in any form this class checks. A new object starts false, so saving a
     * fresh copy of a message clears its read flag.
     */
    @DatabaseField(columnName = "hasRead")
    private boolean hasRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMacSN() {
        return macSN;
    }

    public void setMacSN(String macSN) {
        this.macSN = macSN;
    }

    public String getMacNumb() {
        return macNumb;
    }

    public void setMacNumb(String macNumb) {
        this.macNumb = macNumb;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
