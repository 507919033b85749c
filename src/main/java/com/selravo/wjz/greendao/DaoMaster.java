/*
 * Registers the DAO classes with greenDAO at schema version 4 and hands out DaoSessions that share
 * their configurations. createAllTables builds every table on first creation and then seeds data
 * through PresenterController. DevOpenHelper is the shared open helper: it opens the "wjzdb"
 * database, and its onUpgrade applies schema steps chosen by the old and new version numbers. The
 * system-table helpers drop and rebuild one fixed group of tables, which the upgrade path then
 * reseeds.
 */
package com.selravo.wjz.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.common.logging.LogManager;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    public static final String TAG = DaoMaster.class.getSimpleName();
    /**
     * Passed both to the base master and to the open helper, so raising it makes the helper call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CountryExchangeDbDao.createTable(db, ifNotExists);
        ExchangeRateDbDao.createTable(db, ifNotExists);
        SheetTempleteDbDao.createTable(db, ifNotExists);
        CatalogDbDao.createTable(db, ifNotExists);
        SheetCatalogDbDao.createTable(db, ifNotExists);
        UserSheetDbDao.createTable(db, ifNotExists);
        ThemeDbDao.createTable(db, ifNotExists);
        UserSheetChildDbDao.createTable(db, ifNotExists);
        UserSheetShareDbDao.createTable(db, ifNotExists);
        UserSheetCatalogDbDao.createTable(db, ifNotExists);
        UserMemberDbDao.createTable(db, ifNotExists);
        UserPayChannelDbDao.createTable(db, ifNotExists);
        UserBillDbDao.createTable(db, ifNotExists);
        ResourceStatusDbDao.createTable(db, ifNotExists);
        BudgetAdviceDbDao.createTable(db, ifNotExists);
        UserBudgetDbDao.createTable(db, ifNotExists);
        // Runs after every createTable call above, so any table it writes to already exists.
        PresenterController.getInstance().importInitData(db);
    }
    
    /**
     * Drops the same eight tables that createSystemTables rebuilds, leaving the tables outside
     * this group and their rows in place.
     */
    private static void dropSystemTables(Database db, boolean ifExists) {
        UserMemberDbDao.dropTable(db, ifExists);
        UserPayChannelDbDao.dropTable(db, ifExists);
        ExchangeRateDbDao.dropTable(db, ifExists);
        CatalogDbDao.dropTable(db, ifExists);
        SheetCatalogDbDao.dropTable(db, ifExists);
        ThemeDbDao.dropTable(db, ifExists);
        SheetTempleteDbDao.dropTable(db, ifExists);
        CountryExchangeDbDao.dropTable(db, ifExists);

    }

    private static void createSystemTables(Database db, boolean ifNotExists) {
        UserMemberDbDao.createTable(db, ifNotExists);
        UserPayChannelDbDao.createTable(db, ifNotExists);
        ExchangeRateDbDao.createTable(db, ifNotExists);
        CatalogDbDao.createTable(db, ifNotExists);
        SheetCatalogDbDao.createTable(db, ifNotExists);
        ThemeDbDao.createTable(db, ifNotExists);
        SheetTempleteDbDao.createTable(db, ifNotExists);
        CountryExchangeDbDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap, which every session built below
     * receives.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CountryExchangeDbDao.class);
        registerDaoClass(ExchangeRateDbDao.class);
        registerDaoClass(SheetTempleteDbDao.class);
        registerDaoClass(CatalogDbDao.class);
        registerDaoClass(SheetCatalogDbDao.class);
        registerDaoClass(UserSheetDbDao.class);
        registerDaoClass(ThemeDbDao.class);
        registerDaoClass(UserSheetChildDbDao.class);
        registerDaoClass(UserSheetShareDbDao.class);
        registerDaoClass(UserBillBudgetDbDao.class);
        registerDaoClass(UserSheetCatalogDbDao.class);
        registerDaoClass(UserMemberDbDao.class);
        registerDaoClass(UserPayChannelDbDao.class);
        registerDaoClass(UserBillDbDao.class);
        registerDaoClass(ResourceStatusDbDao.class);
        registerDaoClass(BudgetAdviceDbDao.class);
        registerDaoClass(UserBudgetDbDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope makes a session reuse one entity instance per key for as long
        // as that session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Singleton helper that upgrades the schema step by step from the old version.
     */
    public static class DevOpenHelper extends OpenHelperBase {

        /**
         * Holds the application context rather than an activity context, which is why the
         * static-field lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private static volatile DevOpenHelper instance;

        /**
         * Double-checked locking: the volatile field plus the second null check inside the lock
         * make concurrent first calls build only one helper.
         */
        public static DevOpenHelper getInstance() {
            if (instance == null) {
                synchronized (DevOpenHelper.class) {
                    if (instance == null) {
                        instance = new DevOpenHelper(MyApplication.getAppContext().getApplicationContext(), "wjzdb");
                    }
                }
            }
            return instance;
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogManager.getLogger(TAG).log("Upgrading schema from version " + oldVersion + " to " + newVersion, new Object[0]);
            // Only a database that starts at version 1 gets these two tables; on a newer database
            // they already exist, and the true flag makes a repeated call a no-op anyway.
            if (oldVersion == 1 && newVersion >= 2) {
                ResourceStatusDbDao.createTable(db, true);
                BudgetAdviceDbDao.createTable(db, true);
            }
            // Runs whenever the target version is 3 or higher, whatever the old version was.
            // Upgrading 1 to 4 runs all three blocks, and upgrading 3 to 4 still drops, rebuilds
            // and reseeds the system tables.
            if (newVersion >= 3) {
                dropSystemTables(db, true);
                createSystemTables(db, true);
                PresenterController.getInstance().importInitData(db);
            }
            // UserBillBudgetDbDao's table is dropped and UserBudgetDbDao's table is created in its
            // place, each guarded so it runs without error whether or not the table exists.
            if (newVersion >= 4) {
                UserBillBudgetDbDao.dropTable(db, true);
                UserBudgetDbDao.createTable(db, true);
            }
        }
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} when the database is created.
     */
    public static abstract class OpenHelperBase extends DatabaseOpenHelper {

        public OpenHelperBase(Context context, String name) {
            // Ties the database file to SCHEMA_VERSION, so the helper compares the stored version
            // with it when the database is opened.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            LogManager.getLogger(TAG).log("Creating tables for schema version " + SCHEMA_VERSION, new Object[0]);
            // Uses false because on a new database none of these tables can exist yet.
            createAllTables(db, false);
        }
    }

}
