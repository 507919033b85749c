/*
 * Builds one session over a Database that owns a DAO for each of seventeen entity tables and hands
 * them out. The constructor clones each table's DaoConfig from the shared map and gives the clone
 * an identity scope of the requested type. It then builds the DAO on that clone with this session
 * as owner, and registers the DAO under its entity class. The clones are the state the session
 * shares with its DAOs, so clear() acts on the same configs the DAOs read. Configs must be
 * prepared before DAOs are built, and DAOs before they are registered, which is the order the
 * constructor follows.
 */
package com.selravo.wjz.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's config; each DAO below is built on the matching one, and
     * clear() empties their identity scopes.
     */
    private final DaoConfig countryExchangeDbDaoConfig;
    private final DaoConfig exchangeRateDbDaoConfig;
    private final DaoConfig sheetTempleteDbDaoConfig;
    private final DaoConfig catalogDbDaoConfig;
    private final DaoConfig sheetCatalogDbDaoConfig;
    private final DaoConfig userSheetDbDaoConfig;
    private final DaoConfig themeDbDaoConfig;
    private final DaoConfig userSheetChildDbDaoConfig;
    private final DaoConfig userSheetShareDbDaoConfig;
    private final DaoConfig userBillBudgetDbDaoConfig;
    private final DaoConfig userSheetCatalogDbDaoConfig;
    private final DaoConfig userMemberDbDaoConfig;
    private final DaoConfig userPayChannelDbDaoConfig;
    private final DaoConfig userBillDbDaoConfig;
    private final DaoConfig resourceStatusDbDaoConfig;
    private final DaoConfig userBudgetDbDaoConfig;
    private final DaoConfig budgetAdviceDbDaoConfig;

    /**
     * Built once in the constructor and never reassigned, so a getter returns the same instance on
     * every call.
     */
    private final CountryExchangeDbDao countryExchangeDbDao;
    private final ExchangeRateDbDao exchangeRateDbDao;
    private final SheetTempleteDbDao sheetTempleteDbDao;
    private final CatalogDbDao catalogDbDao;
    private final SheetCatalogDbDao sheetCatalogDbDao;
    private final UserSheetDbDao userSheetDbDao;
    private final ThemeDbDao themeDbDao;
    private final UserSheetChildDbDao userSheetChildDbDao;
    private final UserSheetShareDbDao userSheetShareDbDao;
    private final UserBillBudgetDbDao userBillBudgetDbDao;
    private final UserSheetCatalogDbDao userSheetCatalogDbDao;
    private final UserMemberDbDao userMemberDbDao;
    private final UserPayChannelDbDao userPayChannelDbDao;
    private final UserBillDbDao userBillDbDao;
    private final ResourceStatusDbDao resourceStatusDbDao;
    private final UserBudgetDbDao userBudgetDbDao;
    private final BudgetAdviceDbDao budgetAdviceDbDao;

    /**
     * The map must hold an entry for each of the seventeen DAO classes read below; a missing key
     * makes get return null, and the clone call on it throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map's config is cloned before initIdentityScope, so the scope is set on this
        // session's copy and the same map can back other sessions, each with its own scope. With
        // IdentityScopeType.None no entity cache is kept; otherwise loaded entities are cached by
        // key.
        countryExchangeDbDaoConfig = daoConfigMap.get(CountryExchangeDbDao.class).clone();
        countryExchangeDbDaoConfig.initIdentityScope(identityScopeType);

        exchangeRateDbDaoConfig = daoConfigMap.get(ExchangeRateDbDao.class).clone();
        exchangeRateDbDaoConfig.initIdentityScope(identityScopeType);

        sheetTempleteDbDaoConfig = daoConfigMap.get(SheetTempleteDbDao.class).clone();
        sheetTempleteDbDaoConfig.initIdentityScope(identityScopeType);

        catalogDbDaoConfig = daoConfigMap.get(CatalogDbDao.class).clone();
        catalogDbDaoConfig.initIdentityScope(identityScopeType);

        sheetCatalogDbDaoConfig = daoConfigMap.get(SheetCatalogDbDao.class).clone();
        sheetCatalogDbDaoConfig.initIdentityScope(identityScopeType);

        userSheetDbDaoConfig = daoConfigMap.get(UserSheetDbDao.class).clone();
        userSheetDbDaoConfig.initIdentityScope(identityScopeType);

        themeDbDaoConfig = daoConfigMap.get(ThemeDbDao.class).clone();
        themeDbDaoConfig.initIdentityScope(identityScopeType);

        userSheetChildDbDaoConfig = daoConfigMap.get(UserSheetChildDbDao.class).clone();
        userSheetChildDbDaoConfig.initIdentityScope(identityScopeType);

        userSheetShareDbDaoConfig = daoConfigMap.get(UserSheetShareDbDao.class).clone();
        userSheetShareDbDaoConfig.initIdentityScope(identityScopeType);

        userBillBudgetDbDaoConfig = daoConfigMap.get(UserBillBudgetDbDao.class).clone();
        userBillBudgetDbDaoConfig.initIdentityScope(identityScopeType);

        userSheetCatalogDbDaoConfig = daoConfigMap.get(UserSheetCatalogDbDao.class).clone();
        userSheetCatalogDbDaoConfig.initIdentityScope(identityScopeType);

        userMemberDbDaoConfig = daoConfigMap.get(UserMemberDbDao.class).clone();
        userMemberDbDaoConfig.initIdentityScope(identityScopeType);

        userPayChannelDbDaoConfig = daoConfigMap.get(UserPayChannelDbDao.class).clone();
        userPayChannelDbDaoConfig.initIdentityScope(identityScopeType);

        userBillDbDaoConfig = daoConfigMap.get(UserBillDbDao.class).clone();
        userBillDbDaoConfig.initIdentityScope(identityScopeType);

        resourceStatusDbDaoConfig = daoConfigMap.get(ResourceStatusDbDao.class).clone();
        resourceStatusDbDaoConfig.initIdentityScope(identityScopeType);

        userBudgetDbDaoConfig = daoConfigMap.get(UserBudgetDbDao.class).clone();
        userBudgetDbDaoConfig.initIdentityScope(identityScopeType);

        budgetAdviceDbDaoConfig = daoConfigMap.get(BudgetAdviceDbDao.class).clone();
        budgetAdviceDbDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are created only after every config has its identity scope, because each DAO
        // receives its config at construction; passing this ties each DAO to this session.
        countryExchangeDbDao = new CountryExchangeDbDao(countryExchangeDbDaoConfig, this);
        exchangeRateDbDao = new ExchangeRateDbDao(exchangeRateDbDaoConfig, this);
        sheetTempleteDbDao = new SheetTempleteDbDao(sheetTempleteDbDaoConfig, this);
        catalogDbDao = new CatalogDbDao(catalogDbDaoConfig, this);
        sheetCatalogDbDao = new SheetCatalogDbDao(sheetCatalogDbDaoConfig, this);
        userSheetDbDao = new UserSheetDbDao(userSheetDbDaoConfig, this);
        themeDbDao = new ThemeDbDao(themeDbDaoConfig, this);
        userSheetChildDbDao = new UserSheetChildDbDao(userSheetChildDbDaoConfig, this);
        userSheetShareDbDao = new UserSheetShareDbDao(userSheetShareDbDaoConfig, this);
        userBillBudgetDbDao = new UserBillBudgetDbDao(userBillBudgetDbDaoConfig,this);
        userSheetCatalogDbDao = new UserSheetCatalogDbDao(userSheetCatalogDbDaoConfig,this);
        userMemberDbDao = new UserMemberDbDao(userMemberDbDaoConfig,this);
        userPayChannelDbDao = new UserPayChannelDbDao(userPayChannelDbDaoConfig,this);
        userBillDbDao = new UserBillDbDao(userBillDbDaoConfig,this);
        resourceStatusDbDao = new ResourceStatusDbDao(resourceStatusDbDaoConfig,this);
        userBudgetDbDao = new UserBudgetDbDao(userBudgetDbDaoConfig, this);
        budgetAdviceDbDao = new BudgetAdviceDbDao(budgetAdviceDbDaoConfig, this);

        // Registration maps each entity class to its DAO, so the generic session methods that take
        // an entity or its class, such as insert, update, delete and load, reach the right table;
        // an entity class without an entry here cannot be handled through them.
        registerDao(CountryExchangeDb.class, countryExchangeDbDao);
        registerDao(ExchangeRateDb.class, exchangeRateDbDao);
        registerDao(SheetTempleteDb.class, sheetTempleteDbDao);
        registerDao(CatalogDb.class, catalogDbDao);
        registerDao(SheetCatalogDb.class, sheetCatalogDbDao);
        registerDao(UserSheetDb.class, userSheetDbDao);
        registerDao(ThemeDb.class, themeDbDao);
        registerDao(UserSheetChildDb.class, userSheetChildDbDao);
        registerDao(UserSheetShareDb.class, userSheetShareDbDao);
        registerDao(UserBillBudgetDb.class, userBillBudgetDbDao);
        registerDao(UserSheetCatalogDb.class, userSheetCatalogDbDao);
        registerDao(UserMemberDb.class, userMemberDbDao);
        registerDao(UserPayChannelDb.class, userPayChannelDbDao);
        registerDao(UserBillDb.class, userBillDbDao);
        registerDao(ResourceStatusDb.class, resourceStatusDbDao);
        registerDao(UserBudgetDb.class, userBudgetDbDao);
        registerDao(BudgetAdviceDb.class, budgetAdviceDbDao);
    }
    
    /**
     * Empties the identity scope of each of the seventeen configs, so later loads read rows from
     * the database instead of returning cached instances; entity objects callers already hold are
     * left as they are but are no longer the instances the session returns for those keys.
     */
    public void clear() {
        countryExchangeDbDaoConfig.clearIdentityScope();
        exchangeRateDbDaoConfig.clearIdentityScope();
        sheetTempleteDbDaoConfig.clearIdentityScope();
        catalogDbDaoConfig.clearIdentityScope();
        sheetCatalogDbDaoConfig.clearIdentityScope();
        userSheetDbDaoConfig.clearIdentityScope();
        themeDbDaoConfig.clearIdentityScope();
        userSheetChildDbDaoConfig.clearIdentityScope();
        userSheetShareDbDaoConfig.clearIdentityScope();
        userBillBudgetDbDaoConfig.clearIdentityScope();
        userSheetCatalogDbDaoConfig.clearIdentityScope();
        userMemberDbDaoConfig.clearIdentityScope();
        userPayChannelDbDaoConfig.clearIdentityScope();
        userBillDbDaoConfig.clearIdentityScope();
        resourceStatusDbDaoConfig.clearIdentityScope();
        userBudgetDbDaoConfig.clearIdentityScope();
        budgetAdviceDbDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter below returns the DAO built in the constructor, so all callers share one
     * instance per table, and with it that table's identity scope.
     */
    public CountryExchangeDbDao getCountryExchangeDbDao() {
        return countryExchangeDbDao;
    }

    public ExchangeRateDbDao getExchangeRateDbDao() {
        return exchangeRateDbDao;
    }

    public SheetTempleteDbDao getSheetTempleteDbDao() {
        return sheetTempleteDbDao;
    }

    public CatalogDbDao getCatalogDbDao() {
        return catalogDbDao;
    }

    public SheetCatalogDbDao getSheetCatalogDbDao() {
        return sheetCatalogDbDao;
    }

    public UserSheetDbDao getUserSheetDbDao() {
        return userSheetDbDao;
    }

    public ThemeDbDao getThemeDbDao() {
        return themeDbDao;
    }

    public UserSheetChildDbDao getUserSheetChildDbDao() {
        return userSheetChildDbDao;
    }

    public UserSheetShareDbDao getUserSheetShareDbDao() {
        return userSheetShareDbDao;
    }

    public UserBillBudgetDbDao getUserBillBudgetDbDao(){return userBillBudgetDbDao;}

    public UserSheetCatalogDbDao getUserSheetCatalogDbDao(){return userSheetCatalogDbDao;}

    public UserMemberDbDao getUserMemberDbDao(){return userMemberDbDao;}

    public UserPayChannelDbDao getUserPayChannelDbDao(){return userPayChannelDbDao;}

    public UserBillDbDao getUserBillDbDao(){return userBillDbDao;}

    public UserBudgetDbDao getUserBudgetDbDao(){return userBudgetDbDao;}

    public BudgetAdviceDbDao getBudgetAdviceDbDao(){return budgetAdviceDbDao;}
}
