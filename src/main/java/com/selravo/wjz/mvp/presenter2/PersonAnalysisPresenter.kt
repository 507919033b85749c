/*
 * Drives a date-paged statistics screen. A time range pushed into a BehaviorSubject is fetched on
 * an io thread from a StatSource, and the summary is drawn on the main thread as a pie chart plus
 * expense and income lists. onStart binds the pipeline; because the subject replays its latest
 * value, a range pushed before binding still loads. costType and incomeType choose whether each
 * list shows categories or members. onTypeSelected changes them and redraws from the repository's
 * summary without fetching. Range changes and event bus types 4, 6 and 17 re-emit the shared
 * queryInfo, which openChartDetail also reads.
 */
package com.selravo.wjz.mvp.presenter2

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selravo.wjz.R
import com.selravo.wjz.activity.other.ChartChildActivity
import com.selravo.wjz.analytics.AnalyticsEvents
import com.selravo.wjz.data.StatSource
import com.selravo.wjz.data.StatSourceImpl
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.view.PersonAnalysisView
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.ui.view.SlidingDatePagerView
import com.selravo.wjz.utils.ActivityNavigator
import com.lanrovan.wjz.common.analytics.EventLogger
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription
import rx.functions.Action1
import rx.subjects.BehaviorSubject
import java.util.HashMap

class PersonAnalysisPresenter : DatePagerPresenter {
    /**
     * onTypeSelected casts this to StatSourceImpl to read its summary, so it must stay that
     * implementation.
     */
    private var repository: StatSource<StatSource.StatSummary<UserCatelogNameIconCount>>;
    /**
     * Holds the latest QueryInfo and replays it to each new subscriber, so a rebind in
     * bindDataPipeline immediately refetches the current range.
     */
    private val dateSubject = BehaviorSubject.create<QueryInfo>();
    // The pipeline's subscription, released before a rebind and at destroy
    private var subscription: Subscription? = null
    // 成员与类别
    private var costType: Int = StatSource.AnalysisType.costCategory;
    private var incomeType: Int = StatSource.AnalysisType.incomeCategory;
    /**
     * Built on first access from the pager's rangeStart and rangeEnd, then changed in place by
     * onPeriodRange. The same object is emitted every time, and fetchStats reads whatever values
     * it holds when the io callable runs.
     */
    private val queryInfo: QueryInfo by lazy {
        initDatePager();
    }

    /**
     * Mutable start and end of the queried period, also reused as the query type by
     * UniteBillPresenter.
     */
    public class QueryInfo() : Any() {
        var startTime: Long = 0;
        var endTime: Long = 0;
    }

    constructor(view: PersonAnalysisView) : super(view) {
        repository = StatSourceImpl();
    }

    override fun onStart() {
        super.onStart()
        bindDataPipeline();
    }

    /**
     * Copies rangeStart and rangeEnd from DatePagerPresenter into a new QueryInfo; this is the
     * initializer of the lazy queryInfo.
     */
    fun initDatePager(): QueryInfo {
        var queryInfo: QueryInfo = QueryInfo();
        queryInfo.startTime = rangeStart;
        queryInfo.endTime = rangeEnd;
        return queryInfo;
    }

    /**
     * Drops any earlier subscription first, so repeated onStart calls don't leave two subscribers
     * rendering each result. concatMap runs fetches one at a time in emission order. A failing
     * fetch is printed and replaced by an empty observable, so the subject stays subscribed and
     * later ranges still load.
     */
    fun bindDataPipeline() {
        subscription?.unsubscribe()
        subscription = dateSubject
                .observeOn(rx.schedulers.Schedulers.io())
                .concatMap({ info ->
                    rx.Observable.fromCallable {
                        repository
                                .fetchStats(info.startTime, info.endTime, costType, incomeType)
                    }.doOnError { it.printStackTrace() }.onErrorResumeNext(rx.Observable.empty())
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // Base for the fractions: income when balance is positive, else cost. E.g.
                    // income 300, cost 100, balance 200 gives base 300 and fractions 1.0, 0.33,
                    // 0.67; income 50, cost 80, balance -30 gives base 80 and fractions 0.625,
                    // 1.0, -0.375.
                    val result = if (it.balance > 0) it.income else it.cost
                    // A base of zero or below would make the divisions meaningless, so that case
                    // draws an all-zero chart; the lists are refreshed in both branches.
                    if (result > 0) {
                        // A negative balance is drawn in color_fec465, and a zero or positive one
                        // in color_409FDB.
                        val color = if (it.balance < 0) R.color.color_fec465 else R.color.color_409FDB
                        (getView() as PersonAnalysisView).showPieChart(it.income.toDouble(), it.cost.toDouble(),
                                it.balance.toDouble(),
                                it.income / result.toDouble(),
                                it.cost / result.toDouble(),
                                it.balance / result.toDouble(),
                                color)
                        applyData(it, costType, incomeType)
                    } else {
                        (getView() as PersonAnalysisView).showPieChart(0.toDouble(), 0.toDouble(), 0.toDouble(), 0.toDouble(), 0.toDouble(), 0.toDouble(), R.color.color_409FDB)
                        applyData(it, costType, incomeType)
                    }
                }, Action1<Throwable> { it.printStackTrace() })

    }

