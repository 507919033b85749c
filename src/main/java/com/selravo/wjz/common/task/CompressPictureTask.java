/*
 * Compresses one picture off the main thread and reports the outcome once. run starts a thread
 * that deletes checkPath when set, copies sourcePath to filePath in mode 2, then streams filePath
 * through CompressMapper on the io scheduler. The success or error consumer, both observing on the
 * main thread, fills one shared CompressResult and calls notifyResult. notifyResult posts that
 * result as event 7 and finishes the callback if one is set.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.StringUtil;

import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>function: </b>压缩图片
 */

public class CompressPictureTask implements Task {

    private final String eventTag = "TaskPictureEvent";

    String sourcePath;
    //file path
    String filePath;
    //需要删除的老图片文件
    String checkPath;

    //压缩类型
    int mode;
    private TaskCallback callback;

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public CompressPictureTask(String sourcePath, String filePath, String checkPath, int mode) {
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.checkPath = checkPath;
        this.mode = mode;
    }

    @Override
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNotEmpty(checkPath)) {
                    checkFileExists(checkPath);
                }
                // In any other mode, filePath is compressed as it already is on disk.
                if (mode == 2) {
                    // 将源文件复制到目标路径
                    FileUtils.getInstance().copy(sourcePath, filePath);
                }
                // One instance is shared by both consumers: success stays false and path stays
                // null unless compression returns a file.
                final CompressResult result = new CompressResult();
                try {
                    Flowable.just(filePath).observeOn(Schedulers.io()).map(CompressMapper.getInstance())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CompressSuccessConsumer.create(CompressPictureTask.this, result), CompressErrorConsumer.create(CompressPictureTask.this, result));
                } catch (Exception e) {
                    // Reached only when building or subscribing the stream throws right away; this
                    // path reports from the worker thread, not the main thread.
                    result.success = false;
                    notifyResult(result);
                }
            }
        }).start();

    }

    /**
     * Returns the result of deleteFile, which the callers shown here ignore.
     */
    boolean checkFileExists(String path) {
        return FileUtils.getInstance().deleteFile(path);
    }


    void notifyResult(CompressResult result) {
        EventBus.getDefault().post(new EventMessage(7, result));
        if (callback != null) {
            callback.finish(this);
        }
    }

    public class CompressResult {
        public boolean success;
        public String path;
    }


    /**
     * Two CompressPictureTasks are equal when their paths and mode match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompressPictureTask that = (CompressPictureTask) o;
        return mode == that.mode && TextUtils.equals(sourcePath, that.sourcePath)
                && TextUtils.equals(filePath, that.filePath) && TextUtils.equals(checkPath, that.checkPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, with mode boxed, so equal tasks hash
        // alike; a null path adds 0 to the hash.
        return java.util.Arrays.hashCode(new Object[]{sourcePath, filePath, checkPath, mode});
    }
}
