/*
 * A singleton ORMLite DAO for guestMapPointBean rows, built once by getInstance from
 * DatabaseHelper. It offers only add, a batch create-or-update, queryAll, deleteAll and close,
 * with no update or single delete. A typical refresh is deleteAll followed by addBatchTask. Errors
 * are printed rather than thrown: queryAll returns null and deleteAll returns -1 on failure.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class FactoryGroupMapDao {
    private static FactoryGroupMapDao instance=null;
    private DatabaseHelper helper;
    private Dao<guestMapPointBean,Integer> companyMapDaoOpe;

    public FactoryGroupMapDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            companyMapDaoOpe=helper.getDao(guestMapPointBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static FactoryGroupMapDao getInstance(Context context){
        // The lock is taken only while the instance is still null, and the inner check stops a
        // second construction by a thread that waited on the lock.
        if (instance==null){
            synchronized (FactoryGroupMapDao.class){
                if (instance==null){
                    instance=new FactoryGroupMapDao(context);
                }
            }
        }
        return instance;
    }

    public void add(guestMapPointBean macGroupBean) {
        try {
            companyMapDaoOpe.create(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids are kept as given, so a point whose id is already stored overwrites that row. Any
     * exception inside the batch is printed and dropped.
     */
    public void addBatchTask(final List<guestMapPointBean> list) {
        try {
            companyMapDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (guestMapPointBean article : list) {
                        companyMapDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<guestMapPointBean> queryAll() {
        List<guestMapPointBean> query = null;
        try {
            // Returns null, not an empty list, if the query throws.
            query = companyMapDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public int deleteAll() {
        int number = -1;
        try {
            // The builder has no conditions, so every stored point is removed.
            DeleteBuilder<guestMapPointBean, Integer> deleteBuilder = companyMapDaoOpe.deleteBuilder();
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void close() {
        // This closes the helper from DatabaseHelper.getHelper; the static instance stays set.
        helper.close();
    }

}
