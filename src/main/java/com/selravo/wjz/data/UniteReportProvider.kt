/*
 * Builds the rows of a combined income and cost report for sheet 0 over a time range. buildItems,
 * reached through fetchStats, queries totals, category groups and user groups through BillDao and
 * StatSourceImpl and keeps them in the summary field. It then turns them into UniteModel rows: one
 * TOTAL row, then for cost and then for income a TAB row, a PIE row and one BILL_GROUP row per
 * group. buildCachedItems rebuilds the same rows from the stored summary without querying, so
 * buildItems must have run first. Each BillGroup loads its drill-down rows lazily.
 */
package com.selravo.wjz.data

import android.content.Context
import com.github.mikephil.charting.data.PieEntry
import com.selravo.wjz.R
import com.selravo.wjz.activity.MyApplication
import com.selravo.wjz.bill.query.BillDao
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.PieColors

class UniteReportProvider : StatSource<List<UniteReportProvider.UniteModel>> {

    /**
     * Each progress value is its amount divided by a common maximum (set in makeTotalData), next
     * to the raw amount; balanceColorId is a color resource id.
     */
    data class TotalData(
        val progressIncome: Double,
        val totalIncome: Double,
        val progressCost: Double,
        val totalCost: Double,
        val progressBalance: Double,
        val balance: Double,
        val balanceColorId: Int
    )

    /**
     * isCost tells which section the chart belongs to, and maxValue is that section's total from
     * the summary.
     */
    data class PieData(
        val entries: List<PieEntry>,
        val colors: List<Int>,
        val isCost: Boolean,
        val isNeedHeightLight: Boolean,
        val maxValue: Double
    )

    /**
     * One row in a cost or income section, grouping bills by category or by user. startTime,
     * endTime and isCost are kept so loadBills can repeat the query for the same range and
     * direction.
     */
    data class BillGroup(
        val type: BillGroupType,
        val id: Long,
        val icon: String,
        val name: String,
        val balance: Double,
        val count: Int,
        val color: Int,
        val startTime: Long,
        val endTime: Long,
        val isCost: Boolean,
    ) {
        enum class BillGroupType {
            CATEGORY,
            CHARGE_USER
        }

        /**
         * Runs loadBills once, on first access, and reuses the result for this instance
         * afterwards.
         */
        val bills: List<UserCatelogNameIconCount> by lazy { loadBills() }

        /**
         * Drills down along the other axis: a CATEGORY group lists its per-member stats through
         * getShareStats, while a CHARGE_USER group lists its per-category stats through
         * getCatelogStats. The last argument is the fallback name for rows without one.
         */
        fun loadBills(): List<UserCatelogNameIconCount> =
            if (type == BillGroupType.CATEGORY) BillDao.getInstance()
                .getShareStats(startTime, endTime, 0, id, color, isCost, "无成员")
            else BillDao.getInstance()
                .getCatelogStats(startTime, endTime, 0, id, color, isCost, "无类别")
    }

    /**
     * selectIndex is 0 when the first analysis type is chosen and 1 otherwise; data holds the tab
     * titles from resources.
     */
    data class TabData(
        val data: Array<String>,
        val isCost: Boolean,
        val selectIndex: Int
    )

    /**
     * Null until the first fetchSummary; after that the same object is refilled on each fetch and
     * read by buildCachedItems.
     */
    private var summary: StatSource.StatSummary<BillGroup>? = null

    override fun fetchStats(startUtcMs: Long, endUtcMs: Long, costType: Int, incomeType: Int) =
        buildItems(startUtcMs, endUtcMs, costType, incomeType)

    private fun queryIncome(startUtcMs: Long, endUtcMs: Long) =
        BillDao.getInstance().sumCashForSheet(0, startUtcMs, endUtcMs, false)

    private fun queryCost(startUtcMs: Long, endUtcMs: Long) =
        BillDao.getInstance().sumCashForSheet(0, startUtcMs, endUtcMs, true)

    private fun queryCostCategoryBills(startUtcMs: Long, endUtcMs: Long): List<BillGroup> =
        categoryGroups(startUtcMs, endUtcMs, true)

    private fun queryIncomeCategoryBills(startUtcMs: Long, endUtcMs: Long): List<BillGroup> =
        categoryGroups(startUtcMs, endUtcMs, false)

    /**
     * The no_member string names bills that have no user.
     */
    private fun queryCostMemberBills(startUtcMs: Long, endUtcMs: Long): List<BillGroup> =
        userGroups(startUtcMs, endUtcMs, true, MyApplication.getAppContext().getString(R.string.no_member))

    private fun queryIncomeMemberBills(startUtcMs: Long, endUtcMs: Long): List<BillGroup> =
        userGroups(startUtcMs, endUtcMs, false, MyApplication.getAppContext().getString(R.string.no_member))

