/*
 * JS bridge block "goHome" that closes every activity except the main one, unless the current
 * sheet id is 0; in that case it shows a centered toast saying there is no sheet.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.X5WebView;

public class GoHomeBridgeBundle extends SecurityJsBridgeBundle {

    public static final String BLOCK_NAME = "goHome";

    public GoHomeBridgeBundle(String content, X5WebView webView) {
        super(content, webView);
    }

    @Override
    public void onCallMethod(String param) {
        if (PresenterController.getInstance().getCurrentSheetId() == 0) {
            // Without a context the toast is skipped and nothing else happens.
            if (mContext != null) {
                ToastManager.getInstance().showCenter(mContext.getString(R.string.dialog_js_bindhome_no_sheet));
            }
        } else {
            ActivityStack.getInstance().finishAllExceptMain();
        }
    }
}
