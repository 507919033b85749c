/*
 * Year-only comparison presenter. Because getCameraImagePath returns non-empty text,
 * DateBasePresenter skips its default pages, and this class adds a single byyear page with titles
 * and indicator hidden. Every URL is this.url with a year parameter, and each year tap sets the
 * format_year header and loads that year.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.DateHelper;

import java.util.Calendar;

public class YearComparePresenter extends StaticWebPresenter {

    public YearComparePresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base onStart has already run the overridden resetFileCallbacks, so the header shows
        // the current year before this page is added.
        SlidingDatePagerView sdpv_date = initWebView();
        long begin = DateHelper.parseDateToMillis("19900101", "yyyyMMdd");
        long end = DateHelper.getNowMillis(true);
        sdpv_date.setNeedIndicateLine(false);
        sdpv_date.setNeedContentTitleView(false);
        sdpv_date.setNeetTitleView(false);
        // The starting time is now, so the current year's page is selected.
        sdpv_date.addPage("byyear", getBaseActivity().getResources().getStringArray(R.array.by_date)[2],12, begin, end, DateHelper.getNowMillis(true));
        sdpv_date.updateIndicateLine();
    }

    @Override
    protected void resetFileCallbacks() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String dateText = String.format(getBaseActivity().getString(R.string.format_year), "" + year);
        this.getView().setTitle(R.id.tv_date_top_id, dateText);
    }

    @Override
    protected String getUrl(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // This header uses a literal 年 suffix, while resetFileCallbacks and onDateChanged use
        // format_year.
        String dateText = year + "年";
        this.getView().setTitle(R.id.tv_date_top_id, dateText);
        return saveImage("" + year);
    }

    @Override
    protected String getCameraImagePath() {
        return "byyear";
    }

    @Override
    protected void onDateChanged(YearMonthWeekModel date, String dateText) {
        String path = String.format(getBaseActivity().getString(com.selravo.wjz.R.string.format_year), date.getContent());
        this.getView().setTitle(R.id.tv_date_top_id, path);
        path = saveImage(date.getContent());
        this.loadUrl(path);
    }

    /**
     * Appends with "&", so this.url must already carry a query string; a content of X yields
     * this.url + "&year=X".
     */
    private String saveImage(String dateText) {
        return this.url + "&year=" + dateText;
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.month_compare);
    }
}
