/*
 * On any stream error, marks the shared CompressResult as failed and reports it through the task,
 * so the task still gets exactly one notifyResult.
 */
package com.selravo.wjz.common.task;

import io.reactivex.functions.Consumer;

final class CompressErrorConsumer implements Consumer<Throwable> {

    private final CompressPictureTask task;
    private final CompressPictureTask.CompressResult result;

    private CompressErrorConsumer(CompressPictureTask task, CompressPictureTask.CompressResult result) {
        this.task = task;
        this.result = result;
    }

    public static Consumer create(CompressPictureTask task, CompressPictureTask.CompressResult result) {
        return new CompressErrorConsumer(task, result);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Any Throwable is treated the same way; the path field keeps whatever it held, which is
        // null unless set elsewhere.
        result.success = false;
        task.notifyResult(result);
    }
}
