/*
 * An ORMLite entity for table tb_factory_group, keyed by the string column macfacid, with name,
 * role and company string columns. Its companyList links it to FactoryCompanyBean rows.
 * FactoryGroupDao.addBatchTask rewrites macfacid to the received id plus "-" plus userRoleId
 * before saving, so ids stored that way carry the role suffix.
 */
package com.it.hnc.cloud.dbLite.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_factory_group")
public class FactoryGroupBean {

    //每个对象在数据库中唯一的id
    @DatabaseField(canBeNull = false, id = true,columnName = "macfacid")
    private String macfacid;

    @DatabaseField(columnName = "macfac_name")
    private String macfacName;

    @DatabaseField(columnName = "user_role_id")
    private String userRoleId;

    @DatabaseField(columnName = "user_company_id")
    private String userCompanyId;

    public String getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserCompanyId() {
        return userCompanyId;
    }

    public void setUserCompanyId(String userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    /**
     * ORMLite sets this lazy collection when it loads a row, and with eager false it fetches the
     * child rows only when the collection is iterated. It stays null on a bean built in code.
     */
    @ForeignCollectionField(eager = false)
    public ForeignCollection<FactoryCompanyBean> companyList = null;

    public String getMacfacid() {
        return macfacid;
    }

    public void setMacfacid(String macfacid) {
        this.macfacid = macfacid;
    }

    public String getMacfacName() {
        return macfacName;
    }

    public void setMacfacName(String macfacName) {
        this.macfacName = macfacName;
    }
}
