/*
 * Declares the app-wide Dagger component built from the app, API and home modules, with its
 * @Singleton bindings living as long as the component instance. The provision methods hand out
 * shared objects, several of them under more than one method name. The inject methods fill the
 * injectable fields of the listed activities and fragments. Each built component holds its own set
 * of singletons, so callers are expected to build one and keep it.
 */
package com.selravo.wjz.component;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.analytics2.AnalyticsManager;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.di.AppModule;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.di.HomeModule;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.op.action.KeyCache;
import com.selravo.wjz.op.action.MainViewEventSubscriber;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.action.RemindPopupController;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.picker.cache.PendingDeleteQueue;
import com.lanrovan.wjz.di.ApiModule;
import com.lanrovan.wjz.cookie.CookieManager2;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class, HomeModule.class})
public interface AppComponent {

    AnalyticsManager getUserInfoProvider();

    // The qualifier must match a @Named binding in a module. Dagger resolves the binding by type
    // plus name, so changing the string only here breaks the graph.
    @Named("main_view_attach")
    OpPresenterView getMainViewAttach();

    // The returned type and this name together select the binding.
    @Named("user_shared_preferences")
    BillCacheManager getUserSharedPreferences();

    RemindPopupController getTaskProvider();

    KeyCache getSessionProvider();

    MainViewEventSubscriber getPreferences();

    CookieManager2 getAccountRepository();

    SheetBudgetStatusCache getBudgetRepository();

    PendingDeleteQueue getPickerRepository();

    DemoListSource getHomeRepository();

    CardDataSource getHomeCardRepository();

    // The same scoped objects under the names that the app's callers ask for.
    SheetBudgetStatusCache sheetBudgetStatusCache();

    SheetBudgetStatusCache getBudgetStatusCache();

    SheetBudgetStatusCache cardRepository();

    RemindPopupController remindPopupController();

    RemindPopupController recordCountManager();

    @Named("main_view_attach")
    OpPresenterView opPresenter();

    MainViewEventSubscriber mainViewEventSubscriber();

    MainViewEventSubscriber getOpManager();

    MainViewEventSubscriber getEventManager();

    @Named("user_shared_preferences")
    BillCacheManager billCacheManager();

    CookieManager2 getUserCache();

    PendingDeleteQueue getDeleteFilePrefs();

    PendingDeleteQueue getCacheManager();

    AnalyticsManager getChannelInfo();

    AnalyticsManager getMarketProvider();

    AnalyticsManager getAppInfo();

    AnalyticsManager getChannel();

    CardDataSource getBillManager();

    CardDataSource getSyncManager();

    // Members injection is resolved by the declared parameter type, so a subclass passed here gets
    // only the listed class's fields injected.
    void inject(MainViewActivity target);

    void inject(AccountFragment target);

    void inject(BorrowingListActivity target);

    void inject(BudgetSetActivity target);

    void inject(BudgetDetailSetActivity target);

    void inject(BudgetDetailDisplayActivity target);

    void inject(CatelogBillListActivity target);

    void inject(BillDetailsActivity target);

    void inject(SplashActivity target);

    void inject(NewBillPageMVPActivity target);

    void inject(NewCardHomeFragment target);

}
