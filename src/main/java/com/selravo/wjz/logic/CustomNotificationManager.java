/*
 * Turns push messages into system notifications. showNotification gets the text for the message's
 * model from getNotificationText and stores the raw content in activeJson. It then calls
 * buildNotification, which reads activeJson for "active" notices and chooses the tap target from
 * the foreground state and the SDK level. The result is posted with an id derived from the send
 * time. cancelAllNotifications clears every notification the app has posted.
 */
package com.selravo.wjz.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.broadcast_receiver.NotificationClickBroadcastReceiver;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.StringUtil;

import java.lang.reflect.Type;

public class CustomNotificationManager {
    private Context context;
    private final String tag = "CustomNotificationManager";
    /**
     * Raw content of the message being shown. showNotification sets it just before
     * buildNotification parses it for the "active" model.
     */
    private String activeJson;

    public CustomNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Nothing is posted when the text is empty. That happens for a model with no case, or for a
     * share message whose data is missing.
     */
    public void showNotification(String title, MessageGetui getMessage) {
        long sendtime = getMessage.getSendtime();
        String tickerText = DateHelper.formatTime(sendtime, "yyyy-MM-dd HH:mm:ss");
        String content = getNotificationText(getMessage);

        if (!StringUtil.isEmpty(content)) {
            String model = getMessage.getModel();
            AppLog.log(tag, "顶栏通知：" + "msgId = " + title + "；content = " + content + "；time = " + tickerText);
            NotificationManager notifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Must be assigned before buildNotification runs, because that method parses this
            // field instead of taking the content as a parameter.
            activeJson = getMessage.getContent();
            Notification notification = buildNotification(context, tickerText,
                    context.getString(R.string.app_name), content, model);
            //添加闪光
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            //添加默认声音
            notification.defaults |= Notification.DEFAULT_SOUND;
            //添加默认震动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // If a notification with the same id is updated, sound, light and vibration fire only
            // the first time.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            // The id is the send time narrowed to an int (its low 32 bits), so two messages with
            // equal low bits replace each other.
            notifyManager.notify((int) sendtime, notification);
        }
    }

    /**
     * A TypeToken keeps the generic SheetShare type so that Gson can fill the data field.
     */
    private RespTBase<SheetShare> parseShareResponse(String content) {
        Type type = new TypeToken<RespTBase<SheetShare>>() {
        }.getType();
        return new Gson().fromJson(content, type);
    }

    private String getNotificationText(MessageGetui message) {
        String content = null;
        RespTBase<SheetShare> respTBase;
        // Switching on a String throws NullPointerException when the model is null, so callers
        // must supply a model. Any model without a case yields null text.
        switch (message.getModel()) {
            case "text":
            case "user_wake":
            case "bill_month_report":
            case "bill_year_report":
            case "alert_day":
            case "user_feedback_reply":
                content = message.getContent();
                break;
            case "bill_sheet_share_invite":
                respTBase = parseShareResponse(message.getContent());
                if (respTBase != null && respTBase.getData() != null) {
                    // Invite, join and exit share the same parsing and differ only in which format
                    // string takes the user name and sheet name.
                    content = String.format(context.getString(R.string.invite_you_to_unite_record), respTBase.getData().getUser_name(), respTBase.getData().getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_join":
                respTBase = parseShareResponse(message.getContent());
                if (respTBase != null && respTBase.getData() != null) {
                    content = String.format(context.getString(R.string.sure_join_unite), respTBase.getData().getUser_name(), respTBase.getData().getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_exit":
                respTBase = parseShareResponse(message.getContent());
                if (respTBase != null && respTBase.getData() != null) {
                    content = String.format(context.getString(R.string.format_unite_unbind), respTBase.getData().getUser_name(), respTBase.getData().getUser_sheet_name());
                }
                break;
            case "active":
                String json = message.getContent();
                // For "active" notices, the text is the title of the parsed notice rather than the
                // raw JSON.
                GfNoticeClass gfNoticeClass = new Gson().fromJson(json, GfNoticeClass.class);
                content = gfNoticeClass.getTitle();
                break;
        }
        return content;
    }

    private Notification buildNotification(Context context, String tickerText, String contentTitle, String contentText, String model) {
        Intent intent = null;
        // Only foreground states 3 and 2 assign an intent here.
        switch (LayoutUtils.getForegroundState(context)) {
            case 3:
                // Before Lollipop a tap goes to the broadcast receiver with the custom click
                // action; later versions relaunch the app through SplashActivity as a launcher
                // intent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                    intent.setAction("com.selravo.wjz.click_notification");
                } else {
                    intent = new Intent(context, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                break;
            case 2:
                switch (model) {
                    case "active":
                        // activeJson is parsed again here so that the notice object and its link
                        // can travel as extras to CommonActivity.
                        GfNoticeClass message_active = new Gson().fromJson(activeJson, GfNoticeClass.class);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            intent.setAction("com.selravo.wjz.click_notification");
                        } else {
                            intent = new Intent(context, CommonActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        intent.putExtra("notice_class", message_active);
                        intent.putExtra("URL", message_active.getLink());
                        break;
                    case "text":
                    case "user_wake":
                    case "bill_month_report":
                    case "bill_year_report":
                    case "alert_day":
                    case "user_feedback_reply":
                    case "bill_sheet_share_invite":
                    case "bill_sheet_share_join":
                    case "bill_sheet_share_exit":
                    // Every other model, listed or not, opens MainViewActivity with the model as
                    // an extra.
                    default:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            intent.setAction("com.selravo.wjz.click_notification");
                        } else {
                            intent = new Intent(this.context, MainViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        intent.putExtra("model_extra", model);
                        break;
                }
                break;
        }

        // Sets model_extra again on whichever intent was chosen, which also covers the state-3
        // path.
        if (StringUtil.isNotEmpty(model)) {
            intent.putExtra("model_extra", model);
        }

        // Only "active" notices, matched ignoring case, carry the display text as an extra.
        if ("active".equalsIgnoreCase(model) && StringUtil.isNotEmpty(contentText)) {
            intent.putExtra("content", contentText);
        }
        PendingIntent pendingIntent = null;
        // The PendingIntent kind must match the intent's target: a broadcast for the receiver
        // before Lollipop, an activity otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // A per-build request code keeps each notification's PendingIntent and extras
            // separate from those of earlier notifications that are still shown.
            pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.context);

        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(contentTitle);

        // Without body text, the ticker falls back to the title, which is the app name.
        if (StringUtil.isNotEmpty(contentText)) {
            mBuilder.setContentText(contentText);
            mBuilder.setTicker(contentText);
        } else {
            mBuilder.setTicker(contentTitle);
        }

        return mBuilder.build();
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has shown, not only those built by this class.
        manager.cancelAll();
    }
}
