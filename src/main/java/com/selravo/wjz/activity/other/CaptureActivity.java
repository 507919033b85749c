/*
 * Scans QR codes, either live from the camera preview or from a photo picked in the gallery, and
 * hands the decoded text back to the starting activity as its result. The camera starts only when
 * the preview surface exists and camera permission is held. surfaceCreated or onResume call
 * checkCamarePermission, which either calls initCamera directly or waits for
 * onRequestPermissionsResult. initCamera opens CameraManager, creates a CaptureHandler bound to
 * this activity as its CaptureHost, and computes the crop rectangle. onPause tears the handler and
 * camera down and onResume builds a new CameraManager, so each resume restarts this sequence.
 */
package com.selravo.wjz.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.scan.camera.CameraManager;
import com.selravo.wjz.scan.capture.BeepManager;
import com.selravo.wjz.scan.capture.CaptureHandler;
import com.selravo.wjz.scan.capture.CaptureHost;
import com.selravo.wjz.scan.capture.InactivityTimer;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.QrCodeUtil;
import com.selravo.wjz.utils.StringUtil;

import java.io.IOException;

public final class CaptureActivity extends BaseSwipeBackActivity implements SurfaceHolder.Callback, CaptureHost {

    /**
     * Request code for the gallery pick started from tv_choose_pic; onActivityResult reads a photo
     * path only for this code.
     */
    public static final int OPEN_MAP_DEPOT = 0x2;

    /**
     * Request code passed to the runtime camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CAMERA_PERMISSION = 0x9;

    /**
     * Created in initCamera and cleared in onPause. onResume also clears it whenever it builds a
     * new CameraManager, so a new handler is paired with the new camera.
     */
    private CaptureHandler handler;
    /**
     * Replaced in onResume whenever it is null or closed; initCamera and initCrop read it.
     */
    private CameraManager cameraManager;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    //图片选择
    private TextView tv_choose_pic;

    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Preview-space region to decode, set by initCrop after the camera opens and null before that;
     * getCropRect hands it out and handleDecode reads its size.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume can start the
     * camera at once or must wait for the surface callback.
     */
    private boolean isHasSurface = false;

    /**
     * CaptureHost accessor; returns null while no handler is running.
     */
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
        // Keeps the display on while the scanner is open, so the screen does not dim during a
        // scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate has run.
        initdata();
    }

    //初始化业务
    private void initdata() {
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        tv_choose_pic = (TextView) findViewById(R.id.tv_zxing_capture_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册选取照片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, OPEN_MAP_DEPOT);

            }
        });
        // The timer is resumed, paused and shut down in step with this activity's onResume,
        // onPause and onDestroy.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Slides the scan line from the top of its parent down by 90% of the parent's height over
        // 4.5 s, then jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is built on resume because onPause closes the driver, unless a
        // permission grant already opened the camera. The handler is then cleared so initCamera
        // builds a fresh CaptureHandler.
        if (cameraManager == null || !cameraManager.isOpen()) {
            cameraManager = new CameraManager(getApplication());
            handler = null;
        }

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            mSurfaceHolder = scanPreview.getHolder();
            // checkCamarePermission may reach initCamera, which returns early if the camera is
            // already open.
            checkCamarePermission();
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is quit and dropped before the camera driver closes, so the next resume
        // creates a fresh one in initCamera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();

        beepManager.close();
        // The camera is closed on every pause; onResume then sees it closed and builds a new
        // CameraManager.
        cameraManager.closeDriver();

        // The callback is removed only when no surface exists; with a surface present it stays
        // registered, so surfaceDestroyed can still clear isHasSurface.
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

    /**
     * A valid barcode has been found, so give an indication of success and return
     * the result to the caller.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    The extras
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Reports activity to the inactivity timer and gives beep and vibration feedback before
        // the result is returned.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();

        Intent data = new Intent();
        // The bundle from the handler is extended in place with the crop width and height under
        // "width" and "height" and the decoded text under "result", then attached to the result
        // intent.
        bundle.putInt("width", mCropRect.width());
        bundle.putInt("height", mCropRect.height());
        bundle.putString("result", rawResult.getText());
        data.putExtras(bundle);
        CaptureActivity.this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Cancelled picks are ignored and the scanner stays open.
        if (resultCode == RESULT_OK) {
            showLoadingView(true);
            String photo_path = null;
            // Any other request code leaves photo_path null, so the empty check below ends the
            // call.
            if (requestCode == OPEN_MAP_DEPOT) {
                photo_path = ImageUtil.getPathFromIntent(this, intent);
            }

            // With no usable path, the loading view shown above is hidden and nothing else
            // happens.
            if (StringUtil.isEmpty(photo_path)) {
                hideLoadingView(true);
                return;
            }

            AppLog.log("选择图片返回路径:", photo_path);
            QrCodeUtil qrCodeUtil = new QrCodeUtil();
            // Decodes the picked image asynchronously; the callback hands back a Result object or
            // null, which onDecoded handles.
            qrCodeUtil.decodeQrAsync(photo_path, 500, new TaskCallback() {
                @Override
                public void finish(Object result) {
                    onDecoded((Result) result);
                }

                public void onDecoded(Result mResult) {
                    hideLoadingView(true);
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // No code or empty text keeps the scanner open with a toast. A found code
                    // returns only its text under "result", without the width and height that a
                    // live scan adds.
                    if (mResult == null || !StringUtil.isNotEmpty(mResult.getText())) {
                        showToast("未发现二维码信息");
                    } else {
                        bundle.putString("result", mResult.getText());
                        resultIntent.putExtras(bundle);
                        CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                        CaptureActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController mNavigationBar, int tag) {
        mNavigationBar.setTitleText("扫一扫");
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Keeps a repeated surfaceCreated callback from starting the camera twice while the flag
        // is still set.
        if (!isHasSurface) {
            isHasSurface = true;
            mSurfaceHolder = holder;
            checkCamarePermission();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Without camera permission, starting the camera is deferred to onRequestPermissionsResult,
     * which calls initCamera on grant or closes the activity on denial.
     */
    private void checkCamarePermission() {
        if (PermissionUtil.hasCameraPermission(this)) {
            initCamera();
        } else {
            PermissionUtil.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Initializes the camera and starts the handler to begin previewing.
     */
    private void initCamera() {
        // initCamera needs the holder that surfaceCreated or onResume stored.
        if (mSurfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback, or a permission grant after the camera already opened, must not
        // open it a second time.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(mSurfaceHolder);
            // A handler kept because the camera stayed open is reused; otherwise a new one starts
            // against the just-opened camera.
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, 768);
            }
            // The crop is computed only after openDriver, since it needs the camera resolution.
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Both the OK button and cancelling the dialog, such as with back, finish the activity.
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
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCrop() {
        // The camera resolution's x and y are swapped here, so the preview width is taken from y
        // and the height from x.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        //减去状态栏高度
        int cropTop = location[1] - DeviceUtils.getStatusBarHeight(this);
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();
        // 计算实际宽高
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Maps view pixels to preview pixels by the ratio of camera size to container size, with
        // integer division truncating. For example, a resolution of 1920x1080 gives cameraWidth
        // 1080 and cameraHeight 1920. A 1080x1776 container with a 720x720 crop at (180, 300) then
        // yields x 180, y 300*1920/1776 = 324, width 720 and height 720*1920/1776 = 778. A
        // container width or height of 0 throws ArithmeticException, which initCamera turns into
        // the error dialog.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        // 设置截图的区域
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Empty result arrays count as a denial, just like a refused grant.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    showToast("没有授予相机权限！！！");
                    finish();
                }
                break;

        }
    }
}
