/*
 * Handles taps on notifications delivered as broadcasts, acting only on the
 * "com.selravo.wjz.click_notification" action with a non-empty "model_extra" extra.
 * LayoutUtils.getForegroundState decides where the tap goes: state 2 opens an activity matching
 * model_extra, state 3 restarts through SplashActivity, and any other state drops the tap.
 */
package com.selravo.wjz.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.StringUtil;

/**
 * 推送消息点击广播接收器
 */
public class NotificationClickBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.selravo.wjz.click_notification".equals(action)) {
            String extraModel = intent.getStringExtra("model_extra");
            if (StringUtil.isNotEmpty(extraModel)) {
                switch (LayoutUtils.getForegroundState(context)) {
                    case 2:
                        Intent clickIntent;
                        switch (extraModel) {
                            // An "active" value expects "content" to hold GfNoticeClass JSON; the
                            // parsed object and its link go to CommonActivity under "notice_class"
                            // and "URL".
                            case "active":
                                String content = intent.getStringExtra("content");
                                GfNoticeClass gfNoticeClass = new Gson().fromJson(content, GfNoticeClass.class);
                                clickIntent = new Intent(context,
                                        CommonActivity.class);
                                // NEW_TASK is needed because a receiver's context is not an
                                // activity.
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                clickIntent.putExtra("notice_class", gfNoticeClass);
                                clickIntent.putExtra("URL", gfNoticeClass.getLink());
                                context.startActivity(clickIntent);
                                break;
                            default:
                                clickIntent = new Intent(context,
                                        MainViewActivity.class);
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Any other value is passed on unchanged for MainViewActivity to
                                // interpret.
                                clickIntent.putExtra("model_extra", extraModel);
                                context.startActivity(clickIntent);
                                break;
                        }
                        break;
                    case 3:
                        // In state 3 model_extra is forwarded untouched, including "active", and
                        // "content" is not read.
                        clickIntent = new Intent(context, SplashActivity.class);
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        clickIntent.putExtra("model_extra", extraModel);
                        context.startActivity(clickIntent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
