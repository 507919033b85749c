/*
 * Stores visitor and user-action events in the local visitor table and uploads the whole table as
 * one batch. reportEvent saves the new event, reads back every stored row, remembers the highest
 * row id and sends the batch through UploadApi. Only one upload is in flight at a time, because
 * pendingRequest blocks a new send until the callback clears it. On success, rows up to that
 * highest id are deleted, so events inserted during the upload stay for the next batch.
 */
package com.jalvotra.point;

import android.support.annotation.VisibleForTesting;

import com.android.volley.Request;
import com.jalvotra.point.db.DbUniqueVisitor;
import com.jalvotra.point.model.UniqueVisitor;
import com.jalvotra.point.network.ResultCallback;
import com.jalvotra.point.network.UploadApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>一个UniqueVisitor上报器，可以上报Visitor, UserAction事件</p>
 * <p>功能包括存储和上报，上报成功后删除已上报的记录</p>
 *
 */
public class UniqueVisitorReporter {

    /**
     * Non-null while an upload is in flight. A later report then only stores its event, which goes
     * out with the next batch.
     */
    private Request pendingRequest;

    /**
     * 上报Visitor事件，会将Visitor事件存入数据库并上传
     *
     * @return 未禁用上报时返回{@code true}
     */
    @VisibleForTesting
    public boolean reportVisitor() {
        return reportEvent("fk_100001");
    }

    /**
     * 上报UserAction事件，会将UserAction事件存入数据库并上传
     *
     * @return 未禁用上报时返回{@code true}
     */
    @VisibleForTesting
    public boolean reportUserAction() {
        return reportEvent("bk_100000");
    }

    @VisibleForTesting
    public boolean reportEvent(String eventCode) {
        // With the SDK switched off, nothing is saved or sent and the caller gets false.
        if (!PointSdk.enabled) {
            return false;
        }

        UniqueVisitor param = new UniqueVisitor();
        param.eventCode = eventCode;
        param.eventTime = new Date().getTime();
        // The event is saved before the query, so the batch includes it together with every row
        // left over from earlier failed or skipped uploads.
        saveVisitor(param);

        List<DbUniqueVisitor> dbList = PointSdk.getDatabase().queryVisitors();

        // Example: stored rows with ids 3, 4 and 9 give maxRowId 9. An empty table leaves 0, and
        // deleting up to 0 removes nothing because AUTOINCREMENT row ids start at 1.
        long maxRowId = 0;
        List<UniqueVisitor> visitors = new ArrayList<>();
        for (DbUniqueVisitor visitor : dbList) {
            UniqueVisitor uniqueVisitor = new UniqueVisitor();
            uniqueVisitor.eventCode = visitor.key;
            uniqueVisitor.eventTime = visitor.time;

            if (visitor.rowId > maxRowId) {
                maxRowId = visitor.rowId;
            }
            visitors.add(uniqueVisitor);
        }

        uploadVisitors(visitors, maxRowId);
        return true;
    }

    private void saveVisitor(UniqueVisitor visitor) {
        DbUniqueVisitor dbVisitor = new DbUniqueVisitor();
        dbVisitor.uuid = PointSdk.getAppInfo().getUserId();
        dbVisitor.key = visitor.eventCode;
        dbVisitor.time = visitor.eventTime;

        PointSdk.getDatabase().insertVisitor(dbVisitor);
    }

    private void uploadVisitors(List<UniqueVisitor> visitors, final long maxRowId) {
        // A cancelled request counts as finished, so a new one may be sent.
        if (pendingRequest == null || pendingRequest.isCanceled()) {
            ResultCallback<String> callback = new ResultCallback<String>() {
                @Override
                public void onResult(boolean success, String data, String errorMsg) {
                    // On failure the rows are kept for the next batch; in either case the guard is
                    // cleared.
                    if (success) {
                        deleteVisitorsUpTo(maxRowId);
                    }
                    pendingRequest = null;
                }
            };

            pendingRequest = UploadApi.getInstance().uploadUniqueVisitors(visitors, callback);
        }
    }

    /**
     * Deletes by an id bound rather than by the uploaded list, which is why maxRowId is tracked.
     */
    private void deleteVisitorsUpTo(long rowId) {
        PointSdk.getDatabase().deleteVisitorsUpTo(rowId);
    }
}
