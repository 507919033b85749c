/*
 * Runs the same date-range pipeline as PersonAnalysisPresenter, but for combined bills. A
 * QueryInfo pushed into queryInfoSubject is fetched on an io thread from a UniteReportProvider,
 * and the resulting UniteModel list goes to the view on the main thread. onStart binds the
 * pipeline; range changes and event bus types 4, 6 and 17 re-emit the shared queryInfo.
 * onTypeChanged switches the cost or income grouping and rebuilds the list from buildCachedItems
 * instead of refetching. The pipeline and onPeriodSelected cast the view to UniteBillFragment, so
 * those paths need that concrete view.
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
import com.selravo.wjz.data.UniteReportProvider
import com.selravo.wjz.fragment.StatisticalAnalysisChild.UniteBillFragment
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.view.UniteBillView
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.ui.view.SlidingDatePagerView
import com.selravo.wjz.utils.ActivityNavigator
import com.lanrovan.wjz.common.analytics.EventLogger
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription
import rx.functions.Action1
import rx.subjects.BehaviorSubject
import java.util.HashMap

class UniteBillPresenter : DatePagerPresenter {
    /**
     * Replays the latest range to each new subscriber, so rebinding refetches it at once.
     */
    private val queryInfoSubject: BehaviorSubject<PersonAnalysisPresenter.QueryInfo>
    /**
     * onTypeChanged casts this to UniteReportProvider to call buildCachedItems, so it must stay
     * that class.
     */
    private val repository: StatSource<List<UniteReportProvider.UniteModel>>;
    // The pipeline's subscription, released before a rebind and at destroy
    private var subscription: Subscription? = null
    // 全局成员与类别
    private val queryInfo: PersonAnalysisPresenter.QueryInfo by lazy {
        initDatePager();
    }
    /**
     * Both lists start grouped by the unite member types.
     */
    private var costType: Int = StatSource.AnalysisType.costUniteMember;
    private var incomeType: Int = StatSource.AnalysisType.incomeUniteMember;

    constructor(view: UniteBillView) : super(view) {
        queryInfoSubject = BehaviorSubject.create();
        repository = UniteReportProvider();
    }

    override fun onStart() {
        super.onStart()
        bindDataPipeline();
    }

    fun initDatePager(): PersonAnalysisPresenter.QueryInfo {
        var queryInfo: PersonAnalysisPresenter.QueryInfo = PersonAnalysisPresenter.QueryInfo();
        queryInfo.startTime = rangeStart;
        queryInfo.endTime = rangeEnd;
        return queryInfo;
    }

    /**
     * id is compared against AnalysisType constants, not a position. A cost constant changes only
     * costType and an income constant only incomeType. An unknown id changes nothing but still
     * rebuilds and refreshes the view.
     */
    fun onTypeChanged(id: Int) {
        if (id == StatSource.AnalysisType.costUniteMember) {
            costType = StatSource.AnalysisType.costUniteMember

            EventLogger.logEventWithParam(AnalyticsEvents.getGroupMember(), "cost")

        } else if (id == StatSource.AnalysisType.costCategory) {
            costType = StatSource.AnalysisType.costCategory

            EventLogger.logEventWithParam(AnalyticsEvents.getGroupCategory(), "cost")

        } else if (id == StatSource.AnalysisType.incomeUniteMember) {
            incomeType = StatSource.AnalysisType.incomeUniteMember;

            EventLogger.logEventWithParam(AnalyticsEvents.getGroupMember(), "income")

        } else if (id == StatSource.AnalysisType.incomeCategory) {
            incomeType = StatSource.AnalysisType.incomeCategory;

            EventLogger.logEventWithParam(AnalyticsEvents.getGroupCategory(), "income")

        }
        (getView() as UniteBillView).showUniteBills((repository as UniteReportProvider).buildCachedItems(costType, incomeType));
        (getView() as UniteBillView).refresh();
    }

    override fun getTitleView(): TextView {
        return getView().getView<TextView>(R.id.tv_unite_data)
    }

    override fun getArrowView(): ImageView {
        return getView().getView<ImageView>(R.id.iv_unite_data);
    }

    /**
     * Releases any earlier subscription before subscribing again. concatMap keeps fetches in
     * order, and a failing fetch is printed and turned into an empty result, so the subject stays
     * live for later ranges.
     */
    fun bindDataPipeline() {
        subscription?.unsubscribe()
        subscription = queryInfoSubject
                .observeOn(rx.schedulers.Schedulers.io())
                .concatMap({ info ->
                    rx.Observable.fromCallable {
                        repository
                                .fetchStats(info.startTime, info.endTime, costType, incomeType)
                    }.doOnError { it.printStackTrace() }.onErrorResumeNext(rx.Observable.empty())
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { (getView() as UniteBillFragment).showUniteBills(it) },
                        Action1<Throwable> { it.printStackTrace() })


    }

    /**
     * Pushes the unchanged range again to force a reload.
     */
    override fun onDataChanged() {
        queryInfoSubject.onNext(queryInfo);
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }

    override fun getPanelView(): LinearLayout {
        return getView().getView<LinearLayout>(com.lgslots_prefx.R.id.ll_unite_bill_time);
    }

    override fun getDatePagerView(): SlidingDatePagerView {
        return getView().getView<SlidingDatePagerView>(R.id.sdpv_unite_bill_date);
    }

    /**
     * Changes the shared queryInfo in place, so openChartDetail afterwards sends the newly
     * selected range.
     */
    override fun onPeriodRange(beginTime: Long, endTime: Long) {
        queryInfo.startTime = beginTime;
        queryInfo.endTime = endTime;
        queryInfoSubject.onNext(queryInfo);
    }

    /**
     * Passes the current range and the tapped item to ChartChildActivity as begin_time, end_time
     * and label_type.
     */
    fun openChartDetail(item: UserCatelogNameIconCount) {
        var extras: HashMap<String, Any?> = HashMap();
        extras["begin_time"] = queryInfo.startTime;
        extras["end_time"] = queryInfo.endTime;
        extras["label_type"] = item;
        ActivityNavigator.startActivityWithExtras(getBaseActivity() as Activity, ChartChildActivity::class.java, extras)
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

    /**
     * Stores the period label on the fragment and then notifies it; both calls need the view to be
     * a UniteBillFragment.
     */
    override fun onPeriodSelected(dataType: String) {
        (getView() as UniteBillFragment).setDateType(dataType);
        (getView() as UniteBillFragment).onDateTypeSelected(dataType)
    }
}
