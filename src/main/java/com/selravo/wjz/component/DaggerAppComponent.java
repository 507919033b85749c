/*
 * Implements AppComponent the way Dagger-generated components do. The Builder collects the
 * modules, initialize builds one provider per binding from module factories, and the interface
 * methods read from those providers. Every provider except the Retrofit builder factory is wrapped
 * in DoubleCheck, so each binding is created on its first get() and then reused for the life of
 * this component; that is why the alias getters return the same instances. Initialization order
 * matters because each factory receives provider fields as they stand at that moment. The inject
 * methods pass the scoped instances to static injector helpers that set fields on the target.
 */
package com.selravo.wjz.component;

import android.content.Context;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MainViewAttachInjector;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsFieldInjector;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.activity.bill.BorrowingListFieldInjector;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.SplashActivityInjector;
import com.selravo.wjz.analytics2.AnalyticsManager;
import com.selravo.wjz.analytics2.ManifestMetaReader;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayInjector;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetInjector;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetInjector;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.activity.CatelogBillListInjector;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.di.AppModule;
import com.selravo.wjz.di.BudgetCalcFactory;
import com.selravo.wjz.di.BudgetDaoFactory;
import com.selravo.wjz.di.BudgetFormatterFactory;
import com.selravo.wjz.di.BudgetHelperFactory;
import com.selravo.wjz.di.BudgetManagerFactory;
import com.selravo.wjz.di.BudgetRecordDaoFactory;
import com.selravo.wjz.di.BudgetServiceFactory;
import com.selravo.wjz.di.CacheStoreFactory;
import com.selravo.wjz.di.ContextFactory;
import com.selravo.wjz.di.GetApiFactory;
import com.selravo.wjz.di.HttpClientFactory;
import com.selravo.wjz.di.MainViewAttachFactory;
import com.selravo.wjz.di.NewBillDataFactory;
import com.selravo.wjz.di.NewBillModelFactory;
import com.selravo.wjz.di.NewBillPresenterFactory;
import com.selravo.wjz.di.OpDataSourceFactory;
import com.selravo.wjz.di.OpModelFactory;
import com.selravo.wjz.di.OpRepositoryFactory;
import com.selravo.wjz.di.OpStoreFactory;
import com.selravo.wjz.di.PickerPresenterFactory;
import com.selravo.wjz.di.PostApiFactory;
import com.selravo.wjz.di.SettingsStoreFactory;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.AccountFragmentAccessor;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.contract.card.BudgetAdviceContract;
import com.selravo.wjz.home.di.HomeHelperFactory;
import com.selravo.wjz.home.di.HomeModule;
import com.selravo.wjz.home.di.HomeProviderFactory;
import com.selravo.wjz.home.di.HomeRepoFactory;
import com.selravo.wjz.home.di.HomeServiceFactory;
import com.selravo.wjz.home.di.HomeStoreFactory;
import com.selravo.wjz.home.fragment.HomeFragmentInjector;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.http.HttpClient2;
import com.selravo.wjz.http.RequestLogTag;
import com.selravo.wjz.http.ResponseLogTag;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.view.NewBillPageInjector;
import com.selravo.wjz.newbillpage.view.NewBillPageMVPActivity;
import com.selravo.wjz.op.action.KeyCache;
import com.selravo.wjz.op.action.MainViewEventSubscriber;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.action.RemindPopupController;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.picker.cache.PendingDeleteQueue;
import com.lanrovan.wjz.di.ApiClientFactory;
import com.lanrovan.wjz.di.ApiModule;
import com.lanrovan.wjz.di.BodyInterceptorFactory;
import com.lanrovan.wjz.di.CallFactoryFactory;
import com.lanrovan.wjz.di.CommonParamsFactory;
import com.lanrovan.wjz.di.CustomConverterFactoryFactory;
import com.lanrovan.wjz.di.GetRetrofitFactory;
import com.lanrovan.wjz.di.GsonConverterFactoryFactory;
import com.lanrovan.wjz.di.HeaderInterceptorFactory;
import com.lanrovan.wjz.di.HttpCacheInterceptorFactory;
import com.lanrovan.wjz.di.LocalStorageFactory;
import com.lanrovan.wjz.di.LoggerInterceptorFactory;
import com.lanrovan.wjz.di.NetworkConfigFactory;
import com.lanrovan.wjz.di.PostRetrofitFactory;
import com.lanrovan.wjz.di.RetrofitBuilderFactory;
import com.lanrovan.wjz.http.HeaderStore;
import com.lanrovan.wjz.cookie.CookieManager2;
import com.lanrovan.wjz.cookie.CookieStorage;
import com.lanrovan.wjz.cookie2.CookieStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Each Provider field is assigned once in initialize and afterwards only read, by the getters
     * and the inject helpers.
     */
    private Provider<Context> contextProvider;
    private Provider<OpPresenterView> mainViewAttachProvider;
    /**
     * These are the Save contract's view, presenter and controller; the controller's factory takes
     * the other two providers.
     */
    private Provider<SaveContract.View2> saveViewProvider;
    private Provider<SaveContract.Presenter> savePresenterProvider;
    private Provider<SaveContract.Controller> saveControllerProvider;
    private Provider<BudgetContract.View2> budgetViewProvider;
    private Provider<BudgetContract.Presenter> budgetPresenterProvider;
    private Provider<BudgetContract.Controller> budgetControllerProvider;
    private Provider<ManifestMetaReader> manifestMetaReaderProvider;
    private Provider<AnalyticsManager> analyticsManagerProvider;
    private Provider<NewBillPageContract.View2> newBillViewProvider;
    private Provider<NewBillPageContract.Model> newBillModelProvider;
    private Provider<NewBillPageContract.Presenter> newBillPresenterProvider;
    private Provider<CardDataSource> cardDataSourceProvider;
    private Provider<BudgetAdviceContract.BudgetAdviceModel> budgetAdviceModelProvider;
    private Provider<BudgetAdviceContract.BudgetAdviceView> budgetAdviceViewProvider;
    private Provider<BudgetAdviceContract.BudgetAdvicePresenter> budgetAdvicePresenterProvider;
    private Provider<SheetBudgetStatusCache> sheetBudgetStatusCacheProvider;
    private RetrofitBuilderFactory retrofitBuilderFactory;
    private Provider<Interceptor> httpCacheInterceptorProvider;
    private Provider<HeaderStore> commonParamsProvider;
    private Provider<Interceptor> bodyInterceptorProvider;
    private Provider<Interceptor> loggerInterceptorProvider;

    private Provider<Interceptor> headerInterceptorProvider;
    private Provider<Converter.Factory> customConverterFactoryProvider;
    /**
     * This provider yields an OkHttp CookieJar built from the cookie manager.
     */
    private Provider<CookieJar> callFactoryProvider;
    private Provider<Retrofit> postRetrofitProvider;
    /**
     * Built from the POST Retrofit; requestLogTagProvider is built the same way from the GET
     * Retrofit.
     */
    private Provider<ResponseLogTag> responseLogTagProvider;
    private Provider<Converter.Factory> gsonConverterFactoryProvider;
    private Provider<Retrofit> getRetrofitProvider;
    private Provider<RequestLogTag> requestLogTagProvider;
    private Provider<MainViewEventSubscriber> mainViewEventSubscriberProvider;
    private Provider<BillCacheManager> billCacheManagerProvider;

    private Provider<RemindPopupController> remindPopupControllerProvider;
    private Provider<KeyCache> keyCacheProvider;

    private Provider<HttpClient2> httpClientProvider;
    private Provider<CookieStore> cookieStoreProvider;
    private Provider<CookieStorage> cookieStorageProvider;
    private Provider<CookieManager2> cookieManagerProvider;

    private Provider<PendingDeleteQueue> pendingDeleteQueueProvider;

    private Provider<DemoListSource> demoListSourceProvider;

    /**
     * Private, so instances come only from Builder.build(), after it has checked the modules.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * This is the only way to get a Builder, because its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The steps run in dependency order. Java passes each provider field's current value into
     * create, so a provider referenced above its own assignment would be passed as null. For
     * example, cookieStoreProvider is set before cookieStorageProvider, which is set before
     * cookieManagerProvider, which both headerInterceptorProvider and callFactoryProvider take.
     */
    private void initialize(final Builder builder) {

        // Built first because almost every later factory takes it. DoubleCheck defers the module
        // call until the first get() and caches the result, so one Context is shared.
        this.contextProvider =
                DoubleCheck.provider(
                        ContextFactory.create(builder.appModule));

        this.mainViewAttachProvider =
                DoubleCheck.provider(MainViewAttachFactory.create(builder.appModule, contextProvider));

        this.saveViewProvider =
                DoubleCheck.provider(
                        BudgetCalcFactory.create(builder.appModule, contextProvider));

        this.savePresenterProvider =
                DoubleCheck.provider(
                        BudgetDaoFactory.create(builder.appModule, contextProvider));

        // The controller's factory gets the same scoped view and presenter providers that field
        // injection reads, so any view it takes from there is the instance injected into the
        // activity.
        this.saveControllerProvider =
                DoubleCheck.provider(
                        BudgetHelperFactory.create(
                                builder.appModule,
                                contextProvider,
                                this.saveViewProvider,
                                this.savePresenterProvider));

        this.budgetViewProvider =
                DoubleCheck.provider(
                        BudgetFormatterFactory.create(
                                builder.appModule, contextProvider));

        this.budgetPresenterProvider =
                DoubleCheck.provider(BudgetRecordDaoFactory.create(builder.appModule));

        this.budgetControllerProvider =
                DoubleCheck.provider(
                        BudgetServiceFactory.create(
                                builder.appModule,
                                contextProvider,
                                this.budgetViewProvider,
                                this.budgetPresenterProvider));

        // The manifest reader has to exist before the analytics manager, because CacheStoreFactory
        // takes it.
        this.manifestMetaReaderProvider =
                DoubleCheck.provider(
                        SettingsStoreFactory.create(
                                builder.appModule, contextProvider));

        this.analyticsManagerProvider =
                DoubleCheck.provider(
                        CacheStoreFactory.create(
                                builder.appModule, contextProvider, manifestMetaReaderProvider));

        this.newBillViewProvider =
                DoubleCheck.provider(
                        NewBillModelFactory.create(builder.appModule, contextProvider));

        this.newBillModelProvider =
                DoubleCheck.provider(NewBillDataFactory.create(builder.appModule));

        this.newBillPresenterProvider =
                DoubleCheck.provider(
                        NewBillPresenterFactory.create(
                                builder.appModule,
                                contextProvider,
                                this.newBillViewProvider,
                                this.newBillModelProvider));

        // The card data source comes before the budget-advice model, which takes it. The presenter
        // comes after both the model and the view it is built from.
        this.cardDataSourceProvider =
                DoubleCheck.provider(
                        HomeProviderFactory.create(
                                builder.homeModule, contextProvider));

        this.budgetAdviceModelProvider =
                DoubleCheck.provider(
                        HomeRepoFactory.create(
                                builder.homeModule,
                                this.contextProvider,
                                this.cardDataSourceProvider));

        this.budgetAdviceViewProvider =
                DoubleCheck.provider(
                        HomeStoreFactory.create(
                                builder.homeModule, contextProvider));

        this.budgetAdvicePresenterProvider =
                DoubleCheck.provider(
                        HomeServiceFactory.create(
                                builder.homeModule,
                                this.contextProvider,
                                this.budgetAdviceModelProvider,
                                this.budgetAdviceViewProvider));

        // Shared by NewCardHomeFragment injection and four getters.
        this.sheetBudgetStatusCacheProvider =
                DoubleCheck.provider(
                        BudgetManagerFactory.create(
                                builder.appModule, contextProvider));

        // unscoped: a new builder factory is used for each Retrofit instance
        this.retrofitBuilderFactory =
                RetrofitBuilderFactory.create(builder.apiModule);
        // The network stack starts here: the cache, common-params, body and logging interceptors
        // first, then the cookie chain, then the two Retrofit instances that take them.
        this.httpCacheInterceptorProvider =
                DoubleCheck.provider(
                        HttpCacheInterceptorFactory.create(builder.apiModule, contextProvider));

        // Common params feed only the body interceptor, and only the POST Retrofit uses that
        // interceptor.
        this.commonParamsProvider =
                DoubleCheck.provider(CommonParamsFactory.create(builder.apiModule));

        this.bodyInterceptorProvider =
                DoubleCheck.provider(
                        BodyInterceptorFactory.create(
                                builder.apiModule, this.commonParamsProvider));

        this.loggerInterceptorProvider =
                DoubleCheck.provider(
                        LoggerInterceptorFactory.create(builder.apiModule));

        // The cookie chain runs store, then storage built from the store, then the cookie manager
        // built from the storage. The header interceptor and the CookieJar below both read that
        // one manager.
        this.cookieStoreProvider =
                DoubleCheck.provider(
                        LocalStorageFactory.create(builder.apiModule, contextProvider));

        this.cookieStorageProvider =
                DoubleCheck.provider(
                        NetworkConfigFactory.create(
                                builder.apiModule, this.cookieStoreProvider));

        this.cookieManagerProvider =
                DoubleCheck.provider(
                        ApiClientFactory.create(
                                builder.apiModule, this.cookieStorageProvider));

        this.headerInterceptorProvider =
                DoubleCheck.provider(
                        HeaderInterceptorFactory.create(
                                builder.apiModule, this.cookieManagerProvider));

        this.customConverterFactoryProvider =
                DoubleCheck.provider(
                        CustomConverterFactoryFactory.create(builder.apiModule));

        // The same CookieJar instance goes to both Retrofit instances.
        this.callFactoryProvider =
                DoubleCheck.provider(
                        CallFactoryFactory.create(builder.apiModule, cookieManagerProvider));

        // The POST Retrofit takes the body interceptor and the custom converter factory. The GET
        // one below leaves out the body interceptor and uses the Gson converter factory instead.
        // Both share the cache, logging and header interceptors and the CookieJar.
        this.postRetrofitProvider =
                DoubleCheck.provider(
                        PostRetrofitFactory.create(
                                builder.apiModule,
                                this.retrofitBuilderFactory,
                                this.httpCacheInterceptorProvider,
                                this.bodyInterceptorProvider,
                                this.loggerInterceptorProvider,
                                this.headerInterceptorProvider,
                                this.customConverterFactoryProvider,
                                this.callFactoryProvider));

        this.responseLogTagProvider =
                DoubleCheck.provider(
                        PostApiFactory.create(builder.appModule, this.postRetrofitProvider));

        this.gsonConverterFactoryProvider =
                DoubleCheck.provider(
                        GsonConverterFactoryFactory.create(builder.apiModule));

        this.getRetrofitProvider =
                DoubleCheck.provider(
                        GetRetrofitFactory.create(
                                builder.apiModule,
                                this.retrofitBuilderFactory,
                                this.httpCacheInterceptorProvider,
                                this.loggerInterceptorProvider,
                                this.headerInterceptorProvider,
                                this.gsonConverterFactoryProvider,
                                this.callFactoryProvider));

        this.requestLogTagProvider =
                DoubleCheck.provider(
                        GetApiFactory.create(builder.appModule, this.getRetrofitProvider));

        // Takes no other provider, so its place in this sequence does not matter.
        this.mainViewEventSubscriberProvider =
                DoubleCheck.provider(OpModelFactory.create(builder.appModule));

        // Must come before the remind popup controller and the key cache, which both take it.
        this.billCacheManagerProvider =
                DoubleCheck.provider(
                        OpDataSourceFactory.create(builder.appModule, contextProvider));

        this.remindPopupControllerProvider =
                DoubleCheck.provider(
                        OpStoreFactory.create(
                                builder.appModule, contextProvider, this.billCacheManagerProvider));

        this.keyCacheProvider =
                DoubleCheck.provider(
                        OpRepositoryFactory.create(
                                builder.appModule, contextProvider, this.billCacheManagerProvider));

        this.httpClientProvider =
                DoubleCheck.provider(
                        HttpClientFactory.create(builder.appModule));

        this.pendingDeleteQueueProvider =
                DoubleCheck.provider(
                        PickerPresenterFactory.create(
                                builder.appModule, contextProvider));

        // Last binding; it depends only on the home module and the context.
        this.demoListSourceProvider =
                DoubleCheck.provider(
                        HomeHelperFactory.create(
                                builder.homeModule, this.contextProvider));
    }

    /**
     * Each inject overload passes to a private helper for the same target type. The overload is
     * chosen at compile time from the argument's static type.
     */
    @Override
    public void inject(MainViewActivity target) {
        injectMainViewActivity(target);
    }

    @Override
    public void inject(AccountFragment target) {
        injectAccountFragment(target);
    }

    @Override
    public void inject(BorrowingListActivity target) {
        injectBorrowingListActivity(target);
    }

    @Override
    public void inject(BudgetSetActivity target) {
        injectBudgetSetActivity(target);
    }

    @Override
    public void inject(BudgetDetailSetActivity target) {
        injectBudgetDetailSetActivity(target);
    }

    @Override
    public void inject(BudgetDetailDisplayActivity target) {
        injectBudgetDetailDisplayActivity(target);
    }

    @Override
    public void inject(CatelogBillListActivity target) {
        injectCatelogBillListActivity(target);
    }

    @Override
    public void inject(BillDetailsActivity target) {
        injectBillDetailsActivity(target);
    }

    @Override
    public void inject(SplashActivity target) {
        injectSplashActivity(target);
    }

    @Override
    public void inject(NewBillPageMVPActivity target) {
        injectNewBillPageMVPActivity(target);
    }

    @Override
    public void inject(NewCardHomeFragment target) {
        injectNewCardHomeFragment(target);
    }

    /**
     * Each getter calls get() on a DoubleCheck provider. The first call through any alias creates
     * the object, and every later call, through any alias, returns that same instance.
     */
    @Override
    public AnalyticsManager getUserInfoProvider() {
        return analyticsManagerProvider.get();
    }

    @Override
    public OpPresenterView getMainViewAttach() {
        return mainViewAttachProvider.get();
    }

    @Override
    public MainViewEventSubscriber getPreferences() {
        return this.mainViewEventSubscriberProvider.get();
    }

    @Override
    public BillCacheManager getUserSharedPreferences() {
        return this.billCacheManagerProvider.get();
    }

    @Override
    public RemindPopupController getTaskProvider() {
        return remindPopupControllerProvider.get();
    }

    @Override
    public KeyCache getSessionProvider() {
        return keyCacheProvider.get();
    }

    @Override
    public CookieManager2 getAccountRepository() {
        return cookieManagerProvider.get();
    }

    @Override
    public SheetBudgetStatusCache getBudgetRepository() {
        return sheetBudgetStatusCacheProvider.get();
    }

    @Override
    public PendingDeleteQueue getPickerRepository() {
        return pendingDeleteQueueProvider.get();
    }

    @Override
    public DemoListSource getHomeRepository() {
        return demoListSourceProvider.get();
    }

    @Override
    public CardDataSource getHomeCardRepository() {
        return cardDataSourceProvider.get();
    }

    /**
     * sheetBudgetStatusCache, getBudgetStatusCache, cardRepository and getBudgetRepository all
     * read sheetBudgetStatusCacheProvider, so they return one object.
     */
    @Override
    public SheetBudgetStatusCache sheetBudgetStatusCache() {
        return sheetBudgetStatusCacheProvider.get();
    }

    @Override
    public SheetBudgetStatusCache getBudgetStatusCache() {
        return sheetBudgetStatusCacheProvider.get();
    }

    @Override
    public SheetBudgetStatusCache cardRepository() {
        return sheetBudgetStatusCacheProvider.get();
    }

    @Override
    public RemindPopupController remindPopupController() {
        return remindPopupControllerProvider.get();
    }

    @Override
    public RemindPopupController recordCountManager() {
        return remindPopupControllerProvider.get();
    }

    /**
     * Same provider as getMainViewAttach, so both declarations that carry the main_view_attach
     * qualifier give the same instance.
     */
    @Override
    public OpPresenterView opPresenter() {
        return mainViewAttachProvider.get();
    }

    @Override
    public MainViewEventSubscriber mainViewEventSubscriber() {
        return mainViewEventSubscriberProvider.get();
    }

    @Override
    public MainViewEventSubscriber getOpManager() {
        return mainViewEventSubscriberProvider.get();
    }

    @Override
    public MainViewEventSubscriber getEventManager() {
        return mainViewEventSubscriberProvider.get();
    }

    @Override
    public BillCacheManager billCacheManager() {
        return billCacheManagerProvider.get();
    }

    @Override
    public CookieManager2 getUserCache() {
        return cookieManagerProvider.get();
    }

    @Override
    public PendingDeleteQueue getDeleteFilePrefs() {
        return pendingDeleteQueueProvider.get();
    }

    @Override
    public PendingDeleteQueue getCacheManager() {
        return pendingDeleteQueueProvider.get();
    }

    /**
     * getChannelInfo, getMarketProvider, getAppInfo, getChannel and getUserInfoProvider all share
     * analyticsManagerProvider.
     */
    @Override
    public AnalyticsManager getChannelInfo() {
        return analyticsManagerProvider.get();
    }

    @Override
    public AnalyticsManager getMarketProvider() {
        return analyticsManagerProvider.get();
    }

    @Override
    public AnalyticsManager getAppInfo() {
        return analyticsManagerProvider.get();
    }

    @Override
    public AnalyticsManager getChannel() {
        return analyticsManagerProvider.get();
    }

    /**
     * getBillManager and getSyncManager return the same object as getHomeCardRepository.
     */
    @Override
    public CardDataSource getBillManager() {
        return cardDataSourceProvider.get();
    }

    @Override
    public CardDataSource getSyncManager() {
        return cardDataSourceProvider.get();
    }

    /**
     * Each helper calls get() for every field it sets, which creates that binding on its first
     * use. The helper returns the target it was given.
     */
    private MainViewActivity injectMainViewActivity(MainViewActivity instance) {
        MainViewAttachInjector.setMainViewAttach(instance, mainViewAttachProvider.get());
        return instance;
    }

    private AccountFragment injectAccountFragment(AccountFragment instance) {
        // The main view activity, the account fragment and the borrowing list activity all receive
        // the one main-view-attach instance.
        AccountFragmentAccessor.setFragmentField(instance, mainViewAttachProvider.get());
        return instance;
    }

    private BorrowingListActivity injectBorrowingListActivity(BorrowingListActivity instance) {
        BorrowingListFieldInjector.setMainViewAttacher(instance, mainViewAttachProvider.get());
        return instance;
    }

    private BudgetSetActivity injectBudgetSetActivity(BudgetSetActivity instance) {
        // The view is set before the controller. The controller was built from the same scoped
        // view provider, so any view it takes from there is the instance set on this line.
        BudgetSetInjector.injectView(instance, saveViewProvider.get());
        BudgetSetInjector.injectPresenter(instance, saveControllerProvider.get());
        return instance;
    }

    private BudgetDetailSetActivity injectBudgetDetailSetActivity(
            BudgetDetailSetActivity instance) {
        // Same pair as BudgetSetActivity, so both activities share one view and one controller.
        BudgetDetailSetInjector.injectView(instance, saveViewProvider.get());
        BudgetDetailSetInjector.injectPresenter(instance, saveControllerProvider.get());
        return instance;
    }

    private BudgetDetailDisplayActivity injectBudgetDetailDisplayActivity(
            BudgetDetailDisplayActivity instance) {
        // Here the presenter is set before the view. The order does not change which instances are
        // set, because both providers are scoped.
        BudgetDetailDisplayInjector.injectPresenter(instance, budgetControllerProvider.get());
        BudgetDetailDisplayInjector.injectView(instance, budgetViewProvider.get());
        return instance;
    }

    private CatelogBillListActivity injectCatelogBillListActivity(
            CatelogBillListActivity instance) {
        CatelogBillListInjector.injectPresenter(instance, budgetControllerProvider.get());
        CatelogBillListInjector.injectView(instance, budgetViewProvider.get());
        return instance;
    }

    private BillDetailsActivity injectBillDetailsActivity(BillDetailsActivity instance) {
        // BudgetDetailDisplayActivity, CatelogBillListActivity and BillDetailsActivity share one
        // budget controller and one budget view.
        BillDetailsFieldInjector.setBudgetPresenter(instance, budgetControllerProvider.get());
        BillDetailsFieldInjector.setBudgetView(instance, budgetViewProvider.get());
        return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
        // The analytics manager set here is the one built with the manifest meta reader.
        SplashActivityInjector.injectBuildConfigHolder(instance, analyticsManagerProvider.get());
        return instance;
    }

    private NewBillPageMVPActivity injectNewBillPageMVPActivity(
            NewBillPageMVPActivity instance) {
        // The presenter was created from newBillViewProvider, so the view set next is the same
        // scoped instance the presenter's factory was given.
        NewBillPageInjector.injectPresenter(instance, newBillPresenterProvider.get());
        NewBillPageInjector.injectView(instance, newBillViewProvider.get());
        return instance;
    }

    private NewCardHomeFragment injectNewCardHomeFragment(NewCardHomeFragment instance) {
        // The four fields come from four different scoped bindings: the budget-advice presenter,
        // the budget-advice view, the sheet budget status cache, and the main-view-attach object
        // shared with MainViewActivity.
        HomeFragmentInjector.setCardView(instance, budgetAdvicePresenterProvider.get());
        HomeFragmentInjector.setHeaderView(instance, budgetAdviceViewProvider.get());
        HomeFragmentInjector.setBudgetModel(instance, sheetBudgetStatusCacheProvider.get());
        HomeFragmentInjector.setOperationBanner(instance, mainViewAttachProvider.get());
        return instance;
    }

    /**
     * Collects modules before building. Each setter rejects null through
     * Preconditions.checkNotNull, and calling a setter again replaces the earlier module.
     */
    public static final class Builder {
        private AppModule appModule;
        private HomeModule homeModule;
        private ApiModule apiModule;

        private Builder() {
        }

        /**
         * The app and API modules are required, so build() throws IllegalStateException if either
         * was never set; the home module falls back to a new HomeModule. Each call returns a fresh
         * component with its own singletons.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (homeModule == null) {
                this.homeModule = new HomeModule();
            }
            if (apiModule == null) {
                throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder homeModule(HomeModule homeModule) {
            this.homeModule = Preconditions.checkNotNull(homeModule);
            return this;
        }
    }
}
