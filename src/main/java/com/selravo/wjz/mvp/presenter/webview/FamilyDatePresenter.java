/*
 * Ties the unite layout into DateBasePresenter's flow: the sdpv_unite_date pager, the
 * xwv_unite_content web view and the pb_unite_loading bar. It shows the ll_unite_date header,
 * whose tap toggles the ll_unite_time_pick panel and its arrow. Header text from date changes
 * lands in tv_unite_date_top_id via showImageDialog. It also handles two toolbar menu actions and,
 * for event type 3, moves the pager back to the default month page.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ViewAnimUtils;
import com.lgslots_prefx.R;

import java.util.Calendar;

public class FamilyDatePresenter extends DateBasePresenter implements View.OnClickListener {

    public FamilyDatePresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ll_unite_date comes from the imported R, while the other ids are qualified with
        // com.selravo.wjz.R. onClick matches this id through the same imported R, so both places
        // must change together.
        getView().setPosition(R.id.ll_unite_date, View.VISIBLE);
        // The header and the panel share this presenter as listener, so onClick tells them apart
        // by view id.
        getView().getView(R.id.ll_unite_date).setOnClickListener(this);
        getView().getView(com.selravo.wjz.R.id.ll_unite_time_pick).setOnClickListener(this);
    }

    @Override
    protected SlidingDatePagerView initWebView() {
        return (SlidingDatePagerView)getView().getView(com.selravo.wjz.R.id.sdpv_unite_date);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar)getView().getView(com.selravo.wjz.R.id.pb_unite_loading);
    }

    @Override
    public void onHidden() {
        // Hiding the presenter closes an open picker panel and turns the arrow back; the null
        // check skips this once the activity is gone.
        if (getBaseActivity() != null && getView().getView(com.selravo.wjz.R.id.ll_unite_time_pick).isShown()) {
            getView().setPosition(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
            ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
        }
    }

    @Override
    public void onShown() {
        // super reapplies the pager's theme colour before the web view reloads.
        super.onShown();
        getWebView().reload();
    }

    @Override
    protected X5WebView getWebView() {
        return (X5WebView) getView().getView(com.selravo.wjz.R.id.xwv_unite_content);
    }

    @Override
    protected boolean allowBack() {
        return false;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        boolean handled = true;
        switch (itemId) {
            case com.selravo.wjz.R.id.action_family_share:
                showImagePicker();
                break;
            case com.selravo.wjz.R.id.action_family_ta:
                // Opens CommonActivity with a URL from ImageUrlHelper and a presenter_type extra.
                Intent intent = new Intent(getBaseActivity(), CommonActivity.class);
                intent.putExtra("URL", ImageUrlHelper.getInstance().getUrl(5, true));
                intent.putExtra("presenter_type", 6);
                getBaseActivity().startActivity(intent);
                break;
            // Ids not matched here go to the parent's handler, and its result is returned as is.
            default:
                return super.onOptionsItemSelected(itemId);
        }
        return handled;
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        // Clears the menu before setting the unite_record title and adding menu_family_tag_more.
        toolbarController.clearMenu();
        toolbarController.setTitleRes(com.selravo.wjz.R.string.unite_record);
        toolbarController.addMenuItems(new int[]{com.selravo.wjz.R.menu.menu_family_tag_more});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_unite_date:
                // setRange is given the panel and arrow ids so both change together on a header
                // tap.
                getView().setRange(com.selravo.wjz.R.id.ll_unite_time_pick, com.selravo.wjz.R.id.iv_unite_date_top_id);
                return;
            // Tapping the open panel itself closes it and turns the arrow back.
            case com.selravo.wjz.R.id.ll_unite_time_pick:
                getView().setPosition(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
                ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
                return;
        }
    }

    @Override
    protected void onDateSelected(DatePageView pageView, String title, YearMonthWeekModel date) {
        // The panel closes after a date tap; onDateChanged has already reloaded the content by
        // then.
        getView().setPosition(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
        ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
    }

    @Override
    public void onMonthChanged(YearMonthWeekModel model) {
        // Order: refresh the pager, close the panel, then reload content for the model as a "自定义"
        // range.
        super.onMonthChanged(model);
        getView().setPosition(com.selravo.wjz.R.id.ll_unite_time_pick, View.GONE);
        ViewAnimUtils.rotateArrow(getView().getView(com.selravo.wjz.R.id.iv_unite_date_top_id), false);
        onDateChanged(model, "自定义");
    }

    @Override
    protected void showImageDialog(String dateText) {
        // Header text for this layout is shown in tv_unite_date_top_id.
        this.getView().setTitle(com.selravo.wjz.R.id.tv_unite_date_top_id, dateText);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.getType()) {
            // Type 3 re-selects the month page with the same month rule as
            // DateBasePresenter.onStart: one month back when AppUtils.isCurrentMonth() is false.
            case 3:
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateHelper.getNowMillis(true));
                int month = AppUtils.isCurrentMonth() ? cal.get(Calendar.MONTH) : cal.get(Calendar.MONTH) - 1;
                cal.set(cal.get(Calendar.YEAR), month, cal.get(Calendar.DAY_OF_MONTH));
                initWebView().selectMonthPage(cal.getTimeInMillis());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return com.selravo.wjz.R.layout.fragment_unite_web_view;
    }
}
