/*
 * Defines what the person analysis screen shows: a pie chart of income, cost and balance with
 * their fractions and balance colour, two breakdown lists with totals, and a period label.
 */
package com.selravo.wjz.mvp.view

import com.selravo.wjz.model.database.UserCatelogNameIconCount

interface PersonAnalysisView : SpareMarkerView {
    fun showPieChart(income: Double, cost: Double, result: Double, incomePercent: Double, costPercent: Double
                     , resultPercent: Double, resultColorRes: Int)

    fun showExpenseList(list: List<@JvmSuppressWildcards UserCatelogNameIconCount>?, total: Double)
    fun showIncomeList(list: List<@JvmSuppressWildcards UserCatelogNameIconCount>?, total: Double)
    fun showDataType(periodDesc: String)
}
