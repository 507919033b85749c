/*
 * Horizontal row of equal-width text tabs, with the selected tab styled apart, an indicator bar
 * under it and a divider along the bottom edge. setTabs or setTabsWithPosition rebuilds the
 * children and applies the styles. A tap restyles the old and new tabs, updates currentPosition
 * and invalidates the view. onDraw then places the indicator from that position and from the text
 * width measured when the tab was created. Children are added at positions equal to their indices,
 * so child index, tab position and tabWidths keys agree.
 */
package com.selravo.wjz.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.selravo.wjz.R
import java.util.HashMap

class WTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private var indicatorHeight = 2
    private var indicatorOffset = 6 //px

    /**
     * Text sizes are applied as raw pixels with COMPLEX_UNIT_PX, so these defaults are 14 and 16
     * px unless the attributes supply dimensions.
     */
    private var normalTextSize = 14f
    private var selectedTextSize = 16f

    private var dividerHeight = 1;
    private var normalColor = 0xFF666666.toInt()
    private var selectedColor = 0xFF666666.toInt()
    private var indicatorColor = 0xFF666666.toInt()
    private var dividerColor = 0xFFF8F8F8.toInt()

    private var tabCount = 0;
    private var currentPosition = 0;
    private val tabWidths = HashMap<Int, Int>();
    private val indicatorPaint = Paint();
    private val dividerPaint = Paint();

    interface TabSelectionListener {
        fun onTabSelected(position: Int)
    }

    private var listener: TabSelectionListener? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // A ViewGroup skips onDraw by default; the indicator and divider are drawn there.
        setWillNotDraw(false)

        // Attributes are read by position in the WTabLayout styleable, so these indices must match
        // the order of its declared attributes.
        val a = context.obtainStyledAttributes(attrs, R.styleable.WTabLayout)

        indicatorColor = a.getColor(0, indicatorColor)
        indicatorHeight = a.getDimensionPixelSize(1, indicatorHeight)
        indicatorOffset = a.getDimensionPixelSize(6, indicatorOffset)
        normalTextSize = a.getDimension(2, normalTextSize)
        selectedTextSize = a.getDimension(3, selectedTextSize)
        normalColor = a.getColor(4, normalColor)
        selectedColor = a.getColor(5, selectedColor)
        dividerColor = a.getColor(7, dividerColor)
        dividerHeight = a.getDimensionPixelSize(8, dividerHeight)
        a.recycle()

        dividerPaint.color = dividerColor
        indicatorPaint.color = indicatorColor
    }

    fun setTabs(titles: Array<String>) {
        buildTabs(titles)
    }

    /**
     * The position is set before building so that updateTabStyles marks that tab; setTabs keeps
     * whatever position was current.
     */
    fun setTabsWithPosition(titles: Array<String>, position: Int) {
        currentPosition = position
        buildTabs(titles)
    }

    fun setOnTabSelectedListener(listener: TabSelectionListener) {
        this.listener = listener
    }

    private fun buildTabs(titles: Array<String>) {
        removeAllViews()
        tabCount = titles.size
        for (index in 0 until tabCount) {
            addTab(index, titles[index])
        }
        updateTabStyles()
    }

    private fun addTab(position: Int, title: String) {
        val tab = TextView(context)
        tab.text = title
        tab.gravity = Gravity.CENTER
        tab.setSingleLine()
        // A new TextView has width 0, so it is measured with unspecified size to get its natural
        // single-line text width for the indicator.
        val textWidth = if (tab.width == 0) {
            tab.measure(0, 0)
            tab.measuredWidth
        } else {
            tab.width
        }
        tabWidths[position] = textWidth
        tab.isFocusable = true
        tab.setOnClickListener {
            // The listener hears only real changes, while the restyling and redraw run on every
            // tap.
            if (position != currentPosition) {
                listener?.onTabSelected(position)
            }
            val prevTab = getChildAt(currentPosition) as TextView
            prevTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
            prevTab.setTextColor(normalColor)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
            tab.setTextColor(selectedColor)
            currentPosition = position
            invalidate()
        }
        // Zero width with weight 1 splits the row evenly among all tabs.
        addView(tab, position, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    private fun updateTabStyles() {
        for (i in 0 until tabCount) {
            val view = getChildAt(i);
            if (view is TextView) {
                if (currentPosition == i) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
                    view.setTextColor(selectedColor)
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                    view.setTextColor(normalColor)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tabCount == 0) {
            return
        }
        val tab = getChildAt(currentPosition)
        // The indicator spans the text width plus 10 px on each side. A 200 px tab with 80 px of
        // text gives diff 50 and a bar 100 px wide.
        val diff = (tab.width - tabWidths.get(currentPosition)!!) / 2 - 10
        val start = tab.left + diff.toFloat()
        val end = tab.right - diff.toFloat()
        // With the default offset 6 and height 2, the bar runs from 6 px to 4 px above the bottom.
        // The divider fills the last dividerHeight px across the full width.
        canvas.drawRect(start, (height - indicatorOffset).toFloat(), end, (height - indicatorOffset + indicatorHeight).toFloat(), indicatorPaint)
        canvas.drawRect(0f, (height - dividerHeight).toFloat(), width.toFloat(), height.toFloat(), dividerPaint)
    }
}
