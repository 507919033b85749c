/*
 * Shows centered short toasts with a custom text view and cancels them after a delay. show creates
 * and displays a toast, adds it to a shared list and posts the shared ToastCancelTask to a
 * handler. That task later cancels and clears every listed toast. The list and handler live in a
 * lazily created singleton that getToastList and getHandler create on demand.
 */
package com.selravo.wjz.op.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;

import java.util.ArrayList;
import java.util.List;

public class ToastHelper {

    private static ToastHelper instance;

    private List<Toast> toastList = new ArrayList<>();

    private Handler handler;

    public ToastHelper() {
        // new Handler() binds to the looper of the creating thread, so the first init must run on
        // a thread that has a looper.
        handler = new Handler();
    }

    public static void init() {
        if (null == instance) {
            instance = new ToastHelper();
        }
    }

    static List<Toast> getToastList() {
        init();
        return instance.toastList;
    }

    private static Handler getHandler() {
        init();
        return instance.handler;
    }

    private static Toast createToast(Context context, CharSequence text) {
        @SuppressLint("InflateParams") TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_toast_message, null);
        v.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        return toast;
    }

    public static void show(Context context, CharSequence text, long ...delay) {
        init();

        if (null == context || TextUtils.isEmpty(text)) return;

        Toast toast = createToast(context, text);
        toast.show();
        getToastList().add(toast);

        // The default delay is 1400 ms, and only the first extra argument is used. Each call posts
        // another cancel, and any run clears every toast listed at that moment, including ones
        // shown after it was posted.
        long now = 1400;
        if (null != delay && delay.length > 0) {
            now = delay[0];
        }
        getHandler().postDelayed(ToastCancelTask.getInstance(), now);
    }

}