    /** The sheet's categories with their totals, as the personal analysis lists them. */
    private fun categoryGroups(startUtcMs: Long, endUtcMs: Long, isCost: Boolean): List<BillGroup> {
        val source = StatSourceImpl()
        val categories = if (isCost) source.listCostCategories(startUtcMs, endUtcMs)
        else source.listIncomeCategories(startUtcMs, endUtcMs)
        // Null icons and names become empty strings, so each BillGroup field is non-null.
        return categories.map {
            BillGroup(BillGroup.BillGroupType.CATEGORY, it.catelogId, it.catelogIcon ?: "", it.catelogName ?: "",
                it.cash, it.count, it.color, startUtcMs, endUtcMs, isCost)
        }
    }

    /** The users of the shared sheet with the totals of their bills over every category, largest first. */
    private fun userGroups(startUtcMs: Long, endUtcMs: Long, isCost: Boolean, noUserName: String): List<BillGroup> {
        // LinkedHashMap keeps first-seen order, so users with equal totals keep that order after
        // the stable sort below.
        val cash = LinkedHashMap<Long, Double>()
        val count = HashMap<Long, Int>()
        val names = HashMap<Long, String>()
        // Sums each user's bills over all categories. For example, a user with 30 in one category
        // and 20 in another ends with cash 50 and the two counts added together.
        for (category in BillDao.getInstance().getCatelogTotals(startUtcMs, endUtcMs, isCost)) {
            for (user in BillDao.getInstance().getShareStats(startUtcMs, endUtcMs, 0, category.catelog1, 0, isCost, noUserName)) {
                cash[user.uId] = (cash[user.uId] ?: 0.0) + user.cash
                count[user.uId] = (count[user.uId] ?: 0) + user.count
                // The name is taken from the row's catelogName field, and the last row seen for a
                // user wins.
                names[user.uId] = user.catelogName ?: noUserName
            }
        }
        val context = MyApplication.getAppContext()
        // Colors follow rank: the largest total gets PieColors index 0, the next gets index 1, and
        // so on.
        return cash.entries.sortedByDescending { it.value }.mapIndexed { i, e ->
            BillGroup(BillGroup.BillGroupType.CHARGE_USER, e.key, "", names[e.key] ?: noUserName, e.value,
                count[e.key] ?: 0, PieColors.getColor(context, i, isCost), startUtcMs, endUtcMs, isCost)
        }
    }

    private fun fetchSummary(startUtcMs: Long, endUtcMs: Long): StatSource.StatSummary<BillGroup> =
        summary?.also {
            // Refills the existing summary in place, so any holder of that object sees the new
            // range. incomeCategories receives the cost categories and costCategories receives the
            // income categories, and the builders below read them that way.
            it.cost = queryCost(startUtcMs, endUtcMs)
            it.income = queryIncome(startUtcMs, endUtcMs)
            //Cost bill events
            it.incomeCategories = queryCostCategoryBills(startUtcMs, endUtcMs)
            //Income bill events
            it.costCategories = queryIncomeCategoryBills(startUtcMs, endUtcMs)
            it.costMembers = queryCostMemberBills(startUtcMs, endUtcMs)
            it.incomeMembers = queryIncomeMemberBills(startUtcMs, endUtcMs)
        } ?: StatSource.StatSummary<BillGroup>().also {
            // Stored before the queries run, so summary is set even if a later query throws.
            summary = it
            it.cost = queryCost(startUtcMs, endUtcMs)
            it.income = queryIncome(startUtcMs, endUtcMs)
            //Cost bill events
            it.incomeCategories = queryCostCategoryBills(startUtcMs, endUtcMs)
            //Income bill events
            it.costCategories = queryIncomeCategoryBills(startUtcMs, endUtcMs)
            it.costMembers = queryCostMemberBills(startUtcMs, endUtcMs)
            it.incomeMembers = queryIncomeMemberBills(startUtcMs, endUtcMs)
        }

    /**
     * Queries fresh data and returns the rows in a fixed order: TOTAL, then the cost TAB, PIE and
     * groups, then the income TAB, PIE and groups.
     */
    fun buildItems(
        startUtcMs: Long,
        endUtcMs: Long,
        costType: Int,
        incomeType: Int
    ): List<UniteModel> {
        val listItems = ArrayList<UniteModel>()


        // 统计信息, 总收入／总支出／累计结余
        summary = fetchSummary(startUtcMs, endUtcMs)
        listItems += UniteModel(
            UniteModel.UniteType.TOTAL,
            makeTotalData(summary!!)
        )

        // 支出统计，tab
        val context = MyApplication.getAppContext()

        // The first cost type shows the per-user groups; any other value shows the per-category
        // groups.
        listItems += UniteModel(
            UniteModel.UniteType.TAB,
            makeTabData(
                context,
                true,
                if (costType == StatSource.AnalysisType.firstCostType()) 0 else 1
            )
        )
        // 支出统计，饼图
        if (costType == StatSource.AnalysisType.firstCostType()) {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.costMembers!!, summary!!.cost, true)
            )

