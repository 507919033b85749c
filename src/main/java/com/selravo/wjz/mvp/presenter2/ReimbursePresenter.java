/*
 * Shows the totals of bills still to be reimbursed and of bills already reimbursed for a chosen
 * date range as two horizontal bars, and builds bill-list fragments filtered by the same range.
 * onPeriodRange stores the range in beginTime and endTime and calls onDataChanged, which runs two
 * BillDao queries off the main thread, stores the results in allowSheet and hatSheet, then
 * refreshBars scales both bars and notifies summaryListener. Click handlers switch between year
 * and month modes and toggle the date panel, while onPeriodSelected shows the custom date area for
 * any period other than YEAR or MONTH. The getter overrides hand the base class the views it works
 * with.
 */
package com.selravo.wjz.mvp.presenter2;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.ui.view.HorizontallyBarLayout;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.MoneyUtils;

public class ReimbursePresenter extends DatePagerPresenter implements View.OnClickListener{

    private long                        beginTime;                  //账单的开始时间
    private long                        endTime;                    //账单的结束时间
    /**
     * Both sheets stay null until the first query finishes; refreshBars reads them.
     */
    private UserSheetInfoClass          allowSheet;                 //需报销统计
    private UserSheetInfoClass          hatSheet;                   //已报销统计
    private HorizontallyBarLayout       allowBar;
    private HorizontallyBarLayout       hatBar;
    /**
     * Optional; when null, refreshBars skips the notification.
     */
    private SummaryChangeListener       summaryListener;

    public void setSummaryListener(SummaryChangeListener summaryListener) {
        this.summaryListener = summaryListener;
    }

    /**
     * Receives both record counts and the range each time the bars are refreshed.
     */
    public interface SummaryChangeListener{
        void onSummaryChanged(int allowCount,int hatCount,long begin,long end);
    }

    public ReimbursePresenter(SpareMarkerView view){
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDatePager();
    }

