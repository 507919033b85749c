/*
 * Feeds an expandable list that shows a unite report as four kinds of group rows: totals, a tab
 * strip, a pie chart and bill groups, where only bill groups have child bill rows. `updateData`
 * copies the models and caches the overall income and expense from the first model, and the bill
 * group holders read those cached figures to compute their shares. Group views are recycled
 * through holders stored in each view's tag; `getGroupType` and `getGroupTypeCount` keep each
 * recycled view paired with a holder of the same kind. Tab clicks are pushed to subscribers
 * through `tabSelectSubject`, and `dateType` must be set before binding to pick the total titles.
 */
package com.selravo.wjz.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.selravo.wjz.R
import com.selravo.wjz.data.StatSource
import com.selravo.wjz.data.UniteReportProvider.BillGroup
import com.selravo.wjz.data.UniteReportProvider.PieData
import com.selravo.wjz.data.UniteReportProvider.TabData
import com.selravo.wjz.data.UniteReportProvider.TotalData
import com.selravo.wjz.data.UniteReportProvider.UniteModel
import com.selravo.wjz.http.ImageUrlUtils
import com.selravo.wjz.logic.BillCatalogHelper
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.HorizontallyBarLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WTabLayout
import com.selravo.wjz.utils.ImageUtil
import com.selravo.wjz.utils.MoneyUtils
import com.selravo.wjz.utils.StringUtil
import rx.subjects.BehaviorSubject

class UniteAnalysisAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private val data = ArrayList<UniteModel>()
    /**
     * Must equal the number of distinct values `getGroupType` returns (0 to 3), or the list may
     * hand a recycled view of one kind to another kind.
     */
    private val groupTypeCount = 4
    /**
     * Cached by `updateData` and read by every `BillGroupHolder` bind as the divisor for income
     * group percentages.
     */
    private var totalIncome: Double = 0.0
    private var totalExpense: Double = 0.0
    /**
     * A `BehaviorSubject` replays the last selection to a new subscriber; values come from
     * `StatSource` for the cost or income, category or member view chosen in `TabGroupHolder`.
     */
    val tabSelectSubject = BehaviorSubject.create<Int>()
    /**
     * Read at each totals bind: "MONTH", "DATE", "YEAR" and "WEEK" choose a title prefix, and any
     * other value leaves the titles as they already were.
     */
    var dateType:String = "MONTH"

    // the first model carries the totals used for the group percentages
    fun updateData(data: List<UniteModel>) {
        // The list is replaced before the totals are read, so an empty input empties the copy and
        // then throws at `data[0]` before `notifyDataSetChanged` runs; a first model whose data is
        // not `TotalData` throws at the cast.
        this.data.clear()
        this.data.addAll(data)
        totalExpense = (data[0].data as TotalData).totalCost
        totalIncome = (data[0].data as TotalData).totalIncome
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return getChildBill(groupPosition, childPosition)
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val e = data[groupPosition]
        // Only bill groups expand; totals, tab and pie groups report zero children.
        return if (e.type == UniteModel.UniteType.BILL_GROUP) {
            val billGroup = e.data as BillGroup
            billGroup.bills.size
        } else {
            0
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return data[groupPosition]
    }

    fun getChildBill(groupPosition: Int, childPosition: Int): UserCatelogNameIconCount {
        val e = data[groupPosition]
        if (e.type == UniteModel.UniteType.BILL_GROUP) {
            val billGroup = e.data as BillGroup
            // Each call writes the group's balance into the returned bill's `totalValue`, so the
            // bill object in the group is changed, not a copy of it.
            val bill = billGroup.bills[childPosition] as UserCatelogNameIconCount
            bill.totalValue = billGroup.balance
            return bill
        } else {
            // Asking for a child of a non-bill group is an error, matching the zero from
            // `getChildrenCount`.
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val e = data[groupPosition]
        if (e.type == UniteModel.UniteType.BILL_GROUP) {
            val tag = convertView?.tag
            // Every child row uses the same holder type, so any recycled view whose tag is a
            // `BillChildHolder` can be rebound; otherwise a new holder inflates its own view.
            val holder: BillChildHolder = tag as? BillChildHolder ?: BillChildHolder(context)
            val billGroup = e.data as BillGroup
            // The group's balance is passed as the total, so a child's percent is its share of its
            // own group, not of the overall total.
            holder.bind(context, billGroup.bills[childPosition] as UserCatelogNameIconCount, billGroup.balance)
            return holder.view
        } else {
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Worked example: group 3, child 2 gives 3*3+2 = 11; ids are not declared stable.
        return (groupPosition * groupPosition).toLong() + childPosition
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val tag = convertView?.tag
        // A recycled holder is reused whatever its concrete kind; only the type mapping below
        // ensures the list passes in a view of the same kind as this position.
        val holder: GroupHolder = tag as? GroupHolder ?: when (data[groupPosition].type) {
            UniteModel.UniteType.TOTAL -> TotalGroupHolder(context)
            UniteModel.UniteType.TAB -> TabGroupHolder(context)
            UniteModel.UniteType.PIE -> PieGroupHolder(context)
            UniteModel.UniteType.BILL_GROUP -> BillGroupHolder(context)
        }
        // Binds on every call, including reuse, so the holder must overwrite every field it shows.
        holder.bind(data[groupPosition], isExpanded)
        return holder.view
    }

    /**
     * These numbers must stay in the range from 0 up to `getGroupTypeCount()` minus one.
     */
    override fun getGroupType(groupPosition: Int): Int {
        return when (data[groupPosition].type) {
            UniteModel.UniteType.TOTAL -> 0
            UniteModel.UniteType.TAB -> 1
            UniteModel.UniteType.PIE -> 2
            UniteModel.UniteType.BILL_GROUP -> 3
        }
    }

    override fun getGroupTypeCount(): Int {
        return groupTypeCount
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    interface GroupHolder {
        val view: View
        fun bind(model: UniteModel, isExpanded: Boolean)
    }

    inner class TotalGroupHolder(val context: Context) : GroupHolder {
        /**
         * Inflated on first access and tagged with the holder so `getGroupView` can recover it
         * from `convertView`.
         */
        override val view: View by lazy {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_total, null)
            v.tag = this@TotalGroupHolder
            v
        }
        /**
         * The `!!` throws if the layout lacks this id.
         */
        val income: HorizontallyBarLayout by lazy { view.findViewById<HorizontallyBarLayout>(R.id.gbl_unite_in)!! }

        val out: HorizontallyBarLayout by lazy { view.findViewById<HorizontallyBarLayout>(R.id.gbl_unite_out)!! }

        val balance: HorizontallyBarLayout by lazy { view.findViewById<HorizontallyBarLayout>(R.id.gbl_unite_balance)!! }

        override fun bind(model: UniteModel, isExpanded: Boolean) {
            val totalData = model.data as TotalData
            when (dateType) {
                "MONTH" -> setTitles("月")
                "DATE" -> setTitles("")
                "YEAR" -> setTitles("年")
                "WEEK" -> setTitles("周")
            }
            // The progress fractions come ready from `TotalData`; the balance bar's color is
            // chosen by `TotalData` rather than fixed here.
            income.setColor(ContextCompat.getColor(context, R.color.color_40c1aa))
            income.setValue(MoneyUtils.formatWithSymbol(MoneyUtils.toDisplayText(totalData.totalIncome)))
            income.setProgress(totalData.progressIncome)
            out.setColor(ContextCompat.getColor(context, R.color.color_ff5a5b))
            out.setValue(MoneyUtils.formatWithSymbol(MoneyUtils.toDisplayText(totalData.totalCost)))
            out.setProgress(totalData.progressCost)
            balance.setColor(ContextCompat.getColor(context, totalData.balanceColorId))
            balance.setValue(MoneyUtils.formatWithSymbol(MoneyUtils.toDisplayText(totalData.balance)))
            balance.setProgress(totalData.progressBalance)
        }

        /**
         * The prefix is placed before each title, e.g. "月" plus the income string; "DATE" passes
         * "" so the plain titles show.
         */
        private fun setTitles(postfix: String) {
            income.setTitle(postfix + context.resources.getString(R.string.income))
            out.setTitle(postfix + context.resources.getString(R.string.cash))
            balance.setTitle(postfix + context.resources.getString(R.string.last))
        }
    }

    inner class TabGroupHolder(val context: Context) : GroupHolder {
        override val view: View by lazy {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_tab, null)
            v.tag = this@TabGroupHolder
            v
        }
        val tab: WTabLayout by lazy { view.findViewById<WTabLayout>(R.id.tlTypeTitle)!! }

        /**
         * The listener is replaced on each bind so it captures this bind's `TabData`.
         */
        override fun bind(model: UniteModel, isExpanded: Boolean) {
            val item_data = model.data as TabData
            tab.setTabsWithPosition(item_data.data, item_data.selectIndex)
            tab.setOnTabSelectedListener(object : WTabLayout.TabSelectionListener {
                override fun onTabSelected(position: Int) {
                    // The cost flag chooses between the cost and income sources; position 0 emits
                    // the category source and any other position the member source.
                    if (item_data.isCost) {//支出
                        when (position) {
                            0 -> tabSelectSubject.onNext(StatSource.costCategory())
                            else -> tabSelectSubject.onNext(StatSource.costMember())
                        }
                    } else {

                        when (position) {
                            0 -> tabSelectSubject.onNext(StatSource.incomeCategory())
                            else -> tabSelectSubject.onNext(StatSource.incomeMember())
                        }
                    }
                }
            })
        }
    }

    /**
     * Not an inner class, so it reads nothing from the adapter; every input comes from `PieData`.
     */
    class PieGroupHolder(val context: Context) : GroupHolder {
        override val view: View by lazy {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_pie, null)
            v.tag = this@PieGroupHolder
            v
        }
        val pieChart: WPieChart by lazy { view.findViewById<WPieChart>(R.id.pc_unite_out)!! }

        override fun bind(model: UniteModel, isExpanded: Boolean) {
            val item_pieData = model.data as PieData
            // Resizes the chart before the center text and entries are set.
            pieChart.resizeContainer()
            // The center shows the total cost or total income label with `maxValue`, styled red
            // for cost and green for income.
            val result = StringUtil.buildAmountSpan(context,
                    if (item_pieData.isCost) context.resources.getString(R.string.total_cost) else context.resources.getString(R.string.total_income),
                    item_pieData.maxValue,
                    if (item_pieData.isCost) R.style.chart_center_txt_red_style else R.style.chart_center_txt_green_style)
            pieChart.setCenterText(result)
            pieChart.setEntries(item_pieData.entries, item_pieData.colors, item_pieData.isCost, item_pieData.isNeedHeightLight, item_pieData.maxValue)
        }
    }

    inner class BillGroupHolder(val context: Context) : GroupHolder {
        override val view: View by lazy {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill, null)
            v.tag = this@BillGroupHolder
            // Uses the same layout as child rows; the white background versus the child's #f8f8f8
            // tells groups and children apart.
            v.setBackgroundColor(Color.parseColor("#ffffff"))
            v
        }
        val iv_head: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_head)!! }
        val tv_name: TextView by lazy { view.findViewById<TextView>(R.id.tv_name)!! }
        val tv_type: TextView by lazy { view.findViewById<TextView>(R.id.tv_type)!! }
        val tv_value: TextView by lazy { view.findViewById<TextView>(R.id.tv_value)!! }
        val tv_percent: TextView by lazy { view.findViewById<TextView>(R.id.tv_percent)!! }
        val view_progress: View by lazy { view.findViewById<View>(R.id.view_progress)!! }
        val iv_arrow: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_arrow)!! }

        override fun bind(model: UniteModel, isExpanded: Boolean) {
            val billGroup = model.data as BillGroup
            // Worked example: an expense group with balance 250 and `totalExpense` 1000 gives a
            // percent of 0.25; a total of zero or below yields 0.
            val totalValue = if (billGroup.isCost) totalExpense else totalIncome
            val percent = if (totalValue <= 0) 0.0 else billGroup.balance / totalValue
            // Category groups map `icon` to a bundled drawable and set it only when a resource is
            // found; other groups load `icon` as a remote 200 by 200 image.
            if (billGroup.type == BillGroup.BillGroupType.CATEGORY) {
                val iRes = BillCatalogHelper.getCatalogIconRes(billGroup.icon)
                if (iRes > 0) {
                    iv_head.setImageResource(iRes)
                }
            } else {
                val url = ImageUrlUtils.buildImageUrl("https://images.example/", billGroup.icon, 200, 200)
                ImageLoader.getInstance().displayImage(url, iv_head, ImageUtil.createDefaultOptions())
            }
            tv_name.text = billGroup.name
            tv_type.text = billGroup.count.toString() + context.getString(R.string.num_pen)
            tv_value.text = MoneyUtils.formatWithSymbol(MoneyUtils.toDisplayText(billGroup.balance))
            // Shares under 0.01, including 0, show "<1%" instead of a formatted percent.
            tv_percent.text = if (percent >= 0.01) StringUtil.formatPercent(percent) else "<1%"

            iv_arrow.visibility = View.VISIBLE
            // The arrow reflects the `isExpanded` value the list passes to `getGroupView`.
            iv_arrow.setImageResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)

            view_progress.setBackgroundColor(billGroup.color)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The weight falls as the share grows: a percent of 0.25 gives 0.75, and a percent of
            // 0 gives 1.
            lp.weight = 1f - percent.toFloat()
            view_progress.layoutParams = lp
        }
    }

    /**
     * Not inner, so it cannot reach the adapter's totals; the caller passes the group balance as
     * `total`.
     */
    class BillChildHolder(val context: Context) {
        val view: View by lazy {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill, null)
            v.tag = this@BillChildHolder
            v.setBackgroundColor(Color.parseColor("#f8f8f8"))
            v
        }
        val iv_head: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_head)!! }
        val tv_name: TextView by lazy { view.findViewById<TextView>(R.id.tv_name)!! }
        val tv_type: TextView by lazy { view.findViewById<TextView>(R.id.tv_type)!! }
        val tv_value: TextView by lazy { view.findViewById<TextView>(R.id.tv_value)!! }
        val tv_percent: TextView by lazy { view.findViewById<TextView>(R.id.tv_percent)!! }
        val view_progress: View by lazy { view.findViewById<View>(R.id.view_progress)!! }
        val iv_arrow: ImageView by lazy { view.findViewById<ImageView>(R.id.iv_arrow)!! }

        fun bind(context: Context, bill: UserCatelogNameIconCount, total: Double) {
            // Worked example: `cash` 50 in a group with balance 200 gives 0.25; a total of zero or
            // below yields 0.
            val percent = if (total <= 0) 0.0 else bill.cash / total
            // A non-empty icon that is not all digits is loaded as a remote image; an empty or
            // all-digit icon is looked up as a bundled drawable and set only when found.
            if (!TextUtils.isEmpty(bill.catelogIcon) && !StringUtil.isDigits(bill.catelogIcon)) {
                val url = ImageUrlUtils.buildImageUrl("https://images.example/", bill.catelogIcon, 200, 200)
                ImageLoader.getInstance().displayImage(url, iv_head, ImageUtil.createDefaultOptions())
            } else {
                val iRes = BillCatalogHelper.getCatalogIconRes(bill.catelogIcon)
                if (iRes > 0) {
                    iv_head.setImageResource(iRes)
                }
            }
            // Child rows also show the arrow; unlike the group, this bind never changes its image.
            iv_arrow.visibility = View.VISIBLE
            tv_name.text = bill.catelogName
            tv_type.text = bill.count.toString() + context.getString(R.string.num_pen)
            tv_value.text = MoneyUtils.formatWithSymbol(MoneyUtils.toDisplayText(bill.cash))
            tv_percent.text = if (percent >= 0.01) StringUtil.formatPercent(percent) else "<1%"

            view_progress.setBackgroundColor(bill.color)

            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The same weight rule as the group row applies, using the child's share of its group.
            lp.weight = 1f - percent.toFloat()
            view_progress.layoutParams = lp

        }
    }
}
