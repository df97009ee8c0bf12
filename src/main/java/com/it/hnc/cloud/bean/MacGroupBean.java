/*
 * Maps one machine group to a row of tb_company_group through ORMLite, storing its id, company id,
 * user name, info text and name. Member machines live in two places. companyMacList is the
 * persisted side, filled lazily from machine rows whose group_id holds this group's id. m_list is
 * an unstored in-memory list that the caller fills. m_list exists only after the one-argument
 * constructor or addChildList has run; add, getChild and clear need it set, while getCount treats
 * a null list as 0.
 */
package com.it.hnc.cloud.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tb_company_group")
public class MacGroupBean {

    @DatabaseField(id = true, columnName = "id", canBeNull = false)
    private String id;

    @DatabaseField(columnName = "company_id")
    public String company_id = "0";

    @DatabaseField(columnName = "user_name")
    public String user_name = "";

    /**
     * Not loaded with the query; ORMLite fetches these machines when the collection is iterated.
     */
    @ForeignCollectionField(eager = false)
    public ForeignCollection<OperaOneListBean.operaListDataBean> companyMacList = null;

    @DatabaseField(columnName = "group_info")
    public String m_GroupInfo = "0/0";
    /**
     * Has no DatabaseField, so it is not saved and starts false on every loaded object.
     */
    private Boolean afterSearchToHigh = false;
    @DatabaseField(columnName = "group_name")
    public String m_GroupName;
    // 该组下的成员
    public List<OperaOneListBean.operaListDataBean> m_list;

    public MacGroupBean() {
    }

    public MacGroupBean(String groupName) {
        m_GroupName = groupName;
        m_list = new ArrayList<>();
    }

    public void setGroupName(String groupName) {
        this.m_GroupName = groupName;
    }

    public String getM_GroupName() {
        return m_GroupName;
    }

    public void setGroupInfo(String groupInfo) {
        m_GroupInfo = groupInfo;
    }

    public void add(OperaOneListBean.operaListDataBean child) {
        m_list.add(child);
    }

    public int getCount() {
        return m_list == null ? 0 : m_list.size();
    }

    public OperaOneListBean.operaListDataBean getChild(int childPosition) {
        return this.m_list.get(childPosition);
    }

    /**
     * Keeps the given list itself rather than a copy, so a later clear() also empties the caller's
     * list.
     */
    public void addChildList(List<OperaOneListBean.operaListDataBean> childList) {
        m_list = childList;
    }

    public void clear() {
        m_list.clear();
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public Boolean getAfterSearchToHigh() {
        return afterSearchToHigh;
    }

    public void setAfterSearchToHigh(Boolean afterSearchToHigh) {
        this.afterSearchToHigh = afterSearchToHigh;
    }
}
