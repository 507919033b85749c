package com.selravo.wjz.adapter

/**
 * The unite report's expandable list adapter, under the name the unite bill screen uses.
 */
typealias UniteBillAdapter = UniteAnalysisAdapter
