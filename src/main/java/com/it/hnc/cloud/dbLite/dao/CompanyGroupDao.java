/*
 * A process-wide singleton that reads and writes MacGroupBean rows through an ORMLite Dao taken
 * from DatabaseHelper. getInstance builds it once from the first Context given, and every method
 * then works on that one Dao. Each method catches its failure, prints the stack trace and returns
 * a fallback instead of throwing: null for queries, -1 for deleteAll, nothing for writes.
 * addBatchTask changes each bean's id before saving, so rows written by it are keyed differently
 * from rows written by add.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class CompanyGroupDao {
    /**
     * The instance is built on the first getInstance call; later calls ignore their Context
     * argument.
     */
    private static CompanyGroupDao instance=null;
    private DatabaseHelper helper;
    /**
     * This stays null if getDao fails in the constructor. In that case the methods that catch only
     * SQLException throw NullPointerException to the caller.
     */
    private Dao<MacGroupBean,Integer> factoryGroupDaoOpe;

    public CompanyGroupDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            factoryGroupDaoOpe=helper.getDao(MacGroupBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static CompanyGroupDao getInstance(Context context){
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops two racing threads from each constructing one.
        if (instance==null){
            synchronized (CompanyGroupDao.class){
                if (instance==null){
                    instance=new CompanyGroupDao(context);
                }
            }
        }
        return instance;
    }

    public void add(MacGroupBean macGroupBean) {
        try {
            factoryGroupDaoOpe.create(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addBatchTask(final List<MacGroupBean> list) {
        try {
            factoryGroupDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MacGroupBean article : list) {
                        // Each id becomes id + "-" + user name; for example, id "7" with user "u1"
                        // is saved as "7-u1". The change is made in place on the caller's beans,
                        // so passing the same beans again appends a second suffix, giving
                        // "7-u1-u1".
                        article.setId(article.getId()+"-"+article.getUser_name());
                        // createOrUpdate inserts when no row has this id and otherwise updates the
                        // matching row.
                        factoryGroupDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(MacGroupBean macGroupBean) {
        try {
            factoryGroupDaoOpe.update(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(MacGroupBean macGroupBean) {
        try {
            factoryGroupDaoOpe.delete(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int deleteAll() {
        int number = -1;
        try {
            // A DeleteBuilder with no where clause deletes every row in the table; the result is
            // the deleted count, or -1 if the delete threw.
            DeleteBuilder<MacGroupBean, Integer> deleteBuilder = factoryGroupDaoOpe.deleteBuilder();
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public List<MacGroupBean> queryAll() {
        List<MacGroupBean> query = null;
        try {
            // Returns null, not an empty list, when the query throws.
            query = factoryGroupDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public List<MacGroupBean> queryById(String id, String name) {
        List<MacGroupBean> query = null;
        try {
            QueryBuilder<MacGroupBean, Integer> builder = factoryGroupDaoOpe.queryBuilder();
            // Both conditions must match: the company_id column equals id and the user_name column
            // equals name. The result is null on failure.
            query = builder.where().eq("company_id", id).and().eq("user_name", name).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public void close() {
        // This closes the helper obtained from DatabaseHelper.getHelper but leaves the static
        // instance set, so getInstance keeps returning this same object.
        helper.close();
    }
}
