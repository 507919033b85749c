/*
 * Keeps one process-wide controller that tracks the signed-in user's current sheet and forwards
 * app events to registered presenters. The current sheet is held in memory, and its id is saved in
 * the "app_setting" preferences under a per-user key. Getters that read from the sheet call
 * ensureSheetLoaded first, so they lazily reload the saved sheet when memory holds none. Each
 * notify method walks the presenters list and calls only those that implement the matching
 * listener interface. notifySheetChanged may also adopt the given sheet as current, save its id
 * and reapply the theme. The class also holds UI flags, a memo of currency symbols and a one-time
 * import of bundled SQL.
 */
package com.selravo.wjz.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.home.contract.card.UserSheetContract;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;

import org.greenrobot.greendao.database.Database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 通知控制器
 *
 */
public class PresenterController {

    /**
     * Set by activate and deactivate; addPresenter reads it so that a presenter registered while
     * active gets onActivated straight away.
     */
    private boolean active;

    public boolean isChanging() {
        return changing;
    }

    public void setChanging(boolean changing) {
        this.changing = changing;
    }

    private boolean changing;

    /**
     * 状态栏风格
     */
    private int statusStyle = -10011; 

    public int getStatusStyle() {
        return statusStyle;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private boolean paused;

    public boolean isDataInserting() {
        return dataInserting;
    }

    /**
     * True from the start of importInitData until onInsertFinished runs on the main thread.
     */
    private boolean dataInserting;

    public boolean isInSync() {
        return inSync;
    }

    public void setInSync(boolean inSync) {
        this.inSync = inSync;
    }

    private boolean inSync;

    private UserSheetDb currentSheet;

    /**
     * Fetches the template from SheetTempleteCache only when the sheet has a template id and the
     * cached one is null or has a different id. The check is repeated inside the lock so that
     * concurrent callers fetch at most once. If there is no sheet or no template id, whatever
     * template was cached before is returned unchanged.
     */
    public SheetTempleteDb getSheetTemplete() {
        ensureSheetLoaded();
        if (currentSheet != null && currentSheet.getSheet_templete_id() != null && (sheetTemplete == null || sheetTemplete.getId() != currentSheet.getSheet_templete_id().longValue())) {
            synchronized (SheetTempleteDb.class) {
                if (sheetTemplete == null || sheetTemplete.getId() != currentSheet.getSheet_templete_id().longValue()) {
                    sheetTemplete = SheetTempleteCache.getInstance().getById(currentSheet.getSheet_templete_id());
                }
            }
        }
        return sheetTemplete;
    }

    /**
     * Returns 0 when there is no current sheet or the sheet has no template id.
     */
    public long getSheetTempleteId() {
        ensureSheetLoaded();
        return (currentSheet != null && currentSheet.getSheet_templete_id() != null) ? currentSheet.getSheet_templete_id() : 0L;
    }

    private SheetTempleteDb sheetTemplete;

    /**
     * Notify methods call presenters in the order they registered; contains checks keep out
     * duplicates.
     */
    private List<BasePresenter> presenters = new ArrayList<>();

    /**
     * Kept apart from presenters; these listeners are reached only through updateSheet in
     * notifySheetChanged.
     */
    private List<UserSheetContract.UserSheetPresenter> sheetListeners = new ArrayList<>();

    /**
     * Lazily creates the shared controller the first time it is requested and returns that same
     * object afterwards.
     */
    public static PresenterController getInstance() {
        if (instance == null) {
            synchronized (PresenterController.class) {
                instance = new PresenterController();
            }
        }
        return instance;
    }

    /**
     * onActivated is called before the presenter is added, and only for a new registration;
     * registering again does nothing.
     */
    public void addPresenter(BasePresenter presenter) {
        if (!presenters.contains(presenter)) {
            if (active && presenter instanceof ActivityListener) {
                ((ActivityListener) presenter).onActivated();
            }
            presenters.add(presenter);
        }
    }

    public void removePresenter(BasePresenter presenter) {
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
        }
    }

    public void addSheetListener(UserSheetContract.UserSheetPresenter listener) {
        if (!sheetListeners.contains(listener)) {
            sheetListeners.add(listener);
        }
    }

    public void removeSheetListener(UserSheetContract.UserSheetPresenter listener) {
        if (sheetListeners.contains(listener)) {
            sheetListeners.remove(listener);
        }
    }

