/*
 * Builds the share payload for a page from its JSON: title, url, description (falling back to the
 * title) and an image. A non-zero type shares a screenshot of the host view saved to the cache
 * directory, falling back to iconUrl if saving fails. Type 0 shares iconUrl, or the app icon saved
 * to the data directory when no iconUrl is given.
 */
package com.android.wacai.webview.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.wacai.webview.WebViewContext;
import com.lanrovan.lib.common.util.FileUtils;
import com.soltabex.share.ShareData;

import java.io.File;

import org.json.JSONObject;

public class ShareDataFactory {
    /**
     * 构建分享数据
     */
    public static ShareData buildShareData(JSONObject data, WebViewContext webViewContext) {
        String title = data.optString("title", "");
        String url = data.optString("url", "");
        String iconUrl = data.optString("iconUrl", "");
        String description = data.optString("description", "");
        int type = data.optInt("type", 0);
        // Any non-zero type, not only 1, selects a screenshot.
        boolean isCaptureScreen = type != 0;


        ShareData shareData = new ShareData();
        shareData.setUrl(url);
        shareData.setTitle(title);

        shareData.setDescription(!TextUtils.isEmpty(description) ? description : title);
        if (isCaptureScreen) {
            // A fixed name, so each screenshot overwrites the previous tmp.png.
            String screenName = FileUtils.getCacheDir(webViewContext.getWebView().getContext()).getAbsolutePath() + "/tmp.png";
            if (saveImageToFile(webViewContext, screenName)) {
                shareData.setImagePath(screenName);
            } else {
                shareData.setImagePath(iconUrl);
            }
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                shareData.setImagePath(AppStorageUtils.saveAppIcon(webViewContext.getWebView().getContext(), "webv_tmp_logo.png"));
            } else {
                shareData.setImagePath(iconUrl);
            }
        }
        return shareData;
    }

    private static boolean saveImageToFile(WebViewContext webViewContext, String fileName) {
        Bitmap screenBitmap = captureScreen(webViewContext);
        File tmpFile = new File(fileName);
        return FileUtils.writeBitmap(screenBitmap, tmpFile);
    }

    /**
     * 截屏
     */
    private static Bitmap captureScreen(WebViewContext webViewContext) {
        // Captures the host's view through its drawing cache, which is destroyed again before
        // returning.
        View captureView = webViewContext.getHost().getView();
        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache();
        Bitmap bmp = captureView.getDrawingCache();


        /**取 状态栏高度 */
        Rect frame = new Rect();
        captureView.getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is the status bar height, and that many rows are cut from the
        // top.
        int statusBarHeight = frame.top;
        DisplayMetrics display = webViewContext.getWebView().getContext().getResources().getDisplayMetrics();

        int width = Math.min(display.widthPixels, bmp.getWidth());
        // Crops to the display size less the status bar; a 1080x1920 cache with a 72 px status bar
        // yields rows 72 to 1919, a 1080x1848 bitmap.
        int height = Math.min(display.heightPixels, bmp.getHeight()) - statusBarHeight;
        Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height);
        // createBitmap may hand back the source itself; copying keeps the result usable after the
        // drawing cache is destroyed below.
        if (b == bmp) {
            b = bmp.copy(bmp.getConfig(), false);
        }
        captureView.destroyDrawingCache();
        return b;
    }
}
