/*
 * Listens for device shakes and shows a floating button over other apps for three seconds; tapping
 * it opens the console's MainActivity. buttonShown records whether the button is attached. Every
 * removal path (tap, timeout, destroy) checks it first, so each addView is matched by one
 * removeView. The service does not support binding.
 */
package com.lanrovan.android.console;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.squareup.seismic.ShakeDetector;

public class ShakeService extends Service implements ShakeDetector.Listener {
    private ShakeDetector shakeDetector;
    private WindowManager windowManager;
    private Button hammerButton;
    /**
     * Pairs addView with removeView; removing a view that is not attached would throw.
     */
    private boolean buttonShown = false;
    private LayoutParams overlayParams;
    /**
     * Current hide timer; scheduleHide cancels it before starting a new one.
     */
    private CountDownTimer hideTimer;

    interface TimeoutCallback {
        void onTimeout();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // The detector calls hearShake when it senses a shake.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayParams = createLayoutParams();

        hammerButton = new Button(this);
        hammerButton.setBackgroundResource(R.drawable.console_shape_hammer);
        hammerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeService.this, MainActivity.class);
                // NEW_TASK is needed to start an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                if (buttonShown) {
                    buttonShown = false;
                    windowManager.removeView(hammerButton);

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shakeDetector.stop();

        if (buttonShown) {
            buttonShown = false;
            windowManager.removeView(hammerButton);
        }
    }

    @Override
    public void hearShake() {
        Log.d("Shake", "Don't shake me, bro");

        // A shake while the button is visible neither adds it again nor extends the timer.
        if (!buttonShown) {
            showButton();
        }
    }

    /**
     * A phone-type overlay that takes no focus and lets touches outside it pass through. It is a
     * 50 dp square placed 80 dp above the bottom centre; at density 2.0 that is 100 px wide and
     * 160 px up.
     */
    private LayoutParams createLayoutParams() {

        LayoutParams params = new LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_PHONE;

        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;

        Resources resources = getResources();

        int sizeInDP = 50;
        float sizeInPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, resources.getDisplayMetrics());
        int marginBottomInDP = 80;
        int marginBottomInPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottomInDP, resources.getDisplayMetrics());

        params.width = (int) sizeInPX;
        params.height = (int) sizeInPX;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.y = marginBottomInPX;

        return params;
    }

    private void showButton() {
        windowManager.addView(hammerButton, overlayParams);
        buttonShown = true;

        // The timer is not cancelled on tap or destroy; there the buttonShown check turns a late
        // timeout into a no-op. Scheduling a new hide cancels the previous timer.
        scheduleHide(3, new TimeoutCallback() {
            @Override
            public void onTimeout() {
                if (buttonShown) {
                    buttonShown = false;
                    windowManager.removeView(hammerButton);
                }
            }
        });
    }

    /**
     * The tick interval is one second but only onFinish acts; for example, 3 seconds becomes 3000
     * ms.
     */
    private void scheduleHide(long timeInSecond, final TimeoutCallback callback) {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new CountDownTimer(timeInSecond * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                callback.onTimeout();
            }
        }.start();
    }
}
