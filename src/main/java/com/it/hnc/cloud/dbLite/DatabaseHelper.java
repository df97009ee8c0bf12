package com.it.hnc.cloud.dbLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.it.hnc.cloud.bean.MacGroupBean;
import com.it.hnc.cloud.bean.OperaOneListBean;
import com.it.hnc.cloud.bean.maintenanceBean.CommissionRecord;
import com.it.hnc.cloud.bean.operaTwoBJ.guestMapPointBean;
import com.it.hnc.cloud.dbLite.bean.FactoryCompanyBean;
import com.it.hnc.cloud.dbLite.bean.FactoryGroupBean;
import com.it.hnc.cloud.dbLite.bean.ProtectMessageBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's local ORMLite database: the caches of groups, machines, makers, companies and map
 * points, the commissioning records and the maintenance messages. One helper per application.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hnc_cloud.db";
    /**
     * Raising this runs onUpgrade, which drops every table in TABLES, including the commissioning
     * records and the read flags of the messages.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Every table a DAO in dbLite.dao works on.
     */
    private static final Class<?>[] TABLES = {
            MacGroupBean.class,
            OperaOneListBean.operaListDataBean.class,
            FactoryGroupBean.class,
            FactoryCompanyBean.class,
            guestMapPointBean.class,
            CommissionRecord.class,
            ProtectMessageBean.class};

    private static DatabaseHelper instance;

    /**
     * The application context, not the caller's, so the shared helper never keeps an Activity
     * alive.
     */
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * The shared helper; a new one is opened when the last was closed or belongs to another
     * application instance.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // A helper whose database was closed is replaced rather than reused, so callers always get
        // an open one.
        if (instance == null || instance.appContext != appContext || !instance.isOpen()) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation surfaces as an
            // unchecked exception and stops opening the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables are only caches of server data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // ignoreErrors is true, so a table missing from the old schema does not abort the
                // upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates all tables only after every drop succeeded.
        onCreate(database, connectionSource);
    }
}
