/*
 * A singleton ORMLite DAO for OperaOneListBean.operaListDataBean rows, built once by getInstance
 * from DatabaseHelper. It can add, batch save, update, delete one row or all rows, and close the
 * helper; it runs no queries. Every SQL failure is caught and printed, not thrown, so callers
 * learn of failure only through deleteAll returning -1.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class CompanyMacDao {
    private static CompanyMacDao instance=null;
    private DatabaseHelper helper;
    private Dao<OperaOneListBean.operaListDataBean,Integer> companyMacDaoOpe;

    public CompanyMacDao(Context context){
        try {
            helper=DatabaseHelper.getHelper(context);
            companyMacDaoOpe=helper.getDao(OperaOneListBean.operaListDataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**双重锁实现单例模式*/
    public static CompanyMacDao getInstance(Context context){
        // The second check inside the lock keeps two threads that both saw null from creating two
        // instances.
        if (instance==null){
            synchronized (CompanyMacDao.class){
                if (instance==null){
                    instance=new CompanyMacDao(context);
                }
            }
        }
        return instance;
    }

    public void add(OperaOneListBean.operaListDataBean macGroupBean) {
        try {
            companyMacDaoOpe.create(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike CompanyGroupDao, this keeps each bean's own id, so an incoming row with an existing
     * id replaces that row. A null list or any failure inside the batch is caught and printed
     * only.
     */
    public void addBatchTask(final List<OperaOneListBean.operaListDataBean> list) {
        try {
            companyMacDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (OperaOneListBean.operaListDataBean article : list) {
                        // createOrUpdate chooses between insert and update by whether this id is
                        // already in the table.
                        companyMacDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(OperaOneListBean.operaListDataBean macGroupBean) {
        try {
            companyMacDaoOpe.update(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(OperaOneListBean.operaListDataBean macGroupBean) {
        try {
            companyMacDaoOpe.delete(macGroupBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int deleteAll() {
        // -1 stays the result when the delete throws; otherwise the count of removed rows is
        // returned, and that count is 0 on an empty table.
        int number = -1;
        try {
            DeleteBuilder<OperaOneListBean.operaListDataBean, Integer> deleteBuilder = companyMacDaoOpe.deleteBuilder();
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    public void close() {
        // The static instance is not cleared here, so a later getInstance returns this object with
        // its helper already closed.
        helper.close();
    }
}
