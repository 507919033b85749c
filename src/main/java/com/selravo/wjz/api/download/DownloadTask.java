/*
 * Downloads one URL to a local file on a background thread with OkHttp and reports to a
 * DownloadListener2. execute takes the URL and then the destination path, and download streams the
 * body into the file. publishProgress feeds onProgress, and the boolean result becomes onResult(0)
 * on success or onResult(-1) otherwise. A cancelled task reports onCancel instead of a result.
 */
package com.selravo.wjz.api.download;

import android.os.AsyncTask;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import com.selravo.wjz.common.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 封装OkHttp下载文件异步线程任务
 */

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private final String tag = "OkHttpDownloadTask";

    private OkHttpClient client;
    private DownloadListener2 listener;

    public DownloadTask(OkHttpClient client, DownloadListener2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleResult(aBoolean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    /**
     * params[0] is the URL and params[1] the destination file path; both must be present.
     */
    protected Boolean download(String... params) {
        Boolean flag = false;
        Request request = new Request.Builder().url(params[0]).build();
        InputStream is = null;
        OutputStream out = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Last reported percentage; progress is published only after it rises by at least one
        // whole percent. Example: a 10240-byte file read in 1024-byte chunks reports 10, 20 and so
        // on up to 100, each value once.
        int lastProgress = 0;
        try {
            AppLog.log(tag, "下载路径：" + params[1]);
            Response response = client.newCall(request).execute();
            // Only status 200 writes a file. Any other status closes the body and returns false,
            // and so does any exception thrown while connecting or writing.
            if (response.code() == 200) {
                long fileSize = response.body().contentLength();
                AppLog.log(tag, "下载文件大小：" + fileSize);
                long tmpSize = 0;
                int progress = 0;
                byte[] b = new byte[1024];
                int len = 0;
                is = response.body().byteStream();
                bis = new BufferedInputStream(is);
                out = new FileOutputStream(params[1]);
                bos = new BufferedOutputStream(out);
                while ((len = bis.read(b)) != -1) {
                    bos.write(b, 0, len);
                    tmpSize += len;
                    progress = (int) ((double) tmpSize / fileSize * 100);
                    if (progress - lastProgress >= 1) {
                        AppLog.log(tag, "当前下载进度为：" + progress);
                        publishProgress(progress);
                        lastProgress = progress;
                    }
                }
                flag = true;
            } else {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered streams are flushed and closed first so buffered bytes reach the file.
            // A failure here is printed and does not change the returned flag.
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Maps the outcome to result codes, 0 for success and -1 for failure; nothing is sent when no
     * listener is set.
     */
    protected void handleResult(Boolean aBoolean) {
        if (aBoolean) {
            AppLog.log(tag, "下载成功！！！");
            if (listener != null) {
                listener.onResult(0);
            }
        } else if (listener != null) {
            listener.onResult(-1);
        }
    }

    protected void handleProgress(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
