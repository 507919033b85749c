/*
 * Callback contract for download result codes, percentage progress and cancellation.
 */
package com.selravo.wjz.api.download;

/**
 * 封装OkHttp下载文件结果回调接口
 */

public interface DownloadListener2 {

    /**
     * 下载线程任务执行完毕调用
     */
    void onResult(int result);

    /**
     * 回调下载进度百分比
     */
    void onProgress(int progress);

    void onCancel();
}
