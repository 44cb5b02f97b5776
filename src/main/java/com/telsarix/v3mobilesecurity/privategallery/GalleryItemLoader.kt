package com.telsarix.v3mobilesecurity.privategallery

import android.content.Context
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.ImageScanModel

/**
 * Loads the images the image scan has recorded, all of them or those of one privacy type.
 */
object GalleryItemLoader {

    class GalleryItem(val record: ImageScanModel) {
        /** The image holds one of the privacy types (100 to 102) the scan looks for. */
        val isMalicious: Boolean
            get() = record.regexType in 100..102
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadItems(context: Context?, type: Int?): List<GalleryItem> {
        val handler = ReportDbHandler()
        val records = if (type == null) handler.listImageScans() else handler.listImageScansByType(type)
        return records.orEmpty().map { GalleryItem(it) }
    }
}
