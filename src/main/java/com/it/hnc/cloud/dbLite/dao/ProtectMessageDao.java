/*
 * Wraps an ORMLite Dao for ProtectMessageBean rows keyed by Integer, offering add, batch save,
 * update, delete, clear-all and three queries. getInstance lazily builds one shared object, and
 * every data method goes through the Dao fetched from DatabaseHelper in the constructor. Caught
 * SQL failures are printed and swallowed, so callers get null lists, a count of -1 or a write that
 * silently did nothing instead of an exception. close releases the helper that the shared instance
 * still holds.
 */
package com.it.hnc.cloud.dbLite.dao;

import android.content.Context;

import com.it.hnc.cloud.dbLite.DatabaseHelper;
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ProtectMessageDao {
    /**
     * Set once in the constructor; it stays null if helper.getDao throws.
     */
    private Dao<ProtectMessageBean, Integer> messageDaoOpe;
    private DatabaseHelper helper;
    /**
     * Created by the first getInstance call; later calls ignore their context argument and return
     * this same object.
     */
    private static ProtectMessageDao instance;

    public ProtectMessageDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            messageDaoOpe = helper.getDao(ProtectMessageBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ProtectMessageDao getInstance(Context context) {
        // The outer check avoids locking once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ProtectMessageDao.class) {
                if (instance == null) {
                    instance = new ProtectMessageDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 数据库操作
     **/

    public void add(ProtectMessageBean message) {
        try {
            messageDaoOpe.create(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量添加  当存在需要批量保存入库的使用此方式
     */
    public void addBatchTask(final List<ProtectMessageBean> list) {
        try {
            // Runs the loop as one ORMLite batch task. createOrUpdate inserts rows whose id is new
            // and updates existing ones, so resaving the same list does not duplicate rows.
            messageDaoOpe.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (ProtectMessageBean article : list) {
                        messageDaoOpe.createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 更新一条数据
    public void update(ProtectMessageBean object) {
        try {
            messageDaoOpe.update(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    // 删除一条数据
    public void delete(ProtectMessageBean object) {
        try {
            messageDaoOpe.delete(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    // 查询所有数据
    public List<ProtectMessageBean> queryAll() {
        // Stays null when the query fails; an empty table yields an empty list, not null.
        List<ProtectMessageBean> list = null;
        try {
            list = messageDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    // 根据用户名获取数据
    public List<ProtectMessageBean> queryByUser(String userName) {
        List<ProtectMessageBean> list = null;
        try {
            // "username" must match the column name mapped in ProtectMessageBean, or the query
            // throws and null is returned.
            list = messageDaoOpe.queryBuilder().where().eq("username", userName).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据用户名获取未读的数据
     */
    public List<ProtectMessageBean> queryByUserAndReaded(String userName) {
        List<ProtectMessageBean> list = null;
        try {
            // Keeps rows for this user whose hasRead column is false, i.e. the unread messages.
            list = messageDaoOpe.queryBuilder().where().eq("username", userName).and().eq("hasRead", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 清空表数据
     *
     */
    public int deleteAll() {
        // -1 marks failure; otherwise the number of rows removed, 0 for an already empty table.
        int number = -1;
        try {
            // A delete builder with no where clause removes every row in the table.
            number = messageDaoOpe.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * The static instance keeps its reference after this, so later getInstance calls return the
     * same object with the same Dao.
     */
    public void close() {
        helper.close();
    }
}
