/*
 * Compound view that shows a donut chart of amounts, or an empty-state message in its place.
 * Construction inflates the layout and configures the chart once. Callers then feed it category
 * rows through updateCatalogData or prebuilt entries and colors through setEntries, and both
 * switch between the chart and the empty layout. The total kept from the last feed is the
 * denominator for the percentage shown in the hole, which changes on refresh highlighting, on
 * slice selection and on a cleared selection. A registered OnChartSelectListener is told about
 * loaded rows, selected slices and cleared selections.
 */
package com.selravo.wjz.ui.view

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.selravo.wjz.R
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.PresenterController
import com.selravo.wjz.utils.StringUtil
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import java.util.ArrayList
import java.util.Currency

class WPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), OnChartValueSelectedListener {

    private val mContext = context
    private var total = 0.0
    private var currencySymbol: String = ""
    private var valueListener: OnChartSelectListener? = null
    /**
     * These are resolved on first use, and initView reads them only after inflating. An earlier
     * lookup would find nothing and fail on the non-null assertion.
     */
    private val pieChart: PieChart by lazy { findViewById<PieChart>(R.id.pieChart)!! }
    private val emptyLayout: View by lazy { findViewById<View>(R.id.emptyLayout)!! }
    private val tvNoData: TextView by lazy { findViewById<TextView>(R.id.tvNoData)!! }


    init {
        initView(mContext);
    }

    fun getMContext(): Context {
        return mContext
    }

    fun setOnChartValueSelectedListenerView(listener: OnChartSelectListener) {
        this.valueListener = listener
    }

    private fun initView(context: Context) {
        LinearLayout.inflate(context, R.layout.w_pie_chart, this);
        emptyLayout.visibility = View.GONE
        pieChart.setNoDataText("")
        pieChart.isFocusable = true
        pieChart.setTouchEnabled(true);
        pieChart.setOnChartValueSelectedListener(this)

        pieChart.description.isEnabled = false;
        pieChart.setDrawEntryLabels(false)

        pieChart.isDrawHoleEnabled = true
        // The hole radius is a percent of the chart radius, which leaves a ring for the slices and
        // room for the percentage text in the middle.
        pieChart.holeRadius = 58f
        pieChart.holeColor = Color.WHITE
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad)

        pieChart.setDrawCenterText(true)

        pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_333333));
        pieChart.setCenterTextSize(14f);

        pieChart.legend.isEnabled = false

        // Currency.getInstance throws IllegalArgumentException if the value from getCurrency names
        // no supported currency.
        currencySymbol = Currency.getInstance(PresenterController.getInstance().getCurrency()).symbol
    }

    fun resizeContainer() {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Width is already MATCH_PARENT from the constructor, so only the height is replaced, by
        // the fixed dimension resource.
        layoutParams.height = context.resources.getDimension(R.dimen.two_hundred_and_eighteen_dp).toInt()
        pieChart.layoutParams = layoutParams
    }

    fun setCenterText(centerText: SpannableString){
        pieChart.centerText = centerText
    }

    fun showNoData(isExpenditure: Boolean) {
        emptyLayout.visibility = View.VISIBLE
        if (isExpenditure) {
            tvNoData.text = resources.getString(R.string.no_out_data)
        } else {
            tvNoData.text = resources.getString(R.string.no_in_data)
        }
        pieChart.visibility = View.GONE
    }

    fun showChart() {
        emptyLayout.visibility = View.GONE
        pieChart.visibility = View.VISIBLE
    }

    fun setCatalogData(results: List<UserCatelogNameIconCount>?, isExpenditure: Boolean) {
        updateCatalogData(results, isExpenditure, false)
    }

    /**
     * Each slice's value is its row's cash, and the total is the sum of those values. Rows of 30
     * and 70 give a total of 100 and, when isRefresh is set, a first-slice center text of
     * formatPercent(0.3). A row whose color is 0 or below gets a palette color by its index, and
     * the row itself is updated. The listener, notified before drawing, therefore receives the
     * filled-in colors.
     */
    fun updateCatalogData(results: List<UserCatelogNameIconCount>?, isExpenditure: Boolean, isRefresh: Boolean) {
        if (results == null || results.size == 0) {
            showNoData(isExpenditure)
            return;
        }
        showChart()

        total = 0.0
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        var defEntry: PieEntry? = null
        for ((index, userCatelogNameIconCount) in results.withIndex()) {
            if (index == 0) {
                defEntry = PieEntry(userCatelogNameIconCount.cash.toFloat(), "", userCatelogNameIconCount.color)
                entries.add(defEntry)
            } else {
                entries.add(PieEntry(userCatelogNameIconCount.cash.toFloat(), "", userCatelogNameIconCount.color))
            }
            if (userCatelogNameIconCount.color <= 0) {
                userCatelogNameIconCount.color = PieColors.getColor(context, index, isExpenditure)
            }
            colors.add(userCatelogNameIconCount.color)
            total += userCatelogNameIconCount.cash
        }

        valueListener?.onChartSelectListener(results)

        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f
        colors.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        dataSet.setColors(colors)

        val data = PieData(dataSet)
        // Value labels get a percent formatter but a text size of 0, so nothing is written on the
        // slices and the share appears only in the center text.
        data.setValueFormatter(com.github.mikephil.charting.formatter.PercentFormatter())
        data.setValueTextSize(0f)

        pieChart.data = data
        if (isRefresh) {
            setHightValue(defEntry)
        }
        pieChart.invalidate()
    }

    /**
     * Takes entries and colors as built by PieColors.toPieData. The caller supplies the total
     * instead of it being summed here, and colors are applied as given, index by index.
     */
    fun setEntries(entries: List<PieEntry>, colors: List<Int>, isExpenditure: Boolean, isRefresh: Boolean, total: Double) {
        if (entries.size == 0) {
            showNoData(isExpenditure)
            return;
        }

        showChart()

        this.total = total

        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f
        dataSet.setColors(colors)

        val data = PieData(dataSet)
        data.setValueFormatter(com.github.mikephil.charting.formatter.PercentFormatter())
        data.setValueTextSize(0f)

        pieChart.data = data
        if (isRefresh) {
            setHightValue(entries[0])
        }
        pieChart.invalidate()
    }

    /**
     * Highlights the entry on data set 0 as if it were tapped and shows its share of the current
     * total in the hole. A null entry leaves the chart unchanged.
     */
    private fun setHightValue(entry: PieEntry?) {
        if (entry != null) {
            val h = Highlight(entry.x, entry.y, 0)
            pieChart.highlightValue(h)
            pieChart.centerText = StringUtil.formatPercent(entry.y / total)
        }
    }

    /**
     * Forwards the selection to the listener first, then replaces the center text with the
     * selected slice's share of total.
     */
    override fun onValueSelected(e: Entry?, h: Highlight) {
        valueListener?.onChartSelectListener(e!!, h)

        if (e != null)
            pieChart.centerText = StringUtil.formatPercent(e.y / total)
    }

    /**
     * The reset to 100% and the notification happen only when a listener is registered; with none,
     * the last percentage stays.
     */
    override fun onNothingSelected() {
        if (valueListener != null) {
            pieChart.centerText = "100%"
            valueListener!!.onChartSelectListener()
        }
    }

    /**
     * The three overloads report, in turn, a tapped slice, a cleared selection and freshly loaded
     * category rows from updateCatalogData.
     */
    interface OnChartSelectListener {
        fun onChartSelectListener(entry: Entry, h: Highlight)
        fun onChartSelectListener()
        fun onChartSelectListener(results: List<UserCatelogNameIconCount>)
    }

    class PieEntryData(entries: List<PieEntry>, colors: List<Int>) {
        val entries: List<PieEntry> = entries
        val colors: List<Int> = colors
    }
}
