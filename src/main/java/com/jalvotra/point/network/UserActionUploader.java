/*
 * Sends all stored user actions in one MessagePack upload and deletes the uploaded rows when the
 * server answers with code 200. uploadPendingLogs reads the database, converts the rows with
 * buildRequest and hands them to the upload API. The callback clears the in-flight request and, on
 * success, deletes rows up to the row id taken from the first element after sorting. Only one
 * upload is in flight at a time, and nothing is sent while SdkSwitch is off.
 */
package com.jalvotra.point.network;

import android.util.Log;

import com.android.volley.Request;
import com.jalvotra.point.PointSdk;
import com.jalvotra.point.db.DbUserAction;
import com.jalvotra.point.model.UserActionRequest;
import com.jalvotra.point.model.UserActionResponse;
import com.jalvotra.point.model.entity.UserActionLog;
import com.jalvotra.point.tracker.SdkSwitch;
import com.lanrovan.lib.common.util.StrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads the stored user action logs and deletes them once the server accepted them
 */
public class UserActionUploader {
    private static UserActionUploader instance;
    /**
     * Set while an upload is queued and cleared in its callback; while it is set, further calls to
     * uploadPendingLogs return early, so rows are not sent again during an upload.
     */
    private Request pendingRequest;

    private UserActionUploader() {

    }

    public static synchronized UserActionUploader getInstance() {
        if (instance == null) {
            instance = new UserActionUploader();
        }
        return instance;
    }

    public synchronized void uploadPendingLogs() {
        // Returns without doing anything when an upload is pending or the master switch is off;
        // the rows stay in the database for a later call.
        if (pendingRequest != null || !SdkSwitch.getInstance().isEnabled())
            return;
        List<DbUserAction> actions = PointSdk.getDatabase().queryUserActions();
        if (actions != null && actions.size() > 0) {
            // The order comes from DbUserAction's own comparison.
            Collections.sort(actions);
            // Kept before the upload so the callback deletes up to the same row that was first in
            // the sorted batch.
            final long rowId = actions.get(0).rowId;
            UserActionRequest request = buildRequest(actions);
            pendingRequest = PointSdk.getUploader().uploadUserActions(request, new ResultCallback<UserActionResponse>() {
                @Override
                public void onResult(boolean success, UserActionResponse response, String error) {
                    // Cleared on every outcome so the next call can upload again; on failure the
                    // rows are kept and sent on a later call.
                    pendingRequest = null;
                    if (success && response != null && response.status != null) {
                        // A successful transport is not enough: only status code 200 in the
                        // decoded reply deletes rows, and any other code logs the server's text.
                        if (response.status.responseCode == 200) {
                            Log.d("PointSDK", "Update log succeed!!");
                            PointSdk.getDatabase().deleteUserActionsUpTo(rowId);
                        } else {
                            Log.d("PointSDK", StrUtils.nullToEmpty(response.status.responseInfo));
                        }
                    } else {
                        Log.d("PointSDK", "error: " + StrUtils.nullToEmpty(error));
                    }
                }
            });
        }
    }

    /**
     * Maps each row to one log: key becomes type, parameter becomes info, and time and uid are
     * copied. Returns null for a null or empty list.
     */
    private UserActionRequest buildRequest(List<DbUserAction> actions) {
        UserActionRequest request = null;
        if (actions != null && actions.size() > 0) {
            request = new UserActionRequest();
            List<UserActionLog> logs = new ArrayList<UserActionLog>();
            for (DbUserAction action : actions) {
                UserActionLog log = new UserActionLog();
                log.info = action.parameter;
                log.time = action.time;
                log.type = action.key;
                log.uid = action.uid;
                logs.add(log);
            }
            request.logs = logs;
        }
        return request;
    }
}