            // 支出统计，收支明细
            summary!!.costMembers!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        } else {
            // incomeCategories holds the cost category groups (see fetchSummary), so the chart's
            // maximum is still the total cost.
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.incomeCategories!!, summary!!.cost, true)
            )
            // 支出统计，收支明细
            summary!!.incomeCategories!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        }


        // 收入统计，tab
        listItems += UniteModel(
            UniteModel.UniteType.TAB,
            makeTabData(
                MyApplication.getAppContext(), false,
                if (incomeType == StatSource.AnalysisType.firstIncomeType()) 0 else 1
            )
        )
        //收入统计，饼图
        if (incomeType == StatSource.AnalysisType.firstIncomeType()) {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.incomeMembers!!, summary!!.income, false)
            )
            summary!!.incomeMembers!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        } else {
            // costCategories holds the income category groups, sized against the total income.
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.costCategories!!, summary!!.income, false)
            )
            summary!!.costCategories!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        }
        return listItems
    }

    /**
     * Same rows as buildItems, but built from the stored summary without querying. If no
     * buildItems call has run yet, summary!! throws a NullPointerException.
     */
    fun buildCachedItems(costType: Int, incomeType: Int): List<UniteModel> {
        val listItems = ArrayList<UniteModel>()

        // 统计信息, 总收入／总支出／累计结余
        listItems += UniteModel(
            UniteModel.UniteType.TOTAL,
            makeTotalData(summary!!)
        )

        // 支出统计，tab
        listItems += UniteModel(
            UniteModel.UniteType.TAB,
            makeTabData(
                MyApplication.getAppContext(), true,
                if (costType == StatSource.AnalysisType.firstCostType()) 0 else 1
            )
        )
        // 支出统计，饼图
        if (costType == StatSource.AnalysisType.firstCostType()) {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.costMembers!!, summary!!.cost, true)
            )
            // 支出统计，收支明细
            summary!!.costMembers!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        } else {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.incomeCategories!!, summary!!.cost, true)
            )
            // 支出统计，收支明细
            summary!!.incomeCategories!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        }


        // 收入统计，tab
        listItems += UniteModel(
            UniteModel.UniteType.TAB,
            makeTabData(
                MyApplication.getAppContext(), false,
                if (incomeType == StatSource.AnalysisType.firstIncomeType()) 0 else 1
            )
        )
        //收入统计，饼图
        if (incomeType == StatSource.AnalysisType.firstIncomeType()) {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.incomeMembers!!, summary!!.income, false)
            )
            summary!!.incomeMembers!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        } else {
            listItems += UniteModel(
                UniteModel.UniteType.PIE,
                makePieData(summary!!.costCategories!!, summary!!.income, false)
            )
            summary!!.costCategories!!.forEach {
                listItems += UniteModel(UniteModel.UniteType.BILL_GROUP, it)
            }
        }
        return listItems
    }

    /**
     * The common maximum is income when the balance is positive and cost otherwise. With income
     * 100, cost 40 and balance 60, the ratios are 1.0, 0.4 and 0.6. With income 30, cost 50 and
     * balance -20, they are 0.6, 1.0 and -0.4.
     */
    private fun makeTotalData(summary: StatSource.StatSummary<BillGroup>): TotalData {
        val maxVal = summary.balance
            .takeIf { summary.balance > 0 }?.let { summary.income }
            ?: summary.cost
        // A zero or negative maximum would make the division meaningless, so every progress value
        // becomes 0.
        return if (maxVal <= 0) {
            TotalData(
                0.0, summary.income,
                0.0, summary.cost,
                0.0, summary.balance, R.color.color_409FDB
            )
        } else {
            // A negative balance takes color_fec465; zero or positive takes color_409FDB.
            val balanceColorId =
                summary.balance.takeIf { it < 0 }?.let { R.color.color_fec465 } ?: R.color.color_409FDB

            TotalData(
                summary.income / maxVal, summary.income,
                summary.cost / maxVal, summary.cost,
                summary.balance / maxVal, summary.balance,
                balanceColorId
            )
        }
    }

    /**
     * The same title array serves both sections; only isCost and the selection differ.
     */
    private fun makeTabData(context: Context, isCost: Boolean, selectIndex: Int) =
        TabData(
            context.resources.getStringArray(R.array.unite_report_type_titles), isCost, selectIndex
        )

    /**
     * Entries and colors come from PieColors.toPieData; highlighting is always off.
     */
    private fun makePieData(list: List<BillGroup>, maxValue: Double, isCost: Boolean): PieData {
        val result = PieColors.toPieData(list)
        return PieData(result.entries, result.colors, isCost, false, maxValue)
    }


    /**
     * data holds a TotalData, TabData, PieData or BillGroup, matching type.
     */
    data class UniteModel(
        val type: UniteType,
        val data: Any
    ) {
        enum class UniteType {
            TOTAL,
            TAB,
            PIE,
            BILL_GROUP
        }

    }
}
