/*
 * Shows combined bill reports in an expandable list, with the presenter loading the data and the
 * fragment acting as its view. The list's adapter receives rows through showUniteBills. Becoming
 * visible sets the resumed flag and asks the presenter to refresh; becoming invisible clears the
 * flag and collapses the presenter. The year and month buttons each tell the presenter, set the
 * adapter's date type and restyle both tabs. A type 315 event refreshes the date pager, and the
 * data too only while visible.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.selravo.wjz.R
import com.selravo.wjz.adapter.UniteBillAdapter
import com.selravo.wjz.data.UniteReportProvider
import com.selravo.wjz.fragment.BaseFragment
import com.selravo.wjz.mvp.presenter2.UniteBillPresenter
import com.selravo.wjz.mvp.view.UniteBillView
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.other.ShareImageHelper
import kotlinx.android.synthetic.main.fragment_unite_bill.*
import kotlinx.android.synthetic.main.fragment_unite_bill.view.*

class UniteBillFragment : BaseFragment(), UniteBillView {

    // True between onVisible and onInvisible, so an event that arrives while hidden refreshes only
    // the date pager.
    private var resumed: Boolean = false
    // Created on first use, with this fragment passed in as the presenter's view.
    private val mPresenter: UniteBillPresenter by lazy {
        UniteBillPresenter(this)
    }
    private val uniteAdapter: UniteBillAdapter by lazy {
        // context!! throws if first touched while detached; the first use is in initPrepare,
        // called from onActivityCreated.
        UniteBillAdapter(context!!)
    }

    override fun onFirstUserVisible() {
        // The presenter is handed to the base class only when the user first sees the fragment.
        setPresenter(mPresenter)
    }

    override fun onVisible() {
        super.onVisible()
        resumed = true
        mPresenter.refresh()
    }

    override fun onInvisible() {
        super.onInvisible()
        resumed = false
        mPresenter.collapse()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners and the adapter are wired here because the synthetic view references need the
        // inflated layout.
        initPrepare()
    }

    override fun showUniteBills(data: List<UniteReportProvider.UniteModel>) {
        uniteAdapter.updateData(data)
    }

    fun setDateType(data: String) {
        uniteAdapter.dateType = data
    }

    fun onDateTypeSelected(data: String) {
        // Any value other than "YEAR" or "MONTH" hides the date selector; the adapter's date type
        // is left unchanged.
        if (data == "YEAR") {
            ll_unite_select_date.visibility = View.VISIBLE
            selectYearTab()
        } else if (data == "MONTH") {
            ll_unite_select_date.visibility = View.VISIBLE
            selectMonthTab()
        } else {
            ll_unite_select_date.visibility = View.GONE
        }
    }

    fun initPrepare() {
        ll_unite_date.setOnClickListener { mPresenter.togglePanel(R.id.ll_unite_bill_time, R.id.iv_unite_data) }
        ll_unite_bill_time.setOnClickListener { mPresenter.hideTitleArrow() }
        // Presenter, adapter date type and tab styling are updated together so the three stay in
        // step.
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_year.setOnClickListener {
            mPresenter.selectYear()
            setDateType("YEAR")
            selectYearTab()
        }
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_moth.setOnClickListener {
            mPresenter.selectMonth()
            setDateType("MONTH")
            selectMonthTab()
        }
        elUniteList.setAdapter(uniteAdapter)
        elUniteList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            mPresenter.openChartDetail(uniteAdapter.getChildBill(groupPosition, childPosition))
            // Returning true marks the child click as handled.
            true
        }
        // Tab indexes emitted by the adapter go straight to the presenter.
        uniteAdapter.tabSelectSubject.subscribe { index -> mPresenter.onTypeChanged(index) }
        // The month tab is styled as selected at setup.
        selectMonthTab()
    }

    private fun selectYearTab() {
        // Selected state and text colour are set for both buttons, so exactly one looks active.
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_year.isSelected = true
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_moth.isSelected = false
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_year.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_moth.setTextColor(ContextCompat.getColor(context!!, R.color.color_666666))
    }

    private fun selectMonthTab() {
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_year.isSelected = false
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_moth.isSelected = true
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_year.setTextColor(ContextCompat.getColor(context!!, R.color.color_666666))
        rl_unite_date.rl_unite_date_center.ll_unite_select_date.btn_uni_moth.setTextColor(ContextCompat.getColor(context!!, R.color.white))
    }

    // Collapses every group that is currently expanded
    override fun refresh() {
        // Expanded indexes are gathered first and collapsed in a second pass; with groups 0 and 2
        // of 3 expanded, groups becomes [0, 2] and both are collapsed.
        val groups = ArrayList<Int>()
        for (i in 0 until uniteAdapter.groupCount) {
            if (elUniteList.isGroupExpanded(i)) {
                groups.add(i)
            }
        }
        for (group in groups) {
            elUniteList.collapseGroup(group)
        }
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onEventMainThread(eventCenter: EventMessage) {
        if (eventCenter.type == 315) {
            mPresenter.refreshDatePager()
            // While hidden the data refresh is skipped, and the next onVisible performs it.
            if (resumed) {
                mPresenter.refresh()
            }
        }
    }

    override fun onReload() {
        // Renders the list together with the date header so the shared image includes both.
        ShareImageHelper.shareListView(context!!, elUniteList, rl_unite_date);
    }

    override fun shouldSetNavigationBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun <T : View> getView(viewId: Int): T {
        // The !! throws if the root view holds no view with this id.
        return getRootView().findViewById<T>(viewId)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unite_bill
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