    /**
     * Sets the flag first so that presenters registered during or after the loop also see the
     * controller as active.
     */
    public void activate() {
        active = true;
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof ActivityListener) {
                ((ActivityListener) presenter).onActivated();
            }
        }
    }

    public void deactivate() {
        active = false;
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof ActivityListener) {
                ((ActivityListener) presenter).onDeactivated();
            }
        }
    }

    public interface ActivityListener {
        void onActivated();

        void onDeactivated();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Clears memory and removes this user's saved id, so lookups return null until a sheet is
     * saved again.
     */
    public void clearCurrentSheet() {
        currentSheet = null;
        sheetTemplete = null;
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext(), "app_setting");
        preferenceHelper.remove(currentSheetKey());
    }

    /**
     * Unlike ensureSheetLoaded, restoreCurrentSheet also refreshes the template, location currency
     * and alert cache; if nothing is saved, currentSheet stays as it was.
     */
    public UserSheetDb getCurrentSheet() {
        if (currentSheet == null || currentSheet.getId() == 0) {
            restoreCurrentSheet();
        }
        return currentSheet;
    }

    /**
     * Reads storage on every call and does not change currentSheet.
     */
    public UserSheetDb getSavedSheet() {
        return loadSavedSheet();
    }

    public long getThemeId() {
        ensureSheetLoaded();
        // Falls back to 0 here, while notifySheetChanged treats a missing theme id as 1.
        return (currentSheet != null && currentSheet.getTheme_id() != null) ? currentSheet.getTheme_id() : 0;
    }

    /**
     * Calls getSheetTemplete for its side effect of refreshing the cached template, then reads the
     * field; the result is 0 when no template is found.
     */
    public int getHomeShow() {
        ensureSheetLoaded();
        getSheetTemplete();
        return sheetTemplete == null? 0:sheetTemplete.getHome_show();
    }

    public long getCurrentChildId(){
        UserSheetChildDb childDb = UserSheetChildRepository.getInstance().findFirstByUserSheetId(getCurrentSheetId());
        // Uses the first child row of the current sheet, or 0 when the repository finds none.
        return childDb == null ? 0 : childDb.getId();
    }

    public UserSheetDb loadSavedSheet() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext(), "app_setting");
        // The key includes the uid, so a uid of 42 reads "current_user_sheet_42". A stored 0 means
        // no sheet, and only positive ids are looked up.
        long sheetId = preferenceHelper.get(currentSheetKey(), 0L);
        if (sheetId > 0) {
            return UserSheetRepository.getInstance().findById(sheetId);
        } else {
            return null;
        }
    }

    public void restoreCurrentSheet() {
        UserSheetDb sheetDb = loadSavedSheet();
        if (sheetDb != null)  {
            currentSheet = sheetDb;
            getSheetTemplete();
            CurrencyTacticsUtil.getInstance().refreshLocationCurrency();
            AlertCache.init(currentSheet.getId());
        }
    }

    /**
     * May assign null when nothing is saved; it has none of the side effects of
     * restoreCurrentSheet.
     */
    private void ensureSheetLoaded() {
        if (currentSheet == null || currentSheet.getId() == 0)  {
            currentSheet = loadSavedSheet();
        }
    }

    /**
     * Only saves the id; the in-memory currentSheet is left untouched.
     */
    public void saveCurrentSheetId(long sheetId) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext(), "app_setting");
        preferenceHelper.put(currentSheetKey(), sheetId);
    }

    /**
     * Memo of code-to-symbol lookups, created on first use and kept for the life of the
     * controller.
     */
    private Map<String, String> currencySymbols;

    public String getCurrencySymbol(String currencyCode) {
        if (currencySymbols == null) {
            currencySymbols = new HashMap<>();
        }
        if (StringUtil.isEmpty(currencyCode)) {
            return "";
        }
        // An empty cached entry counts as a miss, so that code is looked up again.
        if (StringUtil.isNotEmpty(currencySymbols.get(currencyCode))) {
            return currencySymbols.get(currencyCode);
        }

        String symbol = CountryExchangeCache.getInstance().getCurrencySymbol(currencyCode);
        // Falls back to java.util.Currency, which throws IllegalArgumentException for a code that
        // is not ISO 4217. It returns a symbol that depends on the default locale.
        if (StringUtil.isEmpty(symbol)) {
            symbol = Currency.getInstance(currencyCode).getSymbol();
        }
        currencySymbols.put(currencyCode, symbol);
        return symbol;
    }

    private String currentSheetKey() {
        return "current_user_sheet_" + UserSession.getInstance().getUid();
    }

    public long getCurrentSheetId() {
        ensureSheetLoaded();
        return (currentSheet == null) ? 0 : currentSheet.getId();
    }

    public String getCurrency() {
        ensureSheetLoaded();
        // Defaults to "CNY" when there is no sheet or its currency is empty.
        return (currentSheet == null) ? "CNY" : StringUtil.isEmpty(currentSheet.getCurrency()) ? "CNY" : currentSheet.getCurrency();
    }

    public String getBgColor() {
        ensureSheetLoaded();
        // Same fallback rule as getCurrency, using the default colour.
        return (currentSheet == null) ? "#5bbce2" : StringUtil.isEmpty(currentSheet.getBg_color()) ? "#5bbce2" : currentSheet.getBg_color();
    }

    /**
     * Stores the new style, then passes it to every presenter that implements StatusStyleListener.
     */
    public void setStatusStyle(int statusStyle) {
        this.statusStyle = statusStyle;

        int count = presenters.size();
        for (int i = 0; i < count; i++) {
            BasePresenter presenter = presenters.get(i);
            if (presenter instanceof StatusStyleListener) {
                ((StatusStyleListener) presenter).onStatusStyleChanged(statusStyle);
            }
        }
    }

    public interface StatusStyleListener {
        // 状态栏风格发生改变的回调
        void onStatusStyleChanged(int statusStyle);
    }

    /**
     * Presenters opt in to each event below by implementing the matching interface; the notify
     * methods test for it with instanceof.
     */
    public interface SheetSwitchListener {
        void onSheetSwitched(boolean res, long sheetId);
    }

    public interface SheetListener {
        void onSheetListChanged(List<UserSheetDb> sheets, int changeType);

        void onSheetChanged(UserSheetDb sheetDb, int changeType);
    }

    public interface SyncListener {
        void onSyncResult(RespTBase<RespSyncData> response, int syncType, int syncStatus);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ShareListener {
        void onShareListChanged(List<UserSheetShareDb> shareDbs);
    }

    public interface CatalogListener {
        void onCatalogChanged(UserSheetCatalogDb catalogDb, int changeType);
    }

    /**
     * Forwards the list as it is; currentSheet is not changed.
     */
    public void notifySheetListChanged(List<UserSheetDb> sheets, int changType) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SheetListener) {
                ((SheetListener) presenter).onSheetListChanged(sheets, changType);
            }
        }
    }

    /**
     * The current sheet is kept when one exists and either the ids match or changeType is not 0, 1
     * or 6, unless it has id 0 and changeType is 2. Otherwise the given sheet is adopted. Example:
     * current id 5, incoming id 7, type 1 adopts 7, saves it, resets alerts and reapplies the
     * theme. The same case with type 5 keeps 5 and applies no theme.
     */
    public void notifySheetChanged(UserSheetDb sheetDb, int changeType) {
        if (sheetDb == null) {
            return;
        }
        // A null theme id is treated as 1.
        long themeId = sheetDb.getTheme_id() == null ? 1 : sheetDb.getTheme_id();
        if (currentSheet != null && (currentSheet.getId() == sheetDb.getId() || changeType != 1 && changeType != 0 && changeType != 6)
                && (currentSheet.getId() != 0 || changeType != 2)) {
            // Type 5 for the sheet already current only reapplies its colours.
            if (changeType == 5 && currentSheet.getId() == sheetDb.getId()) {
                applyTheme(themeId, sheetDb.getBg_color());
            }
        } else {
            currentSheet = sheetDb;
            saveCurrentSheetId(sheetDb.getId());
            AlertCache.reset();
            getSheetTemplete();
            applyTheme(themeId, sheetDb.getBg_color());
            CurrencyTacticsUtil.getInstance().refreshLocationCurrency();
        }

        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SheetListener) {
                ((SheetListener) presenter).onSheetChanged(sheetDb, changeType);
            }
        }

        // SheetListener presenters get every type, but types 3 and 5 are not passed to
        // sheetListeners.
        if (changeType != 3 && changeType != 5) {
            for (UserSheetContract.UserSheetPresenter presenter : sheetListeners) {
                presenter.updateSheet(sheetDb, changeType);
            }
        }
    }

    /**
     * Parses the background colour and a darker variant, tints every activity on the stack, then
     * tells all presenters.
     */
    public void applyTheme(long themeId, String bgColor) {
        Stack<Activity> activities = ActivityStack.getInstance().getActivities();
        int color = TintHelper.parseColor(bgColor);
        int darkColor = TintHelper.darkenColor(bgColor);
        if (activities != null) {
            for (Activity activity : activities) {
                TintHelper.tintActivity(activity, color, darkColor);
            }
        }
        notifyThemeChanged(themeId, color, darkColor);
    }


    public void notifySyncResult(RespTBase<RespSyncData> response, int syncType, int syncStatus) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SyncListener) {
                ((SyncListener) presenter).onSyncResult(response, syncType, syncStatus);
            }
        }
    }

    public void notifyShareListChanged(List<UserSheetShareDb> shareDbs) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof ShareListener) {
                ((ShareListener) presenter).onShareListChanged(shareDbs);
            }
        }
    }

    public void notifyCatalogChanged(UserSheetCatalogDb catalogDb, int changeType) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof CatalogListener) {
                ((CatalogListener) presenter).onCatalogChanged(catalogDb, changeType);
            }
        }
    }

    /**
     * onThemeChanged belongs to BasePresenter, so every registered presenter is called, with no
     * listener check.
     */
    public void notifyThemeChanged(long themeId, @ColorInt int color, @ColorInt int darkColor) {
        for (BasePresenter presenter : presenters) {
            presenter.onThemeChanged(themeId, color, darkColor);
        }
    }

    public void notifyRefresh() {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof RefreshListener) {
                ((RefreshListener) presenter).onRefresh();
            }
        }
    }

    public void notifySheetSwitched(boolean res,long sheetId) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof SheetSwitchListener) {
                ((SheetSwitchListener) presenter).onSheetSwitched(res,sheetId);
            }
        }
    }

    /**
     * Sets dataInserting before starting the task. The SQL runs in the background, and
     * onPostExecute runs on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void importInitData(final Database database) {
        dataInserting = true;
        new AsyncTask<Database, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Database... params) {
               return insertInitData(params);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                logProgress(values);
            }

            @Override
            protected void onPostExecute(Integer result) {
                onInsertFinished(result);
            }

            protected Integer insertInitData(Database... params) {
                // 初始化数据
                int count = 0;
                // Imports only when the template cache's last-updated value is 0; otherwise 0 is
                // returned and nothing runs.
                if (SheetTempleteCache.getInstance().getLastUpdated() == 0) {
                    count = 1;
                    try (InputStreamReader inputReader = new InputStreamReader(MyApplication.getAppContext().getAssets().open("initdata.sql"), "UTF-8");
                         BufferedReader bufReader = new BufferedReader(inputReader)) {
                        String line;
                        // Runs each line of the asset as one statement in a single transaction, so
                        // each SQL statement must fit on one line. setTransactionSuccessful is
                        // reached only after every line succeeds. An exception is printed and
                        // swallowed, and endTransaction then rolls the whole import back.
                        params[0].beginTransaction();
                        while ((line = bufReader.readLine()) != null) {
                            params[0].execSQL(line);
                            publishProgress(count);
                            count++;
                        }
                        params[0].setTransactionSuccessful();
                        inputReader.close();
                        bufReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        params[0].endTransaction();
                    }
                }
                return count;
            }

            // Logs only the first value of each progress update.
            protected void logProgress(Integer... progress) {
                LogManager.getLogger("PresenterController").debug("正在插入第 " + progress[0] + " 条数据", new Object[0]);
            }

            // Clears the flag before notifyRefresh so that RefreshListener presenters see the
            // import as finished.
            protected void onInsertFinished(Integer result) {
                LogManager.getLogger("PresenterController").debug("总计插入：" + result + " 条数据");
                dataInserting = false;
                notifyRefresh();
            }
        }.execute(new Database[]{database});
    }

    /**
     * Logs each change of the manual-login flag before storing it.
     */
    public void setHandWorkLogin(boolean value) {
        LogManager.getLogger("PresenterController").debug("==> set hand_work_login :" + value,new Object[0]);
        handWorkLogin = value;
    }

    public boolean isHandWorkLogin() {
        return handWorkLogin;
    }

    private boolean handWorkLogin = false;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    private int pageType;

    public boolean isSwitching() {
        return switching;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    private boolean switching = false;


    private static PresenterController instance;

}
