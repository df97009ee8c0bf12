/*
 * Plain holder for a response payload of any type plus a numeric message code and description; the
 * HTTP manager passes a fresh, unfilled instance to error callbacks.
 */
package com.it.hnc.cloud.utils.HttpUtilsManager;

public class HttpRespontResult<T> {
    private T Data;
    private int MsgCode;
    private String MsgDesc;
    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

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
