/*
 * Takes the compressed file on the main thread, records its absolute path as a success, deletes
 * the task's filePath, and then reports the result.
 */
package com.selravo.wjz.common.task;

import io.reactivex.functions.Consumer;

import java.io.File;

final class CompressSuccessConsumer implements Consumer<File> {

    private final CompressPictureTask task;
    private final CompressPictureTask.CompressResult result;

    private CompressSuccessConsumer(CompressPictureTask task, CompressPictureTask.CompressResult result) {
        this.task = task;
        this.result = result;
    }

    public static Consumer create(CompressPictureTask task, CompressPictureTask.CompressResult result) {
        return new CompressSuccessConsumer(task, result);
    }

    @Override
    public void accept(File val) throws Exception {
        // A null file leaves success false, but the delete and the notification still run, so the
        // task always finishes.
        if (val != null) {
            result.success = true;
            result.path = val.getAbsolutePath();
        }

        //删除原文件
        task.checkFileExists(task.filePath);
        task.notifyResult(result);

    }


}
