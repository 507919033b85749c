/*
 * Dagger module that builds the app's shared objects from the one MyApplication passed to its
 * constructor, which every Context-taking provider receives through provideContext. Every provider
 * is @Singleton, so a component using this module builds each binding once and hands the same
 * instance to later requests. Providers depend on each other only through their parameters: the
 * analytics manager takes the manifest reader, the remind controller and key cache take the named
 * bill cache, and each budget or new-bill controller or presenter takes the view and model bound
 * just above it.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.analytics2.AnalyticsManager;
import com.selravo.wjz.analytics2.ManifestMetaReader;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.budget.core.BudgetContract;
import com.selravo.wjz.budget.core.SaveContract;
import com.selravo.wjz.budget.model.BudgetRepository;
import com.selravo.wjz.budget.model.BudgetStatsLoader;
import com.selravo.wjz.budget.presenter.BudgetQueryPresenter;
import com.selravo.wjz.budget.presenter.BudgetSavePresenter;
import com.selravo.wjz.budget.presenter2.ExpenseListPresenter;
import com.selravo.wjz.http.HttpClient2;
import com.selravo.wjz.http.RequestLogTag;
import com.selravo.wjz.http.ResponseLogTag;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.model.NewBillDataLoader;
import com.selravo.wjz.newbillpage.presenter.NewBillPresenter;
import com.selravo.wjz.newbillpage.view.NewBillView;
import com.selravo.wjz.op.action.KeyCache;
import com.selravo.wjz.op.action.MainViewEventSubscriber;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.action.RemindPopupController;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.op.impl.OpPresenterImpl;
import com.selravo.wjz.picker.cache.PendingDeleteQueue;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class AppModule {
    /**
     * Set once by the constructor and returned as the Context, so every provider that needs a
     * Context gets this application object, not an Activity.
     */
    private MyApplication application;

    public AppModule(MyApplication application){
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext(){
        return this.application;
    }

    @Provides
    @Singleton
    public ManifestMetaReader provideSettingsStore(Context context){
        return new ManifestMetaReader(context);
    }

    @Provides
    @Singleton
    public AnalyticsManager provideAnalyticsManager(Context context, ManifestMetaReader reader){
        return new AnalyticsManager(context, reader);
    }

    @Provides
    @Named("main_view_attach")
    @Singleton
    public OpPresenterView provideMainViewAttach(Context context) {
        return new OpPresenterImpl(context);
    }

    @Provides
    @Singleton
    public MainViewEventSubscriber provideOpBus() {
        return new MainViewEventSubscriber();
    }

    /**
     * Bound only under user_shared_preferences; the remind controller and key cache below ask for
     * that name, and an unqualified BillCacheManager request would not match this binding.
     */
    @Provides
    @Named("user_shared_preferences")
    @Singleton
    public BillCacheManager provideUserPrefs(Context context) {
        return new BillCacheManager(context);
    }

    @Provides
    @Singleton
    public RemindPopupController provideRemindController(Context context, @Named("user_shared_preferences") BillCacheManager prefs) {
        return new RemindPopupController(context, prefs);
    }

    @Provides
    @Singleton
    public KeyCache provideKeyCache(Context context, @Named("user_shared_preferences") BillCacheManager prefs) {
        return new KeyCache(context, prefs);
    }

    /**
     * Each API interface comes from a different Retrofit instance chosen by name, post_retrofit
     * here and get_retrofit for RequestLogTag. retrofit.create returns a proxy that implements the
     * interface.
     */
    @Provides
    @Singleton
    public ResponseLogTag providePostApi(@Named("post_retrofit") Retrofit retrofit){
        return retrofit.create(ResponseLogTag.class);
    }

    @Provides
    @Singleton
    public RequestLogTag provideGetApi(@Named("get_retrofit") Retrofit retrofit) {
        return retrofit.create(RequestLogTag.class);
    }

    @Provides
    @Singleton
    public HttpClient2 provideHttpClient() {
        return new HttpClient2();
    }

    @Provides
    @Singleton
    public SaveContract.Presenter provideSavePresenter(Context context) {
        return new BudgetRepository(context);
    }

    /**
     * Returns the presenter2 BudgetSavePresenter, written with its full package because the
     * imported budget.presenter BudgetSavePresenter, used by provideSaveController, is a different
     * class.
     */
    @Provides
    @Singleton
    public SaveContract.View2 provideSaveView(Context context) {
        return new com.selravo.wjz.budget.presenter2.BudgetSavePresenter(context);
    }

    /**
     * Combines the View2 and Presenter bindings above into the controller; within one component
     * these are the same singleton instances that any other requester gets.
     */
    @Provides
    @Singleton
    public SaveContract.Controller provideSaveController(Context context, SaveContract.View2 view, SaveContract.Presenter presenter) {
        return new BudgetSavePresenter(context, view, presenter);
    }

    @Provides
    @Singleton
    public BudgetContract.View2 provideBudgetView(Context context) {
        return new ExpenseListPresenter(context);
    }

    @Provides
    @Singleton
    public BudgetContract.Presenter provideBudgetPresenter() {
        return new BudgetStatsLoader();
    }

    @Provides
    @Singleton
    public BudgetContract.Controller provideBudgetController(Context context, BudgetContract.View2 view, BudgetContract.Presenter presenter) {
        return new BudgetQueryPresenter(context, view, presenter);
    }

    @Provides
    @Singleton
    public SheetBudgetStatusCache provideSheetBudgetStatusCache(Context context) {
        return new SheetBudgetStatusCache(context);
    }

    @Provides
    @Singleton
    public PendingDeleteQueue providePendingDeleteQueue(Context context) {
        return new PendingDeleteQueue(context);
    }

    @Provides
    @Singleton
    public NewBillPageContract.Model provideNewBillModel() {
        return new NewBillDataLoader();
    }

    @Provides
    @Singleton
    public NewBillPageContract.View2 provideNewBillView(Context context) {
        return new NewBillView(context);
    }

    /**
     * NewBillPresenter takes the model before the view, the reverse of this method's parameter
     * order.
     */
    @Provides
    @Singleton
    public NewBillPageContract.Presenter provideNewBillPresenter(Context context, NewBillPageContract.View2 view, NewBillPageContract.Model model) {
        return new NewBillPresenter(context, model, view);
    }
}
