/*
 * Static web page presenter that only sets a back icon and the statistics title in the toolbar;
 * everything else comes from StaticWebPresenter.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;

public class StatisticsPresenter extends StaticWebPresenter {

    public StatisticsPresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.statistics);
    }
}
