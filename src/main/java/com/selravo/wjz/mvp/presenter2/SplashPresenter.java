/*
 * Runs the splash screen and decides which screen follows it. onStart registers for location
 * events, sets the shared status style to -10011, starts app initialisation and captures the
 * navigation extras from the launching intent. startAdFlow shows a cached ad whose date window
 * covers the current time; when there is none it goes to startNavigation. Navigation happens
 * immediately if the status style is above -10010, and otherwise waits for a later
 * onStatusStyleChanged. navigateTo maps the style to the main screen, the login screen, or a
 * first-run path chosen by package name, and passes the captured extras on.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.LoginRegisterActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.track.CardTracker;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.CountdownView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动广告显示
 */

public class SplashPresenter extends BasePresenter<CountdownView,BaseModel2> implements DataObserver, PresenterController.StatusStyleListener, PresenterController.SheetListener{

    /**
     * Set by startNavigation when the status is not yet known. onStatusStyleChanged navigates only
     * once this is true.
     */
    private boolean mNeedShowTo = false;

    @Override
    protected Base getBaseActivity(){
        return getSplashActivity();
    }

    /**
     * Filled by showAdFromJson. When it is non-empty, a tap on the ad enables SplashAdManager with
     * this URL.
     */
    private String adLinkUrl;

    /**
     * Read from the launching intent in onStart and forwarded to login, registration or the main
     * screen. They stay null if the intent carries no such extras.
     */
    private String navUrl;
    private String modelExtra;

    /**
     * Id of the ad on display, sent along with click and skip tracking events.
     */
    private long adId;

