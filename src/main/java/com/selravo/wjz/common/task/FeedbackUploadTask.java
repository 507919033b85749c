/*
 * Sends a feedback request and removes its attached local files on success. run posts the request
 * through ApiRequests.sendFeedback with recording enabled and keyed by this object's hash code.
 * The response handler deletes the files listed in paths only when the status is "0000", shows the
 * server message in every case, and then finishes the callback.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.view.ToastManager;

import java.io.File;
import java.util.List;

/**
 * 针对反馈意见的任务<br/>
 * 包含上传数据
 */
public class FeedbackUploadTask implements Task {
    private final ReqFeedback request;
    private final int flag;
    private final List<String> paths;

    private TaskCallback<Task> callback;

    public FeedbackUploadTask(ReqFeedback req, int flag, List<String> paths) {
        this.request = req;
        this.flag = flag;
        this.paths = paths; //上传成功后需要删除
    }

    @Override
    public void run() {
        ApiRequest<RespTBase<RespMonthStatClass>> apiRequest = new ApiRequest<RespTBase<RespMonthStatClass>>() {
            @Override
            public void finish(RespTBase<RespMonthStatClass> respBase) {
                // Compared ignoring case; any other status keeps the files on disk, while the
                // message is still shown.
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    deleteFiles();
                }
                ToastManager.getInstance().showCenter(respBase.getMessage());
                callback.finish(FeedbackUploadTask.this);
            }
        };
        apiRequest.setRecord(true);
        ApiRequests.sendFeedback(request, apiRequest, hashCode());
    }

    private void deleteFiles() {
        // Empty entries and paths that no longer exist are skipped; the boolean returned by delete
        // is not used.
        for (String fileName : paths) {
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
