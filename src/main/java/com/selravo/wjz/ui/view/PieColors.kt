/*
 * Maps a slice index to one of ten palette colors and packs bill groups into chart entries.
 * getColor picks the palette direction from the expenditure flag by delegating to
 * getColorAscending or getColorDescending. Those two cycle through the same ten color resources
 * every ten indices, in opposite orders. toPieData turns each group into a value-only entry plus a
 * parallel color list, in the shape WPieChart.setEntries takes.
 */
package com.selravo.wjz.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import com.github.mikephil.charting.data.PieEntry
import com.selravo.wjz.R
import com.selravo.wjz.data.UniteReportProvider

class PieColors {

    companion object {
        /**
         * Index 12 leaves remainder 2 and gives color_pie_3. A negative index leaves a negative
         * remainder, matches no branch and throws IllegalStateException.
         */
        fun getColorAscending(context: Context, index: Int): Int {
            return when (index % 10) {
                0 -> ContextCompat.getColor(context, R.color.color_pie_1);
                1 -> ContextCompat.getColor(context, R.color.color_pie_2);
                2 -> ContextCompat.getColor(context, R.color.color_pie_3);
                3 -> ContextCompat.getColor(context, R.color.color_pie_4);
                4 -> ContextCompat.getColor(context, R.color.color_pie_5);
                5 -> ContextCompat.getColor(context, R.color.color_pie_6);
                6 -> ContextCompat.getColor(context, R.color.color_pie_7);
                7 -> ContextCompat.getColor(context, R.color.color_pie_8);
                8 -> ContextCompat.getColor(context, R.color.color_pie_9);
                9 -> ContextCompat.getColor(context, R.color.color_pie_10);
                else -> throw IllegalStateException()
            }
        }

        /**
         * The same cycle reversed, so index 12 gives color_pie_8 and index 0 gives color_pie_10.
         */
        fun getColorDescending(context: Context, index: Int): Int {
            return when (index % 10) {
                0 -> ContextCompat.getColor(context, R.color.color_pie_10);
                1 -> ContextCompat.getColor(context, R.color.color_pie_9);
                2 -> ContextCompat.getColor(context, R.color.color_pie_8);
                3 -> ContextCompat.getColor(context, R.color.color_pie_7);
                4 -> ContextCompat.getColor(context, R.color.color_pie_6);
                5 -> ContextCompat.getColor(context, R.color.color_pie_5);
                6 -> ContextCompat.getColor(context, R.color.color_pie_4);
                7 -> ContextCompat.getColor(context, R.color.color_pie_3);
                8 -> ContextCompat.getColor(context, R.color.color_pie_2);
                9 -> ContextCompat.getColor(context, R.color.color_pie_1);
                else -> throw IllegalStateException()
            }
        }

        /**
         * Expenditure charts use the ascending order and all others use the descending one, so the
         * same index gets opposite ends of the palette.
         */
        fun getColor(context: Context, index: Int, isExpenditure: Boolean): Int {
            return if (isExpenditure) getColorAscending(context, index) else getColorDescending(context, index)
        }

        /**
         * Entries and colors stay index-aligned, so slice i is drawn in the color of group i. An
         * empty list gives two empty lists, which setEntries treats as no data.
         */
        fun toPieData(results: List<UniteReportProvider.BillGroup>): WPieChart.PieEntryData {
            val entries = ArrayList<PieEntry>()
            val colors = ArrayList<Int>()
            results.forEach {
                entries.add(PieEntry(it.balance.toFloat(), "", ""))
                colors.add(it.color)
            }
            return WPieChart.PieEntryData(entries, colors)
        }
    }
}
