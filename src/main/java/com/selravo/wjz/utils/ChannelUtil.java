/*
 * Finds the distribution channel name by trying three sources in order: a static field cached for
 * the process, a value saved in the default SharedPreferences, and a zip entry name inside the
 * installed APK. A name read from the APK is saved together with the current version code. A saved
 * name is used only while that version code still matches, so after an app update the name is read
 * from the APK again. When no source yields a name, the caller's default is returned.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {


    /**
     * This cache may hold an empty string after a failed lookup, and the next call treats that as
     * not yet found.
     */
    private static String channelName;

    /**
     * 获取渠道号。
     */
    public static String getChannel(Context context) {
        return getChannel(context, "web");
    }


    /**
     * 获取渠道号。
     *
     * @param defaultChannel 默认渠道号(当读取不到时用默认的)。
     */
    public static String getChannel(Context context, String defaultChannel) {

        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        //从sp读取
        channelName = loadSavedChannel(context);
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        //从 apk 的 META-INF 读取
        channelName = readChannelFromApk(context, "cztchannel");

        if (!TextUtils.isEmpty(channelName)) {
            saveChannel(context, channelName);
            return channelName;
        }

        // The default is not cached, so every later call repeats the preferences and APK lookups.
        return defaultChannel;
    }


    /**
     * 通过读取 META-INF/xxxxx(key) 来获取渠道信息。
     */
    private static String readChannelFromApk(Context context, String appkey) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        final String start = "META-INF/" + appkey;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            final Enumeration<?> entryEnum = zipfile.entries();
            while (entryEnum.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entryEnum.nextElement();
                final String entryName = entry.getName();
                if (entryName.startsWith(start))
                {
                    String[] parts = entryName.split("_");
                    if (parts != null && parts.length >= 2) {
                        return entryName.substring(parts[0].length()+1);
                    }
                    return "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * 保存渠道号。
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        pref.edit().putString("cztchannel", channel).putInt("cztchannel_version", getVersionCode(context)).commit();
    }


    /**
     * 读取已经保存的渠道号。
     */
    private static String loadSavedChannel(Context context) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        int version = getVersionCode(context);
        if (version == -1) {
            return "";
        } else {
            int savedVersion = pref.getInt("cztchannel_version", -1);
            if (savedVersion == -1) {
                return "";
            } else {
                if (version != savedVersion) {
                    return "";
                }
                return pref.getString("cztchannel", "");
            }
        }
    }

    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
