/*
 * Static web page presenter for the financial analysis screen. It reloads the page whenever shown,
 * answers event type 3 by moving the date pager back to the default month page, and offers share
 * and detail toolbar actions. Sharing goes through StaticWebPresenter.showImagePicker, which
 * captures the web view together with the ll_date header.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUrlHelper;

import java.util.Calendar;

public class FinancialReportPresenter extends StaticWebPresenter {

    public FinancialReportPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Reloads after super has run StaticWebPresenter's onShown.
        getWebView().reload();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.getType()) {
            // Same month rule as DateBasePresenter.onStart: the current month when
            // AppUtils.isCurrentMonth() is true, otherwise one month back.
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
            case R.id.action_report_share:
                showImagePicker();
                break;
            case R.id.action_report_detail:
                // Opens CommonActivity with ImageUrlHelper URL index 3 and presenter_type 4.
                Intent intent = new Intent(getBaseActivity(), CommonActivity.class);
                intent.putExtra("URL", ImageUrlHelper.getInstance().getUrl(3, true));
                intent.putExtra("presenter_type", 4);
                getBaseActivity().startActivity(intent);
                break;
            // Ids not matched here go to the parent's handler, and its result is returned.
            default:
                return super.onOptionsItemSelected(itemId);
        }
        return handled;
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        // Clears the menu before setting the financial_analysis title and adding
        // menu_report_tag_more.
        toolbarController.clearMenu();
        toolbarController.setTitleRes(R.string.financial_analysis);
        toolbarController.addMenuItems(new int[]{R.menu.menu_report_tag_more});
    }
}
