/*
 * Ties the fragment_static_web_view layout into DateBasePresenter's flow: the sdpv_date pager, the
 * xwv_content web view and the pb_loading bar. It shows the ll_date header, whose tap toggles the
 * ll_time_pick panel and arrow. Header text from date changes goes to tv_date_top_id, and
 * showImagePicker shares a capture of the web view together with the header. Several subclasses
 * reuse it, adding only toolbar setup or their own pages.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.other.ShareImageHelper;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.ViewAnimUtils;
import com.lgslots_prefx.R;

public class StaticWebPresenter extends DateBasePresenter implements View.OnClickListener {

    public StaticWebPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ll_date and ll_time_pick come from the imported R, while the other ids use
        // com.selravo.wjz.R; onClick, onHidden and onDateSelected use the same split, so an id
        // change must be made in each place.
        getView().setPosition(R.id.ll_date, View.VISIBLE);
        getView().getView(R.id.ll_date).setOnClickListener(this);
        getView().getView(R.id.ll_time_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // setRange gets the panel and arrow ids so both toggle together.
                getView().setRange(R.id.ll_time_pick, com.selravo.wjz.R.id.iv_date_top_id);
                return;
            case R.id.ll_time_pick:
                getView().setPosition(R.id.ll_time_pick, View.GONE);
                ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                return;
        }
    }

    @Override
    public void onHidden() {
        // Closes an open panel when hidden; the null check skips this once the activity is gone.
        if (getBaseActivity() != null && getView().getView(R.id.ll_time_pick).isShown()) {
            getView().setPosition(R.id.ll_time_pick, View.GONE);
            ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    }

    @Override
    protected X5WebView getWebView() {
        return (X5WebView) getView().getView(com.selravo.wjz.R.id.xwv_content);
    }

    @Override
    public int getLayoutId() {
        return com.selravo.wjz.R.layout.fragment_static_web_view;
    }

    @Override
    protected SlidingDatePagerView initWebView() {
        return (SlidingDatePagerView) getView().getView(com.selravo.wjz.R.id.sdpv_date);
    }

    @Override
    protected void showImagePicker() {
        // The cast requires ll_date to be a RelativeLayout in the layout.
        ShareImageHelper.shareWebView(getWebView(), getBaseActivity(), (RelativeLayout) getView().getView(R.id.ll_date));
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar)getView().getView(com.selravo.wjz.R.id.pb_loading);
    }

    @Override
    protected void onDateSelected(DatePageView pageView, String title, YearMonthWeekModel date) {
        // The panel closes after each date tap; the content has already reloaded through
        // onDateChanged.
        getView().setPosition(R.id.ll_time_pick, View.GONE);
        ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
    }

    @Override
    public void onMonthChanged(YearMonthWeekModel model) {
        // Order: refresh the pager, close the panel, then reload content for the model as a "自定义"
        // range.
        super.onMonthChanged(model);
        getView().setPosition(R.id.ll_time_pick, View.GONE);
        ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        onDateChanged(model, "自定义");
    }

    @Override
    protected void showImageDialog(String dateText) {
        this.getView().setTitle(com.selravo.wjz.R.id.tv_date_top_id, dateText);
    }
}
