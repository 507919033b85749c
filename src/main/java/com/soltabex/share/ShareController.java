/*
 * Entry point of the share SDK: it sends share and login requests to channel screens and turns
 * their outcome into ShareListener calls. init must run first, because it fills the
 * AuthInfoRegister map that the AuthType-based methods and the chooser read. Each get*Observable
 * or chooser method returns an Observable whose work runs on subscribe: it parks the subscriber in
 * SubscribesManager and then starts a screen, and SubscribeToCallback maps the emitted result,
 * completion or error onto the listener. Shares to several channels first try a router-hosted BBS
 * share dialog, preferring the older path, and fall back to ChooseShareActivity.
 */
package com.soltabex.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.neutron.NeutronRouter;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Request2;
import com.lanrovan.android.neutron.core.RequestFactory;
import com.lanrovan.lib.common.init.ModuleManager;
import com.soltabex.share.activity.ChooseShareActivity;
import com.soltabex.share.activity.WBAuthActivity;
import com.soltabex.share.activity.WXBaseActivity;
import com.soltabex.share.auth.QQ;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IRePayInfo;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.util.AuthInfoRegister;
import com.soltabex.share.util.Helper;
import com.soltabex.share.util.NeutronUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

@Public(sdkName = "shareSDK")
public class ShareController {
    //BBS 模块老版本 分享
    private static final String BBS1_SHARE_SOURCE = "nt://sdk-bbs/share";
    //BBS 模块新版本 分享
    private static final String BBS2_SHARE_SOURCE = "nt://sdk-bbs2/share";


    @Init(methodName = "init", paramTypes = {Context.class, IRePayInfo.class, Map.class}, sdkName = "shareSDK")
    public static void init(Context context, IRePayInfo payInfo, Map<AuthType, IAuthInfo> authInfoMap) {
        RePayController.init(context, payInfo);
        // Registrations are merged, so an AuthType given again replaces its earlier IAuthInfo
        // while other types stay registered.
        AuthInfoRegister.getInstance().authInfoHashMap.putAll(authInfoMap);
    }

    public static void doShare(Activity activity, ShareData shareData, IAuthInfo iAuthInfo, final ShareListener listener) {
        // If any argument is null, getShareObservable shows a toast and returns null, so nothing
        // is subscribed and the listener is never called.
        Observable<AuthResult> observable = getShareObservable(activity, shareData, iAuthInfo);
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }

