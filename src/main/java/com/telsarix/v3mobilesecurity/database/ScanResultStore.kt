package com.telsarix.v3mobilesecurity.database

import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp

/**
 * Counts of the image scan results (IMAGE_SCAN_MODEL rows not excepted), by privacy type, plus the
 * report counts the widgets and app lock read.
 */
class ScanResultStore {
    private val handler = ReportDbHandler()

    fun getTotalCount(): Int = handler.countFlagged()

    val imageCount: Int
        get() = handler.countFlagged()

    /**
     * The privacy types that have results, in ascending order.
     */
    fun getTypeList(): MutableList<Int> =
        V3MobileSecurityApp.getDatabase().getSodaDao().getRegexTypes()?.toMutableList() ?: ArrayList()

    val resultTypes: MutableList<Int>
        get() = getTypeList()

    fun getCountByType(type: Int): Int = handler.countByTypeFlag(type)

    fun getDetectedCount(): Int = handler.countNonSpecialEvents()

    fun setLockedAppCount(count: Int) {
        handler.updateLatestLockCount(count)
    }
}
