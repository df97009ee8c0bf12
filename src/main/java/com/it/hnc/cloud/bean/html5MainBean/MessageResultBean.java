/*
 * Wraps a reply's status code and description around a list of messages. The list elements reuse
 * the message bean type from the local database package.
 */
package com.it.hnc.cloud.bean.html5MainBean;

import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;

import java.util.List;

/**
 * Reply of getInfos: the maintenance messages of one user.
 */
public class MessageResultBean {

    private int MsgCode;
    private String MsgDesc;
    /**
     * Data is null until setData is called.
     */
    private List<ProtectMessageBean> Data;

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

    public List<ProtectMessageBean> getData() {
        return Data;
    }

    public void setData(List<ProtectMessageBean> Data) {
        this.Data = Data;
    }
}
