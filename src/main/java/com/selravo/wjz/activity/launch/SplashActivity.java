/*
 * Shows the launch splash: onCreate injects dependencies, starts MainService, binds the views and
 * hands control to SplashPresenter, whose ad flow begins after the decor view is posted. The
 * presenter passes in the skip time through showCountTime and an image URL through loadImage. A
 * failed load navigates on at once, while a loaded image waits 500 ms and then runs
 * ShowSplashAction, which starts the countdown built by showCountDownImpl. Countdown end and
 * finishTimer both call startNavigation, and clicks on either view go to onAdClick.
 * mSplashDisposable and mShowTimer are shared by these paths and released in onDestroy.
 */
package com.selravo.wjz.activity.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.analytics2.AnalyticsManager;
import com.selravo.wjz.home.card2.DrawableCache;
import com.selravo.wjz.mvp.presenter2.SplashPresenter;
import com.selravo.wjz.mvp.view.CountdownView;
import com.selravo.wjz.service.MainService;
import com.selravo.wjz.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements View.OnClickListener , CountdownView {

    /**
     * iv_splash_ad and isSpecialType are package-private and read directly by ShowSplashAction.
     */
    ImageView iv_splash_ad;
    SplashPresenter mPresenter;
    boolean isSpecialType = false;
    private View ly_splash_huawei;
    private ImageView iv_splash_huawei;
    private ImageView iv_splash_huawei_bottom;

    @Inject
	AnalyticsManager mBuildConfigHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so mBuildConfigHolder is already set during
		// base-class setup.
		MyApplication.getComponent().inject(this);
		super.onCreate(savedInstanceState);
		// The keep-alive pair: MainService binds DeamonService, which binds it back.
		startService(new Intent(this, MainService.class));

        mPresenter = new SplashPresenter(this);
        setPresenter(mPresenter);

        if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setNavigationBarColor(Color.BLACK);//导航栏颜色
		}

        tv_splash_redict = (TextView) findViewById(R.id.tv_splash_redict);
        iv_splash_ad = (ImageView) findViewById(R.id.iv_splash_ad);
        ly_splash_huawei = findViewById(R.id.ly_splash_huawei);
        iv_splash_huawei = (ImageView) findViewById(R.id.iv_splash_huawei);
        iv_splash_huawei_bottom = (ImageView) findViewById(R.id.iv_splash_huawei_bottom);
        // When isSpecialType is set, the extra logo layer and its two images are shown, with
        // drawables taken from DrawableCache.
        if(isSpecialType ){
            ly_splash_huawei.setVisibility(View.VISIBLE);
            iv_splash_huawei.setVisibility(View.VISIBLE);
            iv_splash_huawei_bottom.setVisibility(View.VISIBLE);
            iv_splash_huawei.setImageDrawable(DrawableCache.getInstance().getDrawable(R.drawable.ic_splash_logo_huawei).get());
            iv_splash_huawei_bottom.setImageDrawable(DrawableCache.getInstance().getDrawable(R.drawable.ic_splash_bottom_huawei).get());
        }
        tv_splash_redict.setOnClickListener(this);
        iv_splash_ad.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
	public void showCountTime(long total_time_count_down) {
    	// 总的跳过广告等待的毫秒数 ,  计时的最小单位：毫秒
        mTotal_time_count_down = total_time_count_down;
    }
	private TextView tv_splash_redict  ;
    /**
     * Skip wait in milliseconds as given to showCountTime; it stays 0 until that is called.
     */
    private long mTotal_time_count_down;
    private CountDownTimer mShowTimer;
    private Disposable mSplashDisposable;

    @Override
	public void finishTimer() {
		 // Calling onFinish directly shows 0, starts navigation and cancels the timer, so no later
		 // tick or second finish follows. Before the countdown exists, this does nothing.
		 if(null != mShowTimer){
			 mShowTimer.onFinish();
		 }
	}

	@Override
	protected void initAfterDecorViewPost() {
    	mPresenter.startAdFlow();
	}

	@Override
	public void loadImage(final long time, final String source, String url) {

        ImageLoader.getInstance().displayImage(url , iv_splash_ad, ImageUtil.createDefaultOptions(),
                new ImageLoadingListener() {
                    @Override         
                    public void onLoadingStarted(String imageUri, View view ) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						mPresenter.startNavigation();
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    	// The empty Flowable completes after a 500 ms delay, and observeOn moves
                    	// that completion to the main thread before ShowSplashAction runs. The
                    	// handle is kept so onDestroy can drop a pending run.
                    	mSplashDisposable = Flowable.empty().delay(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
								.doOnComplete(ShowSplashAction.create(SplashActivity.this, time, source))
                                .subscribe();
                    }
					@Override
                    public void onLoadingCancelled(String imageUri, View view) {
					}
        });
    }

    final void showCountDownImpl(){
                tv_splash_redict.setVisibility(View.VISIBLE);
                // One extra second is added because the tick text truncates by integer division.
                // With 3000 ms the timer runs 4000 ms, and a tick with about 3990 ms left shows 3
                // rather than 2.
                long total_time_count_down = mTotal_time_count_down + 1000;
                mShowTimer = new CountDownTimer(total_time_count_down, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tv_splash_redict != null) {
                            tv_splash_redict.setText("跳过 " + millisUntilFinished / 1000);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (tv_splash_redict != null) {
                            tv_splash_redict.setText("跳过 " + 0);
                        }
                        // Needed when onFinish is reached early through finishTimer, where the
                        // timer would otherwise keep ticking and finish again.
                        mPresenter.startNavigation();
                        cancel();
                    }
                };
                mShowTimer.start();
    }

    @Override
    public boolean isApplyTheme(){
    	return false;
    }
    
    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }
      
    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return  Base.TransitionMode.NULL;
    }

	@Override
	protected boolean isCheckGestureOnResume() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Both are released before the base teardown, so the delayed reveal and the timer cannot
		// call back into a destroyed screen or start navigation a second time.
		if (mSplashDisposable != null) {
			mSplashDisposable.dispose();
		}
		if (mShowTimer != null) {
			mShowTimer.cancel();
		}
		super.onDestroy();
	}

	public void initAdView() {
	}

	@Override
	public void onClick(View v) {
		// The skip text and the ad image both send clicks here, and the presenter receives the
		// clicked view.
		mPresenter.onAdClick(v);
	}

    public void inflateContentView(int resId){
        setContentView(resId);
    }

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T getView(int resId) {
		return (T) findViewById(resId);
	}
	 
}
