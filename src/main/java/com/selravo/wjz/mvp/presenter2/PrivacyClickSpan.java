/*
 * A clickable span over the end of the privacy text. A tap opens CommonActivity with the privacy
 * policy URL passed as the "URL" string extra, and LinkClickSpan supplies the link colour without
 * an underline.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.utils.ActivityNavigator;

final class PrivacyClickSpan extends RegisterPresenter.LinkClickSpan {

    private final RegisterPresenter presenter;

    PrivacyClickSpan(RegisterPresenter presenter) {
        // The qualified super call is required because LinkClickSpan is an inner class bound to a
        // presenter instance.
        presenter.super();

        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.startActivityWithStrings(presenter.getBaseActivity(), CommonActivity.class
                , "URL", ApiUrls.privacyPolicyUrl);
    }
}