    /**
     * Re-emits the unchanged range, which makes the pipeline fetch it again.
     */
    override fun onDataChanged() {
        dateSubject.onNext(queryInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }

    /**
     * Refreshes both lists using the grouping types passed in, normally the presenter's current
     * ones.
     */
    fun applyData(data: StatSource.StatSummary<UserCatelogNameIconCount>, costType: Int, incomeType: Int) {
        showExpenseData(data, costType)
        showIncomeData(data, incomeType)
    }

    /**
     * Shows the category or member breakdown depending on i, and any other value leaves the list
     * untouched. The chosen list is force-unwrapped, so it must be non-null for that type.
     */
    fun showExpenseData(data: StatSource.StatSummary<UserCatelogNameIconCount>, i: Int) {
        if (i == StatSource.AnalysisType.costCategory) {
            (getView() as PersonAnalysisView).showExpenseList(data.costCategories!!, data.cost.toDouble())
        } else if (i == StatSource.AnalysisType.costMember) {
            (getView() as PersonAnalysisView).showExpenseList(data.costMembers!!, data.cost.toDouble())
        }
    }

    /**
     * Income counterpart of showExpenseData, with the same non-null requirement on the chosen
     * list.
     */
    fun showIncomeData(data: StatSource.StatSummary<UserCatelogNameIconCount>, i: Int) {
        if (i == StatSource.AnalysisType.incomeCategory) {
            (getView() as PersonAnalysisView).showIncomeList(data.incomeCategories!!, data.income.toDouble())
        } else if (i == StatSource.AnalysisType.incomeMember) {
            (getView() as PersonAnalysisView).showIncomeList(data.incomeMembers!!, data.income.toDouble())
        }
    }

    /**
     * id 0 selects categories and id 1 members, for the expense list when isExpense is true and
     * for the income list otherwise; other ids do nothing. The new type is stored, so later
     * fetches keep it.
     */
    fun onTypeSelected(id: Int, isExpense: Boolean) {
        val data: StatSource.StatSummary<UserCatelogNameIconCount> = (repository as StatSourceImpl).summary
        if (isExpense && id == 0) {
            costType = StatSource.AnalysisType.costCategory
            showExpenseData(data, costType)

            EventLogger.logEventWithParam(AnalyticsEvents.getSingleCategory(), "cost")

        } else if (isExpense && id == 1) {
            costType = StatSource.AnalysisType.costMember
            showExpenseData(data, costType)

            EventLogger.logEventWithParam(AnalyticsEvents.getSingleMember(), "cost")


        } else if (!isExpense && id == 0) {
            incomeType = StatSource.AnalysisType.incomeCategory
            showIncomeData(data, incomeType)

            EventLogger.logEventWithParam(AnalyticsEvents.getSingleCategory(), "income")


        } else if (!isExpense && id == 1) {
            incomeType = StatSource.AnalysisType.incomeMember
            showIncomeData(data, incomeType)

            EventLogger.logEventWithParam(AnalyticsEvents.getSingleMember(), "income")

        }

    }

    /**
     * periodName is force-unwrapped, so a null label throws here.
     */
    override fun onPeriodSelected(periodName: String?) {
        (getView() as PersonAnalysisView).showDataType(periodName!!)
    }

    /**
     * Hands the current range and the tapped item to ChartChildActivity as begin_time, end_time
     * and label_type.
     */
    fun openChartDetail(item: UserCatelogNameIconCount) {
        var extras: HashMap<String, Any?> = HashMap();
        extras["begin_time"] = queryInfo.startTime;
        extras["end_time"] = queryInfo.endTime;
        extras["label_type"] = item;
        ActivityNavigator.startActivityWithExtras(getBaseActivity() as Activity, ChartChildActivity::class.java, extras);
    }

    override fun getTitleView(): TextView {
        return getView().getView<TextView>(R.id.tv_date_top_id)
    }

    override fun getArrowView(): ImageView {
        return getView().getView<ImageView>(R.id.iv_date_top_id)
    }

    /**
     * Updates the shared queryInfo in place before pushing it, so openChartDetail later sends the
     * same range that was fetched.
     */
    override fun onPeriodRange(startTime: Long, endTime: Long) {
        queryInfo.startTime = startTime;
        queryInfo.endTime = endTime;
        dateSubject.onNext(queryInfo)
    }

    override fun getDatePagerView(): SlidingDatePagerView {
        return getView().getView<SlidingDatePagerView>(R.id.sdpv_date);
    }

    override fun getPanelView(): LinearLayout {
        return getView().getView<LinearLayout>(com.lgslots_prefx.R.id.ll_time_pick)
    }

    override fun needsEventBus(): Boolean {
        return true;
    }

    override fun onEventMainThread(eventCenter: EventMessage) {
        // events after which the data is reloaded
        when (eventCenter.getType()) {
            4,
            6,
            17 -> onDataChanged()
            else -> {
            }
        }
    }

}
