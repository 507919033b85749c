/*
 * Single shared helper that shows a toast with a custom text view, either centered or near the
 * bottom. Each show first cancels any toast still on screen, so at most one of its toasts is
 * visible at a time. It builds views from the application context, so callers need no activity.
 */
package com.selravo.wjz.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.StringUtil;

public class ToastManager {

    private Toast toast;

    private TextView toastView;

    private ToastManager() {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    public void showCenter(String message) {
        showCenterFor(message, 0);
    }

    public void showBottom(String message) {
        showBottomFor(message, 0);
    }

    /**
     * time 0 maps to Toast.LENGTH_SHORT; any other value goes straight to setDuration, as
     * showLongCenter does with Toast.LENGTH_LONG. An empty message shows nothing and leaves any
     * current toast on screen.
     */
    public void showBottomFor(String message, int time) {
        if (!StringUtil.isEmpty(message)) {
            // Because cancelToast clears the toast field, the null check below is true after it
            // and each call builds a fresh Toast.
            cancelToast();
            toastView = (TextView) LayoutInflater.from(
                    MyApplication.getAppContext()).inflate(
                    R.layout.layout_toast_message, null);
            toastView.setText(message);
            if (null == toast) {
                toast = new Toast(MyApplication.getAppContext());
            }
            // Offset 150 pixels up from the bottom edge; the centered variant uses 10.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            if (time == 0){
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(time);
            }
            toast.setView(toastView);
            toast.show();
        }
    }

    public void showCenterFor(String message, int time) {
        if (!StringUtil.isEmpty(message)) {
            cancelToast();
            toastView = (TextView) LayoutInflater.from(
                    MyApplication.getAppContext()).inflate(
                    R.layout.layout_toast_message, null);
            toastView.setText(message);
            if (null == toast) {
                toast = new Toast(MyApplication.getAppContext());
            }
            toast.setGravity(Gravity.CENTER, 0, 10);
            if (time == 0){
                toast.setDuration(Toast.LENGTH_SHORT);
            } else {
                toast.setDuration(time);
            }

            toast.setView(toastView);
            toast.show();
        }
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
        // Both fields are cleared even when no toast existed.
        toast = null;
        toastView = null;
    }

    public void showLongCenter(String errorMessage) {
        showCenterFor(errorMessage, Toast.LENGTH_LONG);
    }

}
