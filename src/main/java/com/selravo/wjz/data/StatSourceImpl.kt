/*
 * Builds the statistics summary for a time range from bill data. buildSummary first reads the
 * income and cost totals from UserBillService, then the category and member lists, and stores each
 * into the one summary object held by the instance. Category rows get their name and icon from
 * UserSheetCatalogCache and a pie color chosen by their position; member rows come from the
 * service as they are.
 */
package com.selravo.wjz.data

import com.selravo.wjz.R
import com.selravo.wjz.activity.MyApplication
import com.selravo.wjz.bill.query.UserBillService
import com.selravo.wjz.bill.query.UserSheetCatalogCache
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.model.database.UserSheetInfoClass
import com.selravo.wjz.ui.view.PieColors

class StatSourceImpl : StatSource<StatSource.StatSummary<UserCatelogNameIconCount>> {
    /**
     * Each buildSummary call overwrites these fields and returns this same object, so a summary
     * returned earlier changes when stats are fetched again.
     */
    val summary = StatSource.StatSummary<UserCatelogNameIconCount>()

    override fun fetchStats(startTime: Long, endTime: Long, pageIndex: Int, pageSize: Int): StatSource.StatSummary<UserCatelogNameIconCount> {
        return buildSummary(startTime, endTime, pageIndex, pageSize)
    }

    fun sumIncome(startTime: Long, endTime: Long): Double {
        // The last argument selects the side: false totals income and true totals cost, the same
        // flag passed to getCatelogTotals and getMemberStats.
        return UserBillService.getInstance().sumCash(0, startTime, endTime, false)
    }

    fun sumCost(startTime: Long, endTime: Long): Double {
        return UserBillService.getInstance().sumCash(0, startTime, endTime, true)//当前的时间范围
    }

    fun listCostCategories(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        val catelogNameIconCounts: List<UserSheetInfoClass>? = UserBillService.getInstance().getCatelogTotals(startTime, endTime, true)
        val catelogIconsCount = ArrayList<UserCatelogNameIconCount>()
        // A null or empty result from the service gives an empty list, never null.
        if (catelogNameIconCounts != null && catelogNameIconCounts.size > 0) {
            for (i in catelogNameIconCounts.indices) {
                val but = catelogNameIconCounts[i]
                // The row's catelog1 id fetches the category's name and icon from the cache, and
                // the row's count, cash and uid are then copied onto that object.
                val userSheetInfoClass = UserSheetCatalogCache.getInstance().getCatalogNameIcon(but.catelog1)
                userSheetInfoClass.setCatelogId(but.catelog1)
                userSheetInfoClass.setCount(but.count)
                userSheetInfoClass.setCash(but.cash)
                userSheetInfoClass.setUId(but.uid)
                userSheetInfoClass.setIsCost(true)
                // The color follows the row index i, so the first category takes the first
                // ascending pie color, the second the next, and so on.
                userSheetInfoClass.setColor(PieColors.getColorAscending(MyApplication.getAppContext(), i))
                userSheetInfoClass.setType(UserCatelogNameIconCount.TYPE.CATEGORY)
                catelogIconsCount.add(userSheetInfoClass)
            }
        }

        return catelogIconsCount
    }

    fun listIncomeCategories(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        val catelogNameIconCounts: List<UserSheetInfoClass>? = UserBillService.getInstance().getCatelogTotals(startTime, endTime, false)
        val catelogIconsCount = ArrayList<UserCatelogNameIconCount>()
        if (catelogNameIconCounts != null && catelogNameIconCounts.size > 0) {
            for (i in catelogNameIconCounts.indices) {
                val but = catelogNameIconCounts[i]
                val userSheetInfoClass = UserSheetCatalogCache.getInstance().getCatalogNameIcon(but.catelog1)
                userSheetInfoClass.setCatelogId(but.catelog1)
                userSheetInfoClass.setCount(but.count)
                userSheetInfoClass.setCash(but.cash)
                userSheetInfoClass.setUId(but.uid)
                userSheetInfoClass.setIsCost(false)
                // Same index-based coloring as the cost list, but taken from the descending color
                // sequence.
                userSheetInfoClass.setColor(PieColors.getColorDescending(MyApplication.getAppContext(), i))
                userSheetInfoClass.setType(UserCatelogNameIconCount.TYPE.CATEGORY)
                catelogIconsCount.add(userSheetInfoClass)
            }
        }
        return catelogIconsCount
    }

    fun listCostMembers(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        // Member totals come ready-built from the service, with the localized no_member string
        // passed in as a label.
        return UserBillService.getInstance().getMemberStats(startTime, endTime, 0, true, MyApplication.getAppContext().getString(R.string.no_member))
    }

    fun listIncomeMembers(startTime: Long, endTime: Long): List<UserCatelogNameIconCount> {
        return UserBillService.getInstance().getMemberStats(startTime, endTime, 0, false, MyApplication.getAppContext().getString(R.string.no_member))
    }

    fun buildSummary(startTime: Long, endTime: Long, pageIndex: Int, pageSize: Int): StatSource.StatSummary<UserCatelogNameIconCount> {
        // Six service queries run per call, totals before lists. Each assignment replaces the
        // value stored for the previous query in the shared summary.
        summary.cost = sumCost(startTime, endTime)
        summary.income = sumIncome(startTime, endTime)

        summary.costCategories = listCostCategories(startTime, endTime)


        summary.incomeCategories = listIncomeCategories(startTime, endTime)

        summary.costMembers = listCostMembers(startTime, endTime)
        summary.incomeMembers = listIncomeMembers(startTime, endTime)
        return summary
    }
}
