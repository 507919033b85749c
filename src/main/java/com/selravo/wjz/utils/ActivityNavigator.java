/*
 * Static helpers that start the app's background task service and its screens. Every task goes to
 * TaskService under the "task_type" extra, and sync tasks other than type 4 are gated by the
 * shared PresenterController "changing" flag. Screen starts first build an Intent from strings, a
 * map or a single extra. They then set the target class and launch it, adding
 * FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.activity.launch.GuideActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityNavigator {
    /**
     * All three branches send the same kind of intent to TaskService; they differ only in whether
     * the start is gated.
     */
    public static void startTask(Context context, Task task) {
        if (task instanceof SyncTask) {
            SyncTask syncTask = (SyncTask) task;
            // 同步类型 4 直接启动，其他类型同一时间只启动一个
            if (syncTask.getSyncType() == 4) {
                Intent intent = new Intent(context, TaskService.class);
                intent.putExtra("task_type", syncTask);
                context.startService(intent);

            } else {
                // Check-then-set on the shared flag: the first non-4 sync task sets it true and
                // starts the service. While it stays true, further non-4 sync tasks are dropped
                // without notice, since nothing here sets it back to false.
                if (!PresenterController.getInstance().isChanging()) {
                    PresenterController.getInstance().setChanging(true);
                    Intent intent = new Intent(context, TaskService.class);
                    intent.putExtra("task_type", syncTask);
                    context.startService(intent);
                }
            }
        } else {
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("task_type", task);
            context.startService(intent);
        }
    }

    /**
     * When PresenterController does not report active, the task is dropped silently rather than
     * queued.
     */
    public static void startTaskIfLoggedIn(Context context, Task task) {
        if (PresenterController.getInstance().isActive()) {
            startTask(context, task);
        }
    }

    public static void startActivity(Activity activity, Class clazz) {
        // The casts pick the key/value overload, which wraps them into a two-element array, so the
        // builder loop runs once with a null key and a null value.
        startActivityWithStrings(activity, clazz, (String) null, (String) null);
    }

    public static void startActivityWithExtras(Activity activity, Class clazz, HashMap<String, Object> map) {
        Intent intent = buildIntentFromMap(map);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtras(Context context, Class clazz, HashMap<String, Object> map) {
        Intent intent = buildIntentFromMap(map);
        intent.setClass(context, clazz);
        // Starting an activity from a non-Activity context such as a Service or the Application
        // requires FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否是第一次启动App，true显示引导页
     */
    public static boolean startGuideIfFirstLaunch(Activity activity) {
        boolean showGuide = false;
        PreferenceHelper mPreferenceHelper = new PreferenceHelper(activity);
        // The flag is only read here. Nothing in this method stores "guide_no_first", so every
        // call starts the guide and returns true until other code saves true under that key.
        if (mPreferenceHelper.get("guide_no_first", false) == false) {
            startActivity(activity, GuideActivity.class);
            showGuide = true;
        }
        return showGuide;
    }

    public static void startActivityWithStrings(Activity activity, Class clazz, String key, String value) {
        startActivityWithStrings(activity, clazz, new String[]{key, value});
    }

    public static void startActivityWithStrings(Activity activity, Class clazz, String... strings) {
        Intent intent = buildIntentFromStrings(strings);

        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtra(Activity activity, Class clazz, String key, Object value) {
        Intent intent = buildIntentFromExtra(key, value);
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtra(Context context, Class clazz, String key, Object value) {
        Intent intent = buildIntentFromExtra(key, value);
        intent.setClass(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult with the same requestCode.
     */
    public static void startActivityForResult(Activity activity, Class clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResultWithExtras(Activity activity, Class clazz, int requestCode, HashMap<String, Object> map) {
        Intent intent = buildIntentFromMap(map);
        intent.setClass(activity, clazz);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The varargs are read as alternating key, value: {"id","7","name","x"} gives id=7 and name=x.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key, and a null array gives
     * an intent with no extras.
     */
    public static Intent buildIntentFromStrings(String... strings) {
        Intent intent = new Intent();

        if (null != strings) {
            Bundle bundle = new Bundle();

            for (int i = 0, len = strings.length; i < len; i += 2) {
                bundle.putString(strings[i], strings[i + 1]);
            }
            intent.putExtras(bundle);
        }

        return intent;
    }

    public static Intent buildIntentFromMap(HashMap<String, Object> map) {
        Intent intent = new Intent();
        // A null map gives a plain intent with no extras.
        if (null != map) {
            Bundle bundle = new Bundle();
            for (String key : map.keySet()) {
                Object value = map.get(key);
                // Null values are skipped, so their keys are absent in the receiver rather than
                // present with null.
                if (null != value) {
                    if (value instanceof Serializable) {
                        bundle.putSerializable(key, (Serializable) value);
                    } else if (value instanceof String) {
                        bundle.putString(key, value.toString());
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, Integer.valueOf(value.toString()));
                    } else {
                        bundle.putString(key, String.valueOf(value.toString()));
                    }
                }
            }
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static Intent buildIntentFromExtra(String key, Object extra) {
        Intent intent = new Intent();
        // A null key gives an intent with no extras.
        if (null != key) {
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException for a value that is not Serializable; a null
            // extra is stored as a null entry.
            bundle.putSerializable(key, (Serializable) extra);
            intent.putExtras(bundle);
        }
        return intent;
    }


}
