/*
 * Declares a generic statistics source that turns a time range into a result of type T.
 * StatSummary is one such result: income and cost totals plus category and member lists. The
 * companion and AnalysisType hold plain Int codes for statistics kinds and groupings.
 */
package com.selravo.wjz.data

interface StatSource<T> {
    companion object StatKinds {
        val NONE: Int = 0
        val INCOME: Int = 1
        val COST: Int = 2
        val CATEGORY: Int = 3
        val MEMBER: Int = 4
        val NO_MEMBER: Int = 5

        // The unite report's tabs: 0 is the per-member view, 1 the per-category view.
        fun costCategory(): Int = AnalysisType.firstCostType()
        /**
         * These return AnalysisType codes. costCategory() above yields 5, costMember() 1,
         * incomeCategory() 6 and incomeMember() 3.
         */
        fun costMember(): Int = AnalysisType.costCategory
        fun incomeCategory(): Int = AnalysisType.firstIncomeType()
        fun incomeMember(): Int = AnalysisType.incomeCategory
    }

    /** What the statistics lists are grouped by, for expense and for income. */
    object AnalysisType {
        val costCategory: Int = 1
        val costMember: Int = 2
        val incomeCategory: Int = 3
        val incomeMember: Int = 4
        val costUniteMember: Int = 5
        val incomeUniteMember: Int = 6

        fun firstCostType(): Int = costUniteMember
        fun firstIncomeType(): Int = incomeUniteMember
    }

    fun fetchStats(startTime: Long, endTime: Long, costType: Int, incomeType: Int): T

    class StatSummary<T> {

        var income: Double = 0.toDouble()//总的收入

        var cost: Double = 0.toDouble() //总的开销

        /**
         * Computed on every read, so it follows later writes to income and cost; for example,
         * income 500 and cost 320 give 180.
         */
        val balance: Double
            get() = income - cost

        /**
         * All four lists stay null until a source assigns them.
         */
        var incomeCategories: List<T>? = null

        var costCategories: List<T>? = null

        var incomeMembers: List<T>? = null

        var costMembers: List<T>? = null
    }
}