    public static void doShareAuthType(Activity activity, ShareData shareData, AuthType authType, ShareListener listener) {
        // An AuthType that init never registered looks up null and so ends in the same
        // parameter-error toast.
        Observable<AuthResult> observable = getShareObservable(activity, shareData, AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }

    /**
     * 授权
     */
    public static void doAuth(Activity activity, IAuthInfo iAuthInfo, final ShareListener listener) {
        // Subscribing at once starts the channel's login screen; the listener hears the result
        // through SubscribeToCallback.
        Observable<AuthResult> observable = getAuthObservable(activity, iAuthInfo);
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }


    public static void doShare(Activity activity, ShareData shareData,
                               ArrayList<IAuthInfo> iAuthInfo, final ShareListener listener) {

        // Exactly one channel skips every dialog and shares straight to it. A null list, an empty
        // list or several channels go on to a BBS dialog or the chooser.
        if (iAuthInfo != null && iAuthInfo.size() == 1) {
            Observable<AuthResult> observable = getShareObservable(activity, shareData, iAuthInfo.get(0));
            if (observable != null) {
                observable.subscribe(new SubscribeToCallback(listener));
            }
            return;
        }


        //老版本 如果支持用v1,优先选v1
        if (NeutronRouter.getInstance().canHandle(BBS1_SHARE_SOURCE)) {
            jump2BBSCustomShare(activity, BBS1_SHARE_SOURCE, shareData, iAuthInfo, listener);
        } else if (NeutronRouter.getInstance().canHandle(BBS2_SHARE_SOURCE)) {
            jump2BBSCustomShare(activity, BBS2_SHARE_SOURCE, shareData, iAuthInfo, listener);
        }
        //否则打开分享渠道选择界面
        else {
            Observable<AuthResult> observable = jumpToShareChooser(activity, shareData, iAuthInfo);
            if (observable != null) {
                observable.subscribe(new SubscribeToCallback(listener));
            }
        }
    }


    public static void doShareAuthType(Activity activity, ShareData shareData,
                                       ArrayList<AuthType> authTypes, ShareListener listener) {
        ArrayList<IAuthInfo> authInfos = new ArrayList<>();
        // Types not registered through init are dropped. For example, two types with only one
        // registered become a one-channel share that opens that channel directly, and with none
        // registered the empty list leads the chooser to offer every registered channel.
        for (AuthType authType : authTypes) {
            if (AuthInfoRegister.getInstance().authInfoHashMap.containsKey(authType)) {
                authInfos.add(AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
            }
        }
        doShare(activity, shareData, authInfos, listener);
    }

    private static void jump2BBSCustomShare(final Activity activity,
                                            final String path,
                                            final ShareData shareData,
                                            final ArrayList<IAuthInfo> authInfos,
                                            final ShareListener listener) {
        // The router module receives the share as a string target built for its own format, and
        // its answer comes back through the callback below.
        String content = getBBSCustomDialogContent(path, shareData, authInfos);

        Request2 request = RequestFactory.getInstance().createRequest(path);
        request.setActivity(activity);
        request.setTarget(content);

        request.setCallback(new Callback() {
            @Override
            public void onError(Error error) {
                // A routing failure falls back to the local chooser with the same channels, so the
                // user still gets a dialog.
                Observable<AuthResult> observable = jumpToShareChooser(activity, shareData, authInfos);
                if (observable != null) {
                    observable.subscribe(new SubscribeToCallback(listener));
                }
            }

            @Override
            public void onDone(Object o) {
                // A null answer is read as a cancel.
                if (o == null) {
                    listener.onCancel();
                    return;
                }
                if (o instanceof NeutronShareResult) {
                    NeutronShareResult shareResult = (NeutronShareResult) o;
                    // "cancel" and "success" map to their listener calls. Any other non-empty
                    // status becomes the error text, and an empty or null status gets a fixed
                    // message instead.
                    if (TextUtils.equals(shareResult.getStatus(), "cancel")) {
                        listener.onCancel();
                    } else if (TextUtils.equals(shareResult.getStatus(), "success")) {
                        listener.onSuccess(shareResult);
                    } else {
                        listener.onError(
                                TextUtils.isEmpty(shareResult.getStatus()) ?
                                        "NeutronShareResult.status must not be null"
                                        : shareResult.getStatus());
                    }
                } else if (o instanceof AuthResult) {
                    // A plain AuthResult counts as success and a String as error text; any other
                    // type is reported as unknown.
                    listener.onSuccess((AuthResult) o);
                } else if (o instanceof String) {
                    listener.onError((String) o);
                } else {
                    listener.onError("unknown callback object type");
                }
            }
        });

        NeutronRouter.getInstance().open(request);
    }


    //按目标模块的格式组装内容
    private static String getBBSCustomDialogContent(
            String bbsDialogPath,
            ShareData shareData,
            ArrayList<IAuthInfo> authInfos) {
        String content;

        // For the v1 path, the auth info list and the share data go into one JSONObject under
        // fixed keys.
        if (TextUtils.equals(bbsDialogPath, BBS1_SHARE_SOURCE)) {
            JSONObject data = new JSONObject();
            try {
                data.put("KEY_AUTH_INFO_LIST",
                        NeutronUtils.authInfo2JSONArray(authInfos));
                data.put("KEY_SHARE_DATA",
                        NeutronUtils.shareData2JSONObject(shareData));
            } catch (JSONException e) {
                // A JSONException is only logged, and the string is then built from whatever keys
                // were put before it.
                e.printStackTrace();
            }
            content = data.toString();
        } else if (TextUtils.equals(bbsDialogPath, BBS2_SHARE_SOURCE)) {
            // For the v2 path, the share is sent as ShareJsonData, with channels given as numbers
            // from type2Int.
            ShareJsonData shareJsonData = new ShareJsonData();
            // Channel numbers come from the channels in authInfos. With no authInfos, channels
            // stays null and Gson leaves it out.
            if (authInfos != null && !authInfos.isEmpty()) {
                shareJsonData.setChannelList(new ArrayList<Integer>());
                for (IAuthInfo info : authInfos) {
                    shareJsonData.getChannelList().add(ShareJsonData.type2Int(info.getType()));
                }
            }
            // ShareData getters turn null fields into empty strings, so the v2 JSON carries all
            // four text keys.
            shareJsonData.setUrl(shareData.getUrl());
            shareJsonData.setDescription(shareData.getDescription());
            shareJsonData.setImage(shareData.getImagePath());
            shareJsonData.setTitle(shareData.getTitle());
            // Gson writes the keys named by ShareJsonData's SerializedName annotations.
            content = new Gson().toJson(shareJsonData);
        } else {
            // Any other path gets an empty target.
            content = "";
        }
        return content;
    }

    public static Observable<AuthResult> getShareObservable(final Activity activity, final ShareData shareData, final IAuthInfo data) {
        // A null activity, share data or channel shows a parameter-error toast using the module
        // context and returns null instead of an Observable, so callers must check for null before
        // subscribing.
        if (activity == null || shareData == null || data == null) {
            Toast.makeText(ModuleManager.getInstance().getContext(), ModuleManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                // The subscriber is stored before the share screen starts, so it is in place
                // before the channel can answer. SubscribesManager keeps only one, so a newer
                // share or login replaces an older pending one.
                SubscribesManager.getInstance().addSubscribe(subscriber);
                ChooseShareActivity.doShare(activity, data, shareData);
            }
        });
    }


    public static Observable<AuthResult> jumpToShareChooser(final Activity activity, final ShareData shareData, ArrayList<IAuthInfo> iAuthInfo) {
        // Unlike the single-channel path, the channel list may be null or empty here.
        if (activity == null || shareData == null) {
            Toast.makeText(ModuleManager.getInstance().getContext(), ModuleManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }

        //未指定渠道时使用所有已注册的渠道
        if (iAuthInfo == null || iAuthInfo.size() <= 0) {
            // A null list is replaced by a new one, but an empty list from the caller is filled in
            // place, so the caller's own list gains the registered channels.
            if (iAuthInfo == null) {
                iAuthInfo = new ArrayList<IAuthInfo>();
            }
            for (Map.Entry<AuthType, IAuthInfo> authTypeIAuthInfoEntry : AuthInfoRegister.getInstance().authInfoHashMap.entrySet()) {
                iAuthInfo.add(authTypeIAuthInfoEntry.getValue());
            }
        }

        // A final copy is needed because the parameter was reassigned and an anonymous class can
        // capture only final or effectively final locals.
        final ArrayList<IAuthInfo> authInfos = iAuthInfo;

        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                SubscribesManager.getInstance().addSubscribe(subscriber);
                ChooseShareActivity.openShareDialog(activity, authInfos, shareData);
            }
        });
    }


    public static Observable<AuthResult> getAuthObservable(final Activity activity, final IAuthInfo authInfo) {
        // Same null rule as getShareObservable: toast and a null return.
        if (activity == null || authInfo == null) {
            Toast.makeText(ModuleManager.getInstance().getContext(), ModuleManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                SubscribesManager.getInstance().addSubscribe(subscriber);
                // This calls the private overload below, which picks the login screen by channel.
                doAuth(activity, authInfo);
            }
        });
    }

    public static void openShareToSMS(Activity context, ShareData shareData) {
        // An smsto URI with no number opens a composer where the user picks the recipient.
        Uri smsUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // If no app handles the intent, nothing happens and nothing is reported.
        if (Helper.hasIntent(context, intent)) {
            // The body joins title, description and URL with no separators: title "A" and
            // description "B" give "AB" followed by the URL.
            intent.putExtra("sms_body", shareData.getTitle() + shareData.getDescription() + shareData.getUrl());
            context.startActivity(intent);
        }
    }

    private static void doAuth(Activity activity, IAuthInfo authInfo) {
        if (activity == null || authInfo == null) {
            Toast.makeText(ModuleManager.getInstance().getContext(), ModuleManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only Weibo, QQ and WeChat friends have a login path here. QQ zone and WeChat circle
        // match no case and start nothing.
        switch (authInfo.getType()) {
            case TYPE_SINA_WEIBO:
                // The IAuthInfo travels as a Serializable extra under "auth_data".
                Intent intent = new Intent(activity, WBAuthActivity.class);
                intent.putExtra("auth_data", authInfo);
                activity.startActivity(intent);
                break;
            case TYPE_QQ:
                // QQ runs its login as an Observable and is given the subscriber taken out of
                // SubscribesManager, which also empties the stored slot.
                new QQ(activity, authInfo).doAuth().subscribe(SubscribesManager.getInstance().removeSubscribe());
                break;
            case TYPE_WEIXIN:
                Intent startIntent = new Intent();
                // The WeChat entry screen is addressed by class name inside the host app's
                // package, for example "com.host" gives "com.host.wxapi.WXEntryActivity", so the
                // host app must declare that activity or startActivity throws.
                startIntent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXEntryActivity"));
                startIntent.putExtra("auth_data", authInfo);
                startIntent.putExtra("operation_type", WXBaseActivity.OPERATION_TYPE_AUTH);
                activity.startActivity(startIntent);
                break;
        }
    }

}
