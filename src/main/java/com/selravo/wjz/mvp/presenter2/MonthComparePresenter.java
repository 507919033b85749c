/*
 * Runs a screen that compares bill totals month by month for the current calendar year, drawing
 * them as a line chart above a row-per-item list. On start, initDatePager wires the click targets,
 * chart and list, and the date pager gets one page spanning from 1990 to now. refreshPeriod then
 * fixes the range to the current year. onPeriodRange stores that range and calls onDataChanged,
 * which queries BillDao on a background AsyncTask. The result replaces the contents of
 * monthCompareItems, the one list that both the chart and the adapter read, so initDatePager must
 * run before any load.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.binding.MonthCompareItemBinding;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.MonthCompareFragment;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.ui.recycleview.FullyLinearLayoutManager;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthComparePresenter extends DatePagerPresenter implements View.OnClickListener,ItemDelegate {
	LineChartLayout lineChartLayout;
	/**
	 * The adapter and every view holder keep this same instance, so it is refilled in place and
	 * never reassigned.
	 */
	List<VMonthCompareItem> monthCompareItems = new ArrayList<>();
	DelegateAdapter<VMonthCompareItem> adapter;

	public MonthComparePresenter(SpareMarkerView view) {
		super(view);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This must come before refreshPeriod(0), because the load's result handler uses
		// lineChartLayout and adapter, which are null until set here.
		initDatePager();
		SlidingDatePagerView slidingDatePagerView = getDatePagerView();
		long imin = DateHelper.parseDateToMillis("19900101", "yyyyMMdd");
		long imax = DateHelper.getNowMillis(true);

		slidingDatePagerView.setNeedIndicateLine(false);
		slidingDatePagerView.setNeedContentTitleView(false);
		slidingDatePagerView.setNeetTitleView(false);
		// The page key "byyear" matches getSheetName(), and the page allows any date from the
		// start of 1990 up to the current moment.
		slidingDatePagerView.addPage("byyear", getBaseActivity().getResources().getStringArray(R.array.by_date)[2], 12, imin, imax, DateHelper.getNowMillis(true));
		slidingDatePagerView.initPager();

		// The first load happens here, for the current year.
		refreshPeriod(0);
	}

	/**
	 * 初始化
	 * */
	public void initDatePager(){
		((SpareMarkerView) getMvpView()).getView(R.id.ll_month_compare_date).setOnClickListener(this);
		getPanelView().setOnClickListener(this);

		this.lineChartLayout =(LineChartLayout) getMvpView().getView(R.id.lc_chart);
		this.lineChartLayout.applyMonthStyle();

		adapter = new DelegateAdapter<>(monthCompareItems,this);
		RecyclerView recyclerView = (RecyclerView) getMvpView().getView(R.id.rlv_datalist);
		// This stops the list passing its scroll on to a nested-scrolling parent.
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new FullyLinearLayoutManager(getBaseActivity()));
		recyclerView.setAdapter(adapter);
	}
	@Override
	protected void onDataChanged(){
		// The query runs off the main thread, and onPostExecute applies the result on the UI
		// thread, where the chart and adapter may be touched. Every call starts a new task, so
		// overlapping loads are applied in the order they finish.
		new AsyncTask<Void, Void, List<VMonthCompareItem>>() {

			@Override
			protected List<VMonthCompareItem> doInBackground(Void... params) {
				return queryItems(params);
			}

			@Override
			protected void onPostExecute(List<VMonthCompareItem> list) {
				applyItems(list);
			}

			protected List<VMonthCompareItem> queryItems(Void... params) {
				// rangeStart and rangeEnd are read when the task runs, not when it is created.
				return  BillDao.getInstance().getMonthCompare(rangeStart, rangeEnd);
			}

			protected void applyItems(List<VMonthCompareItem> list) {
				// Clearing and refilling keeps the list identity shared with the adapter and
				// holders, and the list is left empty if the query returns an empty list.
				monthCompareItems.clear();
				monthCompareItems.addAll(list);
				lineChartLayout.setData_lineChart_for_three(monthCompareItems);
				// This call must follow the list change so the adapter's count matches its rows.
				adapter.notifyDataSetChanged();
			}
		}.execute();

	}
	@Override
	public void refreshPeriod(int chart_position){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(DateHelper.getNowMillis(true));
		int year = calendar.get(Calendar.YEAR);
		String format = getBaseActivity().getString(R.string.format_year);
		// year+"" turns the year into a string for the year format resource. For year Y the range
		// runs from getYearStart(Y) to getYearEnd(Y).
		setTitle(String.format(format,year+""));
		onPeriodRange(DateHelper.getYearStart(year).getTime(), DateHelper.getYearEnd(year).getTime());
	}

	@Override
	protected String getSheetName() {
		return "byyear";
	}

	@Override
	public void onPeriodRange(long start, long end) {
		// The range must be stored before onDataChanged, because the background query reads these
		// fields.
		this.rangeStart = start;
		this.rangeEnd = end;
		AppLog.log("evenlog", "mChooseBeginTime " + rangeStart + " mChooseEndTime " + rangeEnd + " ");
		onDataChanged();
	}

	@Override
	public void onClick(View view) {
		int layoutId = R.id.ll_month_compare_time;
		int arrowId = R.id.iv_month_compare_date;
		int id = view.getId();
		// The header row toggles the panel and its arrow, and a click on the panel itself,
		// registered in initDatePager, calls hideTitleArrow().
		switch (id){
			case R.id.ll_month_compare_date:
				togglePanel(layoutId,arrowId);
				break;
			case R.id.ll_month_compare_time:
				hideTitleArrow();
				break;
		}
	}

	@Override
	public void onBindItem(BindingViewHolder holder, int position) {
		VMonthCompareItem monthCompareItem = monthCompareItems.get(position);
		holder.getBinding().setVariable(9,monthCompareItem);
		// Bindings are applied at once, so a recycled row shows its new item before it is drawn.
		holder.getBinding().executePendingBindings();
	}

	@Override
	public BindingViewHolder createItem(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_month_compare_item, parent, false);
		MonthCompareItemBinding binding = DataBindingUtil.bind(view);
		return new BindingViewHolder<>(view,binding,monthCompareItems,null);
	}

	@Override
	protected LinearLayout getPanelView() {
		return (LinearLayout) getMvpView().getView(R.id.ll_month_compare_time);
	}

	@Override
	protected SlidingDatePagerView getDatePagerView() {
		return (SlidingDatePagerView) getMvpView().getView(R.id.sdpv_month_compare_date);
	}

	@Override
	protected TextView getTitleView() {
		return (TextView) getMvpView().getView(R.id.tv_month_compare_date);
	}

	@Override
	protected ImageView getArrowView() {
		return ((ImageView) getMvpView().getView(R.id.iv_month_compare_date));
	}

	@Override
	protected boolean needsEventBus() {
		return true;
	}

	@Override
	protected Base getBaseActivity() {
		// This cast fails with ClassCastException unless the view is a MonthCompareFragment.
		return (Base) ((MonthCompareFragment)getMvpView()).getActivity();
	}
}
