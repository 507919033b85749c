/*
 * Keeps a per-user set of prompt-point bits in one long under "prompt_point" plus the uid, in the
 * "ad_filename" preferences. addPromptPoint ORs a key's bits in, and hasPromptPoint checks that
 * all of them are set. removePromptPoint clears them only when all are set. dismissPromptPoint
 * removes a key on a new thread, then posts an EventMessage with code 59 and a CirclePointModel
 * for that key marked false.
 */
package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示提示小红点辅助工具
 */
public class PromptPointHelper {

    /**
     * 移除提示小红点并通知更新
     */
    public static void dismissPromptPoint(final long key) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PromptPointHelper.removePromptPoint(key);
                // The event is posted only after the removal, so subscribers read the updated
                // value.
                EventBus.getDefault().post(new EventMessage(59,new CirclePointModel(key, false)));
            }
        });
        thread.start();
    }

    public static boolean hasFlag(long value, long flag) {
        // True only when every bit of flag is set in value: value 0b1010 with flag 0b0010 gives
        // true, with 0b0110 gives false. A flag of 0 always gives true.
        return (value | flag) == value;
    }

    //实际存储到SharedPreferences中的key包含了uid
    private static String getPromptPointKeySuffix() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // With no signed-in user the suffix is empty, so those points are stored under the bare
        // "prompt_point" key.
        return (userInfo == null) ? "" : (userInfo.getUid() + "");
    }

    /**
     * 添加点击过的模块到SharedPreferences
     */
    public static synchronized void addPromptPoint(long key) {
        PreferenceHelper shareHelper = new PreferenceHelper(MyApplication.getAppContext(), "ad_filename");
        // Both add and remove are static synchronized, so their read-modify-write steps lock the
        // same class and do not interleave.
        long point = shareHelper.get("prompt_point" + getPromptPointKeySuffix(), 0l);
        shareHelper.put("prompt_point" + getPromptPointKeySuffix(), point | key);
    }

    public static long getPromptPoints() {
        PreferenceHelper shareHelper = new PreferenceHelper(MyApplication.getAppContext(), "ad_filename");
        return shareHelper.get("prompt_point" + getPromptPointKeySuffix(), 0l);
    }

    /**
     * 判断SharedPreferences中key对应的模块是否被点击过
     */
    public static boolean hasPromptPoint(long key) {
        PreferenceHelper shareHelper = new PreferenceHelper(MyApplication.getAppContext(), "ad_filename");
        long point = shareHelper.get("prompt_point" + getPromptPointKeySuffix(), 0l);
        return (point | key) == point;
    }

    /**
     * 从SharedPreferences中移除key对应的模块
     */
    public static synchronized void removePromptPoint(long key) {
        PreferenceHelper shareHelper = new PreferenceHelper(MyApplication.getAppContext(), "ad_filename");
        long point = shareHelper.get("prompt_point" + getPromptPointKeySuffix(), 0l);
        // XOR runs only when all the key's bits are set; otherwise point 0b0100 with key 0b0110
        // would wrongly become 0b0010.
        if ((point | key) == point)
            shareHelper.put("prompt_point" + getPromptPointKeySuffix(), point ^ key);
    }
}
