/*
 * A singleton ORMLite DAO for FactoryGroupBean rows in tb_factory_group. getInstance builds it
 * once from DatabaseHelper, and the methods share one Dao for writes, delete-all and two reads.
 * addBatchTask builds each row key from the group id plus the user role, so the same group saved
 * under two roles becomes two rows, and queryById then selects rows by company. Failures are
 * printed, not thrown: reads return null and deleteAll returns -1.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.it.hnc.cloud.dbLite.bean.FactoryGroupBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class FactoryGroupDao {
    private static FactoryGroupDao instance=null;
    private DatabaseHelper helper;
    private Dao<FactoryGroupBean,Integer> factoryGroupDaoOpe;

    public FactoryGroupDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            factoryGroupDaoOpe=helper.getDao(FactoryGroupBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static FactoryGroupDao getInstance(Context context){
        // The check runs twice, once before and once inside the lock, so only the first caller's
        // Context is used to build the instance.
        if (instance==null){
            synchronized (FactoryGroupDao.class){
                if (instance==null){
                    instance=new FactoryGroupDao(context);
                }
            }
        }
        return instance;
    }

    public void add(FactoryGroupBean orderDto) {
        try {
            factoryGroupDaoOpe.create(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addBatchTask(final List<FactoryGroupBean> list) {
        try {
            factoryGroupDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FactoryGroupBean article : list) {
                        // macfacid is the table's id column, so this suffix decides the row key;
                        // for example, id "F01" with role "3" is stored as "F01-3". The beans are
                        // changed in place, and saving them again through this method yields
                        // "F01-3-3".
                        article.setMacfacid(article.getMacfacid()+"-"+article.getUserRoleId());
                        // createOrUpdate inserts when the rewritten id is new and otherwise
                        // overwrites that row.
                        factoryGroupDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(FactoryGroupBean orderDto) {
        try {
            factoryGroupDaoOpe.update(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(FactoryGroupBean orderDto) {
        try {
            factoryGroupDaoOpe.delete(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int deleteAll() {
        int number = -1;
        try {
            DeleteBuilder<FactoryGroupBean, Integer> deleteBuilder = factoryGroupDaoOpe.deleteBuilder();
            // With no where clause, every row goes; the result is the number removed, or -1 on
            // failure.
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public List<FactoryGroupBean> queryAll() {
        List<FactoryGroupBean> query = null;
        try {
            // Returns null instead of an empty list if the query throws.
            query = factoryGroupDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public List<FactoryGroupBean> queryById(String id) {
        List<FactoryGroupBean> query = null;
        try {
            QueryBuilder<FactoryGroupBean, Integer> builder = factoryGroupDaoOpe.queryBuilder();
            // This matches rows whose user_company_id column equals id, returns an empty list when
            // none match, and returns null on failure.
            query = builder.where().eq("user_company_id", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public void close() {
        // The instance is not reset, so getInstance keeps returning this object after close.
        helper.close();
    }
}
