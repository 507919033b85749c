/*
 * Shows a live camera preview with an animated scan line, hands recognition to a CaptureHandler,
 * and receives the outcome through the BankCardScanHost callbacks. The camera opens only when a
 * surface exists and camera permission is granted. onResume or surfaceCreated call
 * checkCamarePermission, which either calls initCamera or requests permission, and
 * onRequestPermissionsResult continues from there. A recognized number goes to AssetsAddActivity
 * as the "bankCard_num" extra and this screen closes; a failure shows a toast and closes. onPause
 * releases the handler, beep and camera, and each onResume builds a new CameraManager.
 */
package com.selravo.wjz.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.scanner.camera.CameraManager;
import com.selravo.wjz.scanner.capture.BankCardScanHost;
import com.selravo.wjz.scanner.capture.BeepManager;
import com.selravo.wjz.scanner.capture.CaptureHandler;
import com.selravo.wjz.scanner.capture.InactivityTimer;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.PermissionUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 银行卡扫描类
 */
public final class BankCardScanActivity extends BaseSwipeBackActivity implements SurfaceHolder.Callback, BankCardScanHost {

    // 相机请求码
    private final int REQUEST_CAMERA_PERMISSION = 9;
    private SurfaceView scanPreview = null;
    /**
     * Whether the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears it;
     * onResume uses it to open the camera at once or wait for the callback.
     */
    private boolean isHasSurface = false;

    /**
     * Created in initCamera only after the camera driver opens; set back to null in onPause.
     */
    private CaptureHandler handler;

    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;


    private ImageView scanLine;
    private TextView tv_choose_pic;

    /**
     * The surface that initCamera opens the camera on; initCamera throws if it is still null.
     */
    private SurfaceHolder mSurfaceHolder;


    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this scanner is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        initdata();
    }

    //初始化
    private void initdata() {
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        tv_choose_pic = (TextView) findViewById(R.id.tv_zxing_capture_choose_pic);
        // This text only closes the screen.
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // The scan line moves from the top to 90% of the parent's height over 4.5 seconds and
        // restarts without end.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    //新增卡银行
    @Override
    public void geCardNumberSuccess(String bankcardNum) {
        // The beep sounds before navigating, and finishing removes this screen so it is not left
        // beneath the add screen.
        beepManager.playBeep();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("bankCard_num", bankcardNum);
        ActivityNavigator.startActivityWithExtras(this, AssetsAddActivity.class, hashMap);
        finish();
    }

    /**
     * 识别失败，提示并关闭
     */
    @Override
    public void geCardNumberFail() {
        ToastManager.getInstance().showCenter("识别失败，请重试");
        finish();
    }

    /**
     * 界面生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Any handler or open camera left from before is shut down, so the new CameraManager
        // starts from a closed state.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        if (cameraManager != null && cameraManager.isOpen()) {
            cameraManager.close();
        }
        cameraManager = new CameraManager(getApplication());
        cameraManager.initialize();
        cameraManager.setCallback(this);

        handler = null;
        if (isHasSurface) {
            mSurfaceHolder = scanPreview.getHolder();
            checkCamarePermission();
        } else {
            // With no surface yet, the callback is registered and surfaceCreated opens the camera
            // later.
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onActivity();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }

        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.close();
        // The callback is removed only when no surface exists; with a surface, the next onResume
        // opens the camera directly.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_scan;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int fromWhere) {
        toolbar.setTitleText(getString(R.string.add_card));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged. It is still stored below, and initCamera throws
        // IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation opens the camera; further callbacks while a surface exists are
        // ignored.
        if (!isHasSurface) {
            isHasSurface = true;
            mSurfaceHolder = holder;
            checkCamarePermission();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    private void checkCamarePermission() {
        if (PermissionUtil.hasCameraPermission(this)) {
            initCamera();
        } else {
            PermissionUtil.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void initCamera() {
        if (mSurfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        // An IOException or RuntimeException while opening shows an error dialog that closes the
        // screen on OK or on cancel.
        try {
            cameraManager.openDriver(mSurfaceHolder);
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, 768);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * 相机错误提示
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开错误");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only the first grant result is checked. An empty or denied result shows a toast
                // and closes the scanner.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    showToast("没有授予相机权限！！！");
                    finish();
                }
                break;
        }
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.TOP;
    }
}
