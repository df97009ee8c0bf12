/*
 * Holds a response that carries only a message code and description, with no data payload, so any
 * result must be read from MsgCode and MsgDesc.
 */
package com.it.hnc.cloud.bean.operaTwoBJ;

/**
 * 用户权限
 */
public class UserPermission {

    private int MsgCode;
    private String MsgDesc;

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
}
