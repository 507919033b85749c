/*
 * Shows a single chart page for one category or member over a time range. onCreate reads the begin
 * and end times and a UserCatelogNameIconCount from the intent extras, turns them into a
 * BillQueryReq filter, and embeds an AccountFragment that lists the matching bills. It then binds
 * the same values to a CategoryBarPresenter. The toolbar controller arrives through
 * updateNavigationBarStyle and is kept in mNavigationBar, so onCreate can swap the title for the
 * category name. EventBus events 6 and 17 re-post event 311 and make the presenter recount. On
 * destroy, the fragment is refreshed and event 21 is posted.
 */
package com.selravo.wjz.activity.other

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.selravo.wjz.R
import com.selravo.wjz.activity.Base
import com.selravo.wjz.activity.BaseSwipeBackActivity
import com.selravo.wjz.common.AppLog
import com.selravo.wjz.fragment.AccountFragment
import com.selravo.wjz.model.api.BillQueryReq
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.presenter2.CategoryBarPresenter
import com.selravo.wjz.mvp.view.SpareMarkerView
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.other.ShareImageHelper
import com.selravo.wjz.ui.ToolbarController
import com.selravo.wjz.utils.StringUtil
import com.selravo.wjz.utils.UserSession
import org.greenrobot.eventbus.EventBus

/**
 * 单张图表
 */
class ChartChildActivity : BaseSwipeBackActivity(), SpareMarkerView {
    var mBeginTime: Long = 0
    var mEndTime: Long = 0
    var mNavigationBar: ToolbarController? = null
    var userCatelogNameIconCount: UserCatelogNameIconCount? = null
    var mPresenter = CategoryBarPresenter(this)
    /**
     * Created once with the activity, so that onDestroy calls onSheetRefresh on the same instance
     * that loadBillFragment added.
     */
    private val fragment = AccountFragment()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // Without extras no fragment is added, and the presenter is bound with times 0 and a null
        // item.
        if (bundle != null) {
            mBeginTime = bundle.getLong("begin_time")
            mEndTime = bundle.getLong("end_time")
            userCatelogNameIconCount = bundle.get("label_type") as UserCatelogNameIconCount
            val billQueryReq = BillQueryReq()
            billQueryReq.begin = mBeginTime
            billQueryReq.end = mEndTime
            if (userCatelogNameIconCount != null) {
                // The query always gets exactly one uid: the item's own when positive, otherwise
                // the session's uid.
                val uidList: MutableList<Long?> = java.util.ArrayList()
                if (userCatelogNameIconCount!!.uId > 0) {
                    uidList.add(userCatelogNameIconCount!!.uId)
                } else {
                    uidList.add(UserSession.getInstance().uid)
                }
                billQueryReq.uidlist = uidList as List<Long>

                // The category filter is set only for a positive id. Zero or a negative id leaves
                // cateloglist unset, so no category filter applies.
                if (userCatelogNameIconCount!!.catelogId > 0) {
                    val mCatelogs = java.util.ArrayList<Long>()
                    mCatelogs.add(userCatelogNameIconCount!!.catelogId)
                    billQueryReq.cateloglist = mCatelogs
                }

                // Unlike the category check, zero passes here. Only a negative memberId skips the
                // member filter.
                if (userCatelogNameIconCount!!.memberId >= 0) {
                    // 查询条件筛选成员
                    val mMembers = java.util.ArrayList<Long>()
                    mMembers.add(userCatelogNameIconCount!!.memberId)
                    billQueryReq.memberlist = mMembers
                }
                // Cost items query with income 0, and all other items with income 1.
                if (userCatelogNameIconCount!!.isCost) {
                    billQueryReq.income = 0
                } else {
                    billQueryReq.income = 1
                }
            }
            loadBillFragment(billQueryReq)
        }

        // The title changes only when the name is non-empty and mNavigationBar has already been
        // set. Otherwise the app_name title from updateNavigationBarStyle stays.
        userCatelogNameIconCount?.takeIf { StringUtil.isNotEmpty(it.catelogName) }?.let {
            mNavigationBar?.setTitleText(it.catelogName)
        }
        mPresenter.bindData(mBeginTime, mEndTime, userCatelogNameIconCount)
        setPresenter(mPresenter)
        AppLog.log(TAG, "mBeginTime $mBeginTime mEndTime $mEndTime")
    }

    private fun loadBillFragment(billQueryReq: BillQueryReq) {
        //添加fragment
        fragment.setEnabled(false)
        val args = Bundle()
        args.putSerializable("billQueryReq", billQueryReq)
        args.putBoolean("need_expense_when_long_click", true)
        fragment.setArguments(args)
        fragment.userVisibleHint = true
        fragment.autoRefresh = false
        // The fragment goes into fragment_content_id of the activity_chart_child layout returned
        // by getContentView.
        supportFragmentManager.beginTransaction()?.add(R.id.fragment_content_id, fragment)?.commit()
    }

    /**
     * 设置跳转页面的动画效果
     */
    override fun getOverridePendingTransitionMode(): Base.TransitionMode {
        return Base.TransitionMode.RIGHT
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun updateNavigationBarStyle(navigationBar: ToolbarController, style: Int) {
        mNavigationBar = navigationBar
        //设置Title内容
        navigationBar.setTitleRes(R.string.app_name)
        navigationBar.setNavigationIcon(R.drawable.ic_back_white)
        navigationBar.addMenuItems(intArrayOf(R.menu.menu_share))
    }

    /**
     * The share item captures the ll_content layout through ShareImageHelper. Any other id falls
     * through to the base handling.
     */
    override fun onItemSelectListener(viewId: Int): Boolean = when (viewId) {
        R.id.action_notice_share -> {
            val ll_content = findViewById<View>(R.id.ll_content) as LinearLayout
            ShareImageHelper.shareView(this, ll_content)
            true
        }
        else -> super.onItemSelectListener(viewId)
    }

    override fun getContentView(): Int {
        return R.layout.activity_chart_child
    }

    override fun <T : View> getView(viewId: Int): T {
        // An unchecked cast: the caller picks T. A mismatched type fails with ClassCastException
        // where the result is used, not here.
        return findViewById<View>(viewId) as T
    }

    override fun isApplyEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The fragment refresh and the event 21 post both happen before super.onDestroy tears the
        // activity down.
        fragment.onSheetRefresh()
        EventBus.getDefault().post(EventMessage(21))
        super.onDestroy()
    }

    override fun onEventMainThread(eventCenter: EventMessage) {
        //在主线程里更新UI
        val what = eventCenter.type
        when (what) {
            // Event 6 or 17 forwards event 311 carrying the current item, which may be null, and
            // then triggers a presenter recount.
            6, 17 -> {
                //UI变化
                EventBus.getDefault().post(EventMessage(311, userCatelogNameIconCount))
                //数据变化
                mPresenter.emitCount()
            }
        }
    }

}