    public void initDatePager(){
        getView().getView(R.id.ll_expense_date).setOnClickListener(this);
        getView().getView(R.id.ll_expense_time).setOnClickListener(this);
        getView().getView(R.id.btn_expense_year).setOnClickListener(this);
        getView().getView(R.id.btn_expense_month).setOnClickListener(this);

        allowBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_allow);
        hatBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_hat);

        allowBar.setColor(ContextCompat.getColor(getBaseActivity(), R.color.color_ff5a5b));
        allowBar.setTitle(getBaseActivity().getResources().getString(R.string.need_reimbursing));

        hatBar.setColor(ContextCompat.getColor(getBaseActivity(),R.color.color_40c1aa));
        hatBar.setTitle(getBaseActivity().getResources().getString(R.string.have_reimbursing));

        // Only marks the month button as selected in the UI; selectMonth is not called here.
        selectMonthTab();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onDataChanged() {
        // Both queries run in doInBackground: true fills allowSheet and false fills hatSheet.
        // publishProgress hands both to the main thread, and onPostExecute runs after it, so
        // refreshBars sees the new values. beginTime and endTime are read when the task runs, not
        // when it is created.
        new AsyncTask<Void,UserSheetInfoClass,Void >() {

            @Override
            protected Void doInBackground(Void... params) {
                UserSheetInfoClass allow = BillDao.getInstance().getReimbursableTotal(beginTime,endTime,true);
                UserSheetInfoClass hat   = BillDao.getInstance().getReimbursableTotal(beginTime,endTime,false);
                publishProgress(allow,hat);
                return null;
            }

            @Override
            protected void onProgressUpdate(UserSheetInfoClass... values) {
                allowSheet = values[0];
                hatSheet   = values[1];
                AppLog.log(tag,"mTotalAllow "+allowSheet.getCash()+" mTotalHat "+hatSheet.getCash());
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                refreshBars();
            }
        }.execute();
    }

    /**
     * Type 0 sets the Baoxiao_had filter to 0 and any other value sets it to 1. The same bundle is
     * set as the arguments and also passed to restoreBillQuery directly.
     */
    public AccountFragment createFragment(int type){
        Bundle bundle = new Bundle();
        BillQueryReq billQueryReq = new BillQueryReq();
        billQueryReq.setBegin(beginTime);
        billQueryReq.setEnd(endTime);

        if(type == 0){
            billQueryReq.setBaoxiao_had(0);
        }else
        {
            billQueryReq.setBaoxiao_had(1);
        }

        bundle.putSerializable("billQueryReq",billQueryReq);
        bundle.putBoolean("need_expense_when_long_click",true);

        AccountFragment accountFragment = new AccountFragment();
        accountFragment.setEnabled(false);
        accountFragment.setArguments(bundle);
        accountFragment.restoreBillQuery(bundle);
        accountFragment.setFromNewBillPage(false);

        return accountFragment;
    }

    /**
     * Each bar's progress is its total divided by the larger total: allow 300 and hat 150 give 1.0
     * and 0.5. If both totals are 0 the division is skipped and both stay at 0.
     */
    private void refreshBars(){
        double dAllow = allowSheet.getCash();
        double dHat = hatSheet.getCash();
        double dMax = dAllow>dHat?dAllow:dHat;
        double fProgressAllow=0;
        double fProgressHat = 0;
        if(dMax>0){
            fProgressAllow = dAllow/dMax;
            fProgressHat = dHat/dMax;
        }


        // The amount is rounded first and then formatted for display.
        allowBar.setValue(MoneyUtils.formatMoney(MoneyUtils.roundMoney(dAllow)));
        allowBar.setProgress(fProgressAllow);

        hatBar.setValue(MoneyUtils.formatMoney(MoneyUtils.roundMoney(dHat)));
        hatBar.setProgress(fProgressHat);

        if(summaryListener != null) {
            summaryListener.onSummaryChanged(allowSheet.getCount(),hatSheet.getCount(),beginTime,endTime);
        }
    }

    @Override
    public void onPeriodRange(long begin, long end) {
        // Every range change stores the new bounds and starts a fresh query.
        this.beginTime = begin;
        this.endTime = end;
        AppLog.log(tag,"mChooseBeginTime "+beginTime+" mChooseEndTime "+endTime+" ");

        onDataChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_expense_date:
                // Shows or hides the ll_expense_time panel, using iv_expense_data as its arrow.
                togglePanel(R.id.ll_expense_time,R.id.iv_expense_data);
                break;
            case R.id.ll_expense_time:
                hideTitleArrow();
                break;
            case R.id.btn_expense_year:
                // selectYear changes the period in the base class; selectYearTab only updates the
                // look of the buttons.
                selectYear();
                selectYearTab();
                break;
            case R.id.btn_expense_month:
                selectMonth();
                selectMonthTab();
                break;
        }
    }

    private void selectYearTab(){
        getView().getView(R.id.btn_expense_year).setSelected(true);
        getView().getView(R.id.btn_expense_month).setSelected(false);
        ((TextView)getView().getView(R.id.btn_expense_year)).setTextColor(ContextCompat.getColor(getBaseActivity(),R.color.white));
        ((TextView)getView().getView(R.id.btn_expense_month)).setTextColor(ContextCompat.getColor(getBaseActivity(),R.color.color_666666));
    }

    private void selectMonthTab(){
        getView().getView(R.id.btn_expense_year).setSelected(false);
        getView().getView(R.id.btn_expense_month).setSelected(true);
        ((TextView)getView().getView(R.id.btn_expense_year)).setTextColor(ContextCompat.getColor(getBaseActivity(),R.color.color_666666));
        ((TextView)getView().getView(R.id.btn_expense_month)).setTextColor(ContextCompat.getColor(getBaseActivity(),R.color.white));
    }

    @Override
    public void onPeriodSelected(String period) {
        // The literal is on the left of equals, so a null period counts as neither YEAR nor MONTH
        // and shows the date area.
        if(!"YEAR".equals(period) && !"MONTH".equals(period)){
            getView().getView(R.id.ll_expense_select_date).setVisibility(View.VISIBLE);
        }else
        {
            getView().getView(R.id.ll_expense_select_date).setVisibility(View.GONE);
        }
    }

    @Override
    protected SlidingDatePagerView getDatePagerView() {
        return (SlidingDatePagerView) getView().getView(R.id.sdpv_expense_date);
    }

    @Override
    protected ImageView getArrowView() {
        return (ImageView)getView().getView(R.id.iv_expense_data);
    }

    @Override
    protected TextView getTitleView() {
        return (TextView)getView().getView(R.id.tv_expense_data);
    }

    @Override
    protected LinearLayout getPanelView() {
        return (LinearLayout)getView().getView(R.id.ll_expense_time);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }
}
