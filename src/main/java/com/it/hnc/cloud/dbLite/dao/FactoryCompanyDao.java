/*
 * A singleton ORMLite DAO for FactoryCompanyBean rows, which FactoryGroupBean reaches through its
 * lazy companyList collection. getInstance builds it once from DatabaseHelper, and the methods
 * cover single add, update and delete, a batch create-or-update, delete-all and close. SQL errors
 * are printed and swallowed, with -1 from deleteAll as the only signal.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.it.hnc.cloud.dbLite.bean.FactoryCompanyBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class FactoryCompanyDao {
    private static FactoryCompanyDao instance=null;
    private DatabaseHelper helper;
    private Dao<FactoryCompanyBean,Integer> factoryGroupDaoOpe;

    public FactoryCompanyDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            factoryGroupDaoOpe=helper.getDao(FactoryCompanyBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static FactoryCompanyDao getInstance(Context context){
        // The unlocked first check avoids taking the class lock once the instance exists.
        if (instance==null){
            synchronized (FactoryCompanyDao.class){
                if (instance==null){
                    instance=new FactoryCompanyDao(context);
                }
            }
        }
        return instance;
    }

    public void add(FactoryCompanyBean entity) {
        try {
            factoryGroupDaoOpe.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Beans are saved with their ids unchanged; createOrUpdate inserts new ids and overwrites rows
     * whose ids already exist. Any exception in the loop, including one from a null list, is
     * caught and printed.
     */
    public void addBatchTask(final List<FactoryCompanyBean> list) {
        try {
            factoryGroupDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (FactoryCompanyBean article : list) {
                        factoryGroupDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(FactoryCompanyBean entity) {
        try {
            factoryGroupDaoOpe.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(FactoryCompanyBean entity) {
        try {
            factoryGroupDaoOpe.delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int deleteAll() {
        int number = -1;
        try {
            // The unconstrained builder removes every row; -1 is returned only when the delete
            // throws.
            DeleteBuilder<FactoryCompanyBean, Integer> deleteBuilder = factoryGroupDaoOpe.deleteBuilder();
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void close() {
        // This closes the helper from DatabaseHelper.getHelper; the static instance remains set
        // afterwards.
        helper.close();
    }

}
