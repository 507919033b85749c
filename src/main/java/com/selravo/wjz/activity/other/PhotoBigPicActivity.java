/*
 * Shows one image full screen in a zoomable PhotoView, loaded with Universal Image Loader from the
 * URL passed in the intent extra "urlPic". A tap on the image closes the screen. On API 19 and
 * above the status and navigation bars are made translucent so the image can draw behind them. The
 * screen uses a fade transition and has no navigation bar. Each time it resumes, it unregisters
 * the application's sensor and sets the shake state to false.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * <点击显示大图界面>.
 */

public class PhotoBigPicActivity extends BaseSwipeBackActivity{

    @Bind(R.id.photoview_img)
    PhotoView photoviewImg;

    private String urlPic;
    private final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist only from API 19 (KitKat),
        // so older devices keep opaque system bars.
        if (android.os.Build.VERSION.SDK_INT >= 19 ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        loadPic();
    }

    private void loadPic(){
        urlPic = getIntent().getStringExtra("urlPic");
        // A null or empty URL skips loading and leaves the view blank, but the tap listener below
        // is still installed, so the screen can still be closed.
        if (StringUtil.isNotEmpty(urlPic)){
            ImageLoader.getInstance().displayImage(urlPic, photoviewImg, ImageUtil.createDefaultOptions());
        }

        // Any tap on the image finishes the activity, so a single tap is the only in-screen way
        // out besides the back key.
        photoviewImg.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.FADE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so coming back to this screen turns
        // shake handling off again.
        MyApplication.getAppContext().UnregistSensor();
        MyApplication.getAppContext().setShakeState(false);
    }
}