    public SplashPresenter(CountdownView splashCountDownView) {
        super(splashCountDownView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 1：定位完成事件
        ObserverRegistry.register(this, 1);

        // -10011 lies below the -10010 threshold that startNavigation checks.
        PresenterController.getInstance().setStatusStyle(-10011);

        // Initialisation starts before the intent extras are read. Navigation only uses navUrl and
        // modelExtra later, so they are set by then.
        ActivityNavigator.startTask(getSplashActivity(), new AppInitTask());
        if (getSplashActivity().getIntent() != null){
            navUrl = getSplashActivity().getIntent().getStringExtra("wjznt_nav_url");
            modelExtra = getSplashActivity().getIntent().getStringExtra("model_extra");
        }
    }

    @Override
    public void update(Object data, int type) {
        switch (type){
            case 1:
                // The observer stays registered until a location event carries a non-empty city.
                // onDestroy also unregisters it in case that never happens.
                if (StringUtil.isNotEmpty(LocationHelper.getDefaultInstance().getCity())){
                    unregisterObserver();
                }
                break;
        }
    }

    private void unregisterObserver(){
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onStatusStyleChanged(int style) {
        // Style changes that arrive before startNavigation has deferred are ignored.
        if (mNeedShowTo){
            navigateTo(style);
        }
    }

    /**
     * Style -2 goes to the main screen without autoLogin, -1 clears the user data before login,
     * and 0 auto-logs in and then opens main. Style -3 starts the first-run flow, and any other
     * value does nothing.
     */
    private void navigateTo(int style) {

        switch (style){
            case -2:
                goToMainWithNav();
                break;
            case -1:
                UserSession.getInstance().setUserData(null, false);
                goToLogin();
                break;
            case 0:
                goToMainView();
                break;
            case -3:
                // The package name picks a sheet template id from 3 to 10. An unknown package
                // registers directly and starts a SyncTask(0).
                switch (getSplashActivity().getPackageName()){
                    case "com.selravo.travel": // 旅游
                        openSheetTemplate(3L);
                        break;
                    case "com.lanrovan.wjz.kid": // 亲子
                        openSheetTemplate(4L);
                        break;
                    case "com.lanrovan.wjz.decoration": // 装修
                        openSheetTemplate(5L);
                        break;
                    case "com.lanrovan.wjz.loan": // 贷款
                        openSheetTemplate(6L);
                        break;
                    case "com.lanrovan.wjz.business": // 经商
                        openSheetTemplate(7L);
                        break;
                    case "com.lanrovan.wjz.student": // 记学生账本
                        openSheetTemplate(8L);
                        break;
                    case "com.lanrovan.wjz.relationship": // 记人情账本
                        openSheetTemplate(9L);
                        break;
                    case "com.lanrovan.wjz.investment": // 理财
                        openSheetTemplate(10L);
                        break;
                    default:// 默认账本，直接进入注册
                        goToLoginRegister();
                        ActivityNavigator.startTask(getSplashActivity(), new SyncTask(0));
                        break;
                }
                break;
        }
    }

    @Override
    public void onSheetChanged(UserSheetDb sheet, int sheetChangeType) {
        // Only change type 1 moves on to the main screen and closes the splash; all other types
        // are ignored.
        switch (sheetChangeType){
            case 1:
                ActivityNavigator.startActivity(getSplashActivity(), MainViewActivity.class);
                getSplashActivity().finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> list, int syncChangeType) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no location event reaches a destroyed
        // presenter.
        unregisterObserver();
        super.onDestroy();
    }

    /**
     * 获取广告的数据源，并展示之
     */
    public void startAdFlow(){
        PreferenceHelper preferenceHelper = new PreferenceHelper(getSplashActivity(),"ad_filename");
        // The default "" means a missing key is treated as having no ad, so navigation starts at
        // once.
        String json = preferenceHelper.get("ad_splash","");

        // 如果有广告，展示广告，然后进行页面跳转
        if (!showAdFromJson(json)){
            startNavigation();
        }
    }

    public void onAdClick(View view){
        switch (view.getId()){
            case R.id.iv_splash_ad:
                // 广告点击进行页面跳转
                if(!TextUtils.isEmpty(adLinkUrl)){
                    SplashAdManager.getInstance().setEnabled(true);
                    SplashAdManager.getInstance().setUrl(adLinkUrl);
                    cancelCountdown();
                    CardTracker.trackAdClick("Startpage_Click", adId, adLinkUrl);
                }
                break;
            case R.id.tv_splash_redict:
                // 跳过
                cancelCountdown();
                CardTracker.trackAdClick("Startpage_Skip", adId, adLinkUrl);
                break;
        }
    }

    private void cancelCountdown(){
        // The timer is left alone when the status style equals -10010.
        if (getStatusStyle() != -10010){
            getView().finishTimer();
        }
    }

    /**
     * 同步状态已确定则直接跳转，否则等状态变化时再跳转
     */
    public void startNavigation(){

        // The comparison is strict: -10010 and -10011 both defer, while 0 or -3 navigate
        // immediately.
        if (getStatusStyle() > -10010){
            navigateTo(getStatusStyle());
        } else {
            mNeedShowTo = true;
        }
    }

    /**
     * When a cached template exists, a SheetCreateTask runs and the splash stays open. Otherwise
     * the flow falls back to the same registration and SyncTask(0) as an unknown package.
     */
    private void openSheetTemplate(long mrlrId){
        SheetTempleteDb tempDb = SheetTempleteCache.getInstance().getById(mrlrId);
        if (tempDb != null){
            ActivityNavigator.startTask(getSplashActivity(), new SheetCreateTask(tempDb));
        } else{
            goToLoginRegister();
            ActivityNavigator.startTask(getSplashActivity(), new SyncTask(0));
        }
    }

    private void goToLoginRegister(){
        Intent intent = new Intent(getSplashActivity(), LoginRegisterActivity.class);
        // These flags tell the registration screen it was opened as a first run straight from the
        // splash.
        intent.putExtra("is_first", true);
        intent.putExtra("Direct_down", true);
        intent.putExtra("is_from_splash_act", true);
        intent.putExtra("wjznt_nav_url", navUrl);
        getSplashActivity().startActivity(intent);
        getSplashActivity().finish();
    }

    private void goToMainView(){
        // Auto-login must happen before the main screen opens. goToMainWithNav already finishes
        // the activity, and it is finished again here.
        UserSession.getInstance().autoLogin();
        goToMainWithNav();
        getSplashActivity().finish();
    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin(){
        HashMap<String, Object> map = new HashMap<>();
        // The login screen is opened with the browse-without-login option hidden.
        map.put("have_a_look_visible", false);
        map.put("is_from_splash_act", true);
        map.put("wjznt_nav_url", navUrl);
        ActivityNavigator.startActivityWithExtras(getSplashActivity(),LoginActivity.class,map);
        getSplashActivity().finish();
    }

    private void goToMainWithNav(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_from_splash_act", true);
        map.put("wjznt_nav_url", navUrl);
        map.put("model_extra", modelExtra);
        ActivityNavigator.startActivityWithExtras(getSplashActivity(), MainViewActivity.class, map);
        getSplashActivity().finish();
    }

    protected SplashActivity getSplashActivity(){
        // The view must be a SplashActivity; any other view type makes this cast throw
        // ClassCastException.
        return (SplashActivity) getView();
    }

    /**
     * 通过配置文件中的数据显示广告页，有展示时长时显示倒计时
     * @return true表示有广告，false：无广告或广告有问题不展示
     */
    private boolean showAdFromJson(String json){
        // A null or empty string returns false without any parsing.
        if(StringUtil.isNotEmpty(json)){
            AppLog.info(tag,"启动页有广告！！！");
            Type type = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
            }.getType();
            Gson gson = new Gson();
            List<RespBootPic.BootPic> bootPics = gson.fromJson(json, type);
            // The current time is converted to seconds so it matches the ad start and end dates.
            long ofs = DateHelper.getNowMillis(true) / 1000;

            RespBootPic.BootPic selectBootPic = null;
            for(int i=0;i<bootPics.size();i++){
                RespBootPic.BootPic bootPic = bootPics.get(i);
                // Both bounds are exclusive, and the first match in list order wins. For example,
                // with start 100 and end 200, a current time of 150 selects the ad, but 100 does
                // not.
                if(bootPic.getStartdate()<ofs && ofs < bootPic.getEnddate()){
                    selectBootPic = bootPics.get(i);
                    break;
                }
            }

            if(selectBootPic != null){
                String android = selectBootPic.getAndroid();
                // An ad with no image path is not shown, even when its dates match, and the method
                // returns false.
                if(StringUtil.isNotEmpty(android)){
                    AppLog.info(tag,"启动页广告地址为："+android);
                    // Seconds are converted to milliseconds, so 3 becomes 3000. A value of zero or
                    // less shows no countdown.
                    if (selectBootPic.getSeconds() > 0){
                        getView().showCountTime(selectBootPic.getSeconds() * 1000);
                    }

                    String url = ImageUrlUtils.getImageUrl(
                            getSplashActivity(), android, 1);

                    adId = selectBootPic.getId();
                    adLinkUrl = selectBootPic.getAdLinkUrl();
                    getView().loadImage(adId, adLinkUrl, url);

                    // SplashAdManager is attached only when the ad has a link that a tap could
                    // open.
                    if(!TextUtils.isEmpty(adLinkUrl)){
                        SplashAdManager.getInstance().attach(getSplashActivity());
                    }

                    return true;
                }
            }
        }

        return false;
    }
}
