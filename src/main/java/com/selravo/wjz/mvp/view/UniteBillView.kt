/*
 * View for combined bills: replace the list, then redraw it.
 */
package com.selravo.wjz.mvp.view

import com.selravo.wjz.data.UniteReportProvider

interface UniteBillView : SpareMarkerView {
    fun showUniteBills(listUniteModel: List<UniteReportProvider.UniteModel>)
    fun refresh()
}
