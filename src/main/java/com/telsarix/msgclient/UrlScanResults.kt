/*
 * Collects URL scan results in the order they are added and answers questions about them by
 * passing each item's result code through StatusCodes.getCategory: categories 1 and 3 count as
 * flagged, 2 as safe and 5 as spam. An optional pair of a string and a code is stored beside the
 * list, and the version numbers go to VersionedItem.
 */
package com.telsarix.msgclient

import app.report.VersionedItem

class UrlScanResults(major: Int, minor: Int, revision: Int) : VersionedItem(major, minor, revision) {

    val items = mutableListOf<UrlScanItem>()

    /**
     * Null until setSudInfo is called; each call replaces the previous pair.
     */
    private var sudInfo: Pair<String, Int>? = null

    fun addItem(
        url: String,
        scanResult: Int,
        subDataType: Int,
        subData: String
    ) {
        items.add(
            UrlScanItem(
                url, scanResult, subDataType, subData
            )
        )
    }

    fun setSudInfo(sud: String, sudCode: Int) {
        this.sudInfo = Pair(sud, sudCode)
    }

    fun getSudInfo(): Pair<String, Int>? {
        return this.sudInfo
    }

    fun getFlaggedItems(): List<UrlScanItem> {
        // A category 1 item is returned here and not by getSafeItems.
        return items.filter { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_1 || StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_3 }
    }

    /** The flagged items, URL to result code. */
    fun getDetections(): Map<String, Int> = getFlaggedItems().associate { it.getUrlString() to it.getResultCode() }

    fun getFirstScanResult(): Int {
        // Returns -1 when no items were added.
        return items.firstOrNull()?.getResultCode() ?: -1
    }

    fun getSpamItems(): List<UrlScanItem> {
        // Codes outside 100 to 599, such as 10100, land in none of the flagged, safe or spam
        // groups, and such an item makes allSafe false.
        return items.filter { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_5 }
    }

    fun getSafeItems(): List<UrlScanItem> {
        return items.filter { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_2}
    }

    fun hasFlagged(): Boolean {
        return items.any { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_1 || StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_3 }
    }

    fun hasSafe(): Boolean {
        return items.any { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_2 }
    }

    fun allSafe(): Boolean {
        // This checks category 2, as getSafeItems and hasSafe do. It is true when
        // no items were added.
        return items.all { StatusCodes.getCategory(it.getResultCode()) == StatusCodes.CATEGORY_2 }
    }

    /**
     * As a data class, its equality and hash use all four private fields, which are read through
     * the getter methods.
     */
    data class UrlScanItem(
        private val url: String,
        private val scanResult: Int,
        private val subDataType: Int,
        private val subData: String
    ) {
        fun getUrlString() = url
        fun getResultCode() = scanResult
        fun getSubDataTypeId() = subDataType
        fun getSubDataContent() = subData
    }
}
