/*
 * Builds two kinds of dialog: a one-time prompt that offers to set up a lock gesture, and a share
 * dialog with two options that pass a title, text, link and image to WeChatShareHelper. The static
 * gestureDialog is the one piece of shared state. It is non-null while a prompt exists, is cleared
 * by the prompt's dismiss listener, and can be set from outside with setGestureDialog. Share
 * content comes from the ShareText defaults. In the data variant it comes from a JSON string
 * instead, and any empty field falls back to the default.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareBridgeBundle;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

public class ShareDialogHelper {
    /**
     * A non-null value stops showGestureSetupDialog from building a second prompt.
     */
    static CustomDialog gestureDialog;

    public static void showGestureSetupDialog(final Context context) {
        // The session flags are changed before the null check, so the forget flag is used up even
        // when a prompt is already open and no new one is shown.
        if (UserSession.getInstance().isForgetLockGesture()) {
            UserSession.getInstance().setForgetLockGesture(false);
            UserSession.getInstance().setLockShowGesture(true);
            if (gestureDialog == null) {
                gestureDialog = new CustomDialog(context, R.string.set_gesture, R.string.set_gesture_tips, R.string.cancel, R.string.sure, new CustomDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int i) {
                        switch (i) {
                            // Selection -1 opens LockSetupActivity and any other value does
                            // nothing here; context must be an Activity or the cast throws
                            // ClassCastException.
                            case -1:
                                ActivityNavigator.startActivity((Activity) context, LockSetupActivity.class);
                                return;
                            default:
                                return;
                        }
                    }
                });
                gestureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the field lets a later call build a fresh prompt.
                        gestureDialog = null;
                    }
                });
                gestureDialog.setCanceledOnTouchOutside(true);
                gestureDialog.show();
            }
        }
    }

    /**
     * Passing null lets the next showGestureSetupDialog call build a new prompt, and any non-null
     * dialog suppresses it.
     */
    public static void setGestureDialog(CustomDialog customDialog) {
        gestureDialog = customDialog;
    }

    /**
     * Shares the default ShareText title, text and URL with the app logo as the image.
     */
    public static void showShareDialog(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final CustomDialog customDialog = new CustomDialog(context, inflate, 1);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
        TextView textView = (TextView) inflate.findViewById(R.id.tv_wxchat);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_wxchat_circle);
        final WeChatShareHelper weChatShareHelper = new WeChatShareHelper(context);
        // The texts are read once when the dialog opens, and both click listeners capture the same
        // values.
        final String shareTitle = ShareText.getShareTitle(context);
        final String shareText = ShareText.getShareText(context);
        final String shareUrl = ShareText.getShareUrl();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both options make the same call and differ only in the first argument and the
                // tag: 0 with "weixin" here, 1 with "weixin_circle" below.
                weChatShareHelper.shareResourceImage(0, shareTitle, shareText, shareUrl, R.mipmap.ic_logo, "weixin");
                customDialog.hide();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weChatShareHelper.shareResourceImage(1, shareTitle, shareText, shareUrl, R.mipmap.ic_logo, "weixin_circle");
                customDialog.hide();
            }
        });
    }

    /**
     * Builds the same dialog as showShareDialog, but its content comes from str, a JSON string
     * parsed into JSShareData, and shareTouchListener is handed to the helper before any click.
     */
    public static void showShareDialogWithData(Context context, String str, WeChatShareHelper.ShareTouchListener shareTouchListener) {
        WJZShareBridgeBundle.JSShareData jSShareData = null;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final CustomDialog customDialog = new CustomDialog(context, inflate, 1);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
        TextView textView = (TextView) inflate.findViewById(R.id.tv_wxchat);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_wxchat_circle);
        final WeChatShareHelper weChatShareHelper = new WeChatShareHelper(context);
        weChatShareHelper.setShareListener(shareTouchListener);
        // A null or empty str, or any parse failure, leaves jSShareData null, so all four values
        // below fall back to their defaults.
        try {
            if (!TextUtils.isEmpty(str)) {
                jSShareData = (WJZShareBridgeBundle.JSShareData) JsonUtil.fromJson(str, WJZShareBridgeBundle.JSShareData.class);
            }
        } catch (Exception e) {
        }
        // fall back to the default share content for missing fields
        final String title = (jSShareData == null || TextUtils.isEmpty(jSShareData.getTitle())) ? ShareText.getShareTitle(context) : jSShareData.getTitle();
        final String messageText = (jSShareData == null || TextUtils.isEmpty(jSShareData.getDescription())) ? ShareText.getShareText(context) : jSShareData.getDescription();
        final String url = (jSShareData == null || TextUtils.isEmpty(jSShareData.getUrl())) ? ShareText.getShareUrl() : jSShareData.getUrl();
        // The icon URL has no ShareText default; when it is empty, both options send the app logo
        // resource through shareResourceImage instead of calling shareUrlImage.
        final String iconUrl = (jSShareData == null || TextUtils.isEmpty(jSShareData.getIconUrl())) ? "" : jSShareData.getIconUrl();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(iconUrl)) {
                    weChatShareHelper.shareResourceImage(0, title, messageText, url, R.mipmap.ic_logo, "weixin");
                } else {
                    weChatShareHelper.shareUrlImage(0, title, messageText, url, iconUrl, "weixin");
                }
                customDialog.hide();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(iconUrl)) {
                    weChatShareHelper.shareResourceImage(1, title, messageText, url, R.mipmap.ic_logo, "weixin_circle");
                } else {
                    weChatShareHelper.shareUrlImage(1, title, messageText, url, iconUrl, "weixin_circle");
                }
                customDialog.hide();
            }
        });
    }
}
