/*
 * Static web page presenter that, on start, shows a guide with the ic_guide_up_right_green
 * drawable and the see_his_report text. It reloads the page each time it pauses and opens a
 * report-forms screen from the toolbar. Date header and pager behaviour come from
 * StaticWebPresenter.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ImageUrlHelper;

public class FamilyReportPresenter extends StaticWebPresenter {

    public FamilyReportPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after StaticWebPresenter has set up the date header and pager.
        openGallery();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reload happens on pause here, not on show as in some sibling presenters.
        getWebView().reload();
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        boolean handled = true;
        switch (itemId) {
            case R.id.action_unite_report_forms:
                Intent intent = new Intent(getBaseActivity(), CommonActivity.class);
                // Opens CommonActivity with ImageUrlHelper URL index 7 and presenter_type 3.
                intent.putExtra("URL", ImageUrlHelper.getInstance().getUrl(7, true));
                intent.putExtra("presenter_type", 3);
                getBaseActivity().startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(itemId);
        }
        return handled;
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.ta_bill);
        toolbarController.addMenuItems(new int[]{R.menu.menu_family_report_forms});
    }

    private void openGallery() {
        String reportTitle = getBaseActivity().getString(R.string.see_his_report);
        // The numeric arguments go to showRange as they stand; only the title text is looked up.
        getView().showRange(4, R.drawable.ic_guide_up_right_green, 512, 0, reportTitle);
    }
}
