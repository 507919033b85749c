/*
 * Checks and requests Android runtime permissions for camera, storage, audio, phone state and
 * location by casting the given Context to the app's Base activity and delegating to its
 * checkPermission and requestSystemPermissions. Paired permissions count as granted only when both
 * are held, and the paired request methods ask only for the ones still missing. The requestCode is
 * passed through unchanged so the result can be matched in the activity's permission callback.
 */
package com.selravo.wjz.utils;

import android.Manifest;
import android.content.Context;

import com.selravo.wjz.activity.Base;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    //检查相机权限
    public static boolean hasCameraPermission(Context context) {
        // The context must be a Base instance; any other Context, such as an application context,
        // makes the cast throw ClassCastException.
        return ((Base) context).checkPermission(Manifest.permission.CAMERA);
    }

    //请求相机权限
    public static void requestCameraPermission(Context context, int requestCode) {
        ((Base) context).requestSystemPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    //检查存储卡权限
    public static boolean hasStoragePermissions(Context context) {
        // Storage counts as granted only when both read and write are held; && skips the write
        // check once read is denied.
        return ((Base) context).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                ((Base) context).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //请求存储卡权限
    public static void requestStoragePermissions(Context context, int requestCode) {
        // Collects only the storage permissions not yet held, so a user who already granted read
        // is asked only for write.
        List<String> permissions = new ArrayList<>();
        if (!((Base) context).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!((Base) context).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions != null) {
            ((Base) context).requestSystemPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    //检查录音权限
    public static boolean hasRecordAudioPermission(Context context) {
        return ((Base) context).checkPermission(Manifest.permission.RECORD_AUDIO);
    }

    //请求录音权限
    public static void requestRecordAudioPermission(Context context, int requestCode) {
        ((Base) context).requestSystemPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    //检查手机识别码权限
    public static boolean hasPhoneStatePermission(Context context) {
        return ((Base) context).checkPermission(Manifest.permission.READ_PHONE_STATE);
    }


    //检查定位权限
    public static boolean hasLocationPermissions(Context context){
        return ((Base) context).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                ((Base) context).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    //请求定位权限
    public static void requestLocationPermissions(Context context, int requestCode){
        // As with storage, only the coarse or fine location permissions not yet granted go into
        // the list.
        List<String> permissions = new ArrayList<>();
        if (!((Base) context).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!((Base) context).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissions != null) {
            ((Base) context).requestSystemPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }
}
