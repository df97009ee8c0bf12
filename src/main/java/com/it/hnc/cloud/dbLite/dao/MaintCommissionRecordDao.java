/*
 * A singleton ORMLite DAO for CommissionRecord rows, built once by getInstance from
 * DatabaseHelper. It supports single add, update and delete, a batch create-or-update, delete-all,
 * and two reads: all rows, or rows for one machine serial. Every SQLException is printed rather
 * than thrown, so reads return null and deleteAll returns -1 on failure, and write failures are
 * silent.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;
import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MaintCommissionRecordDao {
    private static MaintCommissionRecordDao instance=null;
    private DatabaseHelper helper;
    private Dao<CommissionRecord,Integer> factoryGroupDaoOpe;

    public MaintCommissionRecordDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            factoryGroupDaoOpe=helper.getDao(CommissionRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static MaintCommissionRecordDao getInstance(Context context){
        // The unlocked check returns quickly once built; the locked recheck ensures only one
        // instance is created when threads race.
        if (instance==null){
            synchronized (MaintCommissionRecordDao.class){
                if (instance==null){
                    instance=new MaintCommissionRecordDao(context);
                }
            }
        }
        return instance;
    }

    public void add(CommissionRecord orderDto) {
        try {
            // create inserts a new row, and the underlying Dao throws if a row with the same id
            // already exists; that exception is printed here and the record is not saved.
            factoryGroupDaoOpe.create(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records keep their own ids, and createOrUpdate either inserts or overwrites by id. Any
     * exception, including one from a null list, is caught and printed.
     */
    public void addBatchTask(final List<CommissionRecord> list) {
        try {
            factoryGroupDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (CommissionRecord article : list) {
                        factoryGroupDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(CommissionRecord orderDto) {
        try {
            factoryGroupDaoOpe.update(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(CommissionRecord orderDto) {
        try {
            factoryGroupDaoOpe.delete(orderDto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int deleteAll() {
        int number = -1;
        try {
            // The builder has no where clause, so every commission record is deleted; the result
            // is that count, or -1 on failure.
            DeleteBuilder<CommissionRecord, Integer> deleteBuilder = factoryGroupDaoOpe.deleteBuilder();
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public List<CommissionRecord> queryAll() {
        List<CommissionRecord> query = null;
        try {
            // Returns null rather than an empty list when the query throws.
            query = factoryGroupDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public List<CommissionRecord> queryById(String macSN, Date begintime, Date endtime) {
        List<CommissionRecord> query = null;
        try {
            QueryBuilder<CommissionRecord, Integer> builder = factoryGroupDaoOpe.queryBuilder();
            // This selects rows whose macSN column equals macSN and returns an empty list if none
            // match.
            query = builder.where().eq("macSN",macSN).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return query;
    }

    public void close() {
        // The static instance is not cleared, so later getInstance calls return this object with
        // its helper closed.
        helper.close();
    }
}
