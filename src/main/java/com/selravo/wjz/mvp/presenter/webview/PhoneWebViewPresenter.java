/*
 * Loads the base web page with the signed-in user's phone number added as a query parameter, and
 * adds a refresh action to the options menu. Page loading, bridges and the toolbar title all come
 * from WebViewPresenter.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

public class PhoneWebViewPresenter extends WebViewPresenter {

    public PhoneWebViewPresenter(CheckableRangeView v, Bundle bundle) {
        super(v, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        boolean consumed = true;
        switch (itemId) {
            case R.id.action_refresh:
                reloadPage();
                break;
            default:
                // Other ids go to the base handler, which treats -1 as back navigation and reports
                // every id as consumed.
                consumed = super.onOptionsItemSelected(itemId);
                break;
        }
        return consumed;
    }

    @Override
    protected String getUrl() {
        final String FIELD_PHONE = "phone";
        // A query is added only when a passport exists and its phone is not empty; otherwise the
        // base URL is returned unchanged. buildQuery puts "&" before each pair, so phone 123 gives
        // base + "?&phone=123".
        String targetUrl = super.getUrl();

        UserPassport userPassport = UserSession.getInstance().getUserPassport();
        if (userPassport != null) {
            String phone = userPassport.getPhone();
            if (StringUtil.isNotEmpty(phone)) {
                HashMap<String, String> query = new HashMap<>();
                query.put(FIELD_PHONE, phone);
                targetUrl = targetUrl + "?" + buildQuery(query);
            }
        }
        return targetUrl;
    }

    @Override
    public void onResult(ToolbarController toolbar, int type) {
        super.onResult(toolbar, type);
    }
}
