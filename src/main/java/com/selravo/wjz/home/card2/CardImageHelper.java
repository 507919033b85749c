/*
 * Static card helpers: cacheImageAsync turns a path into a full URL and disk-caches the image on
 * background threads, setPagerScrollSpeed replaces a ViewPager's scroller to change its scroll
 * time, and recordOperation starts a named navigation for the current sheet template.
 */
package com.selravo.wjz.home.card2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.webkit.URLUtil;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.action.UrlNavigator;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

/**
 * 卡片相关的工具方法：图片缓存、翻页速度与地址补全
 */
public class CardImageHelper {
    final static String TAG = CardImageHelper.class.getSimpleName();
    protected IdSelectionListener presenter;

    protected static void recordOperation(String name){
        // The ids are set first so that navigate uses the current template id, with zero as the
        // second id.
        UrlNavigator.getInstance(MyApplication.getAppContext().getApplicationContext()).setSheetIds(PresenterController.getInstance().getSheetTempleteId(), 0L);
        UrlNavigator.getInstance(MyApplication.getAppContext().getApplicationContext()).navigate(false, name);
    }

    @SuppressLint("CheckResult")
    public static void cacheImageAsync(final String url){
        // Returns early on null or empty input, since Flowable.just rejects null.
        if (TextUtils.isEmpty(url)){
            return;
        }
        // toFullUrl runs on one new thread and the blocking load and save on another; any error is
        // printed by ErrorPrintConsumer.
        Flowable.just(url).observeOn(Schedulers.newThread()).map(UrlTransformFunction.getInstance()).observeOn(Schedulers.newThread()).subscribe(CacheSaveConsumer.getInstance(), ErrorPrintConsumer.getInstance());
    }

    public static void setPagerScrollSpeed(Context context, ViewPager viewPager, int time) {
        try {
            // 通过反射替换 ViewPager 的 Scroller 以控制滚动时长
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            DurationScroller mScroller = new DurationScroller(context, new AccelerateInterpolator());
            mScroller.setDuration(time);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values that are not http or https URLs, such as img/a.png, get the fixed file host prefixed;
     * full URLs are returned unchanged.
     */
    public static String toFullUrl(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            url = "https://files.example/" + url;
        }
        return url;
    }
}
