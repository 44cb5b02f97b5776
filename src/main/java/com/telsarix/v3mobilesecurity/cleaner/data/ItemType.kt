/*
 * Numeric codes identify item categories when items are written to a Parcel.
 */
package com.telsarix.v3mobilesecurity.cleaner.data

enum class ItemType(val code : Int) {
    TYPE_APK(1),
    TYPE_LARGE(2),
    TYPE_OLD(3),
    TYPE_SCREEN(4),
    TYPE_DOWNLOAD(5),
    TYPE_SIMILAR_IMAGE(12);

    companion object {
        /**
         * A null or unmatched code, for example 6, falls back to TYPE_DOWNLOAD.
         */
        fun fromCode(code : Int?): ItemType
        {
            for(value in ItemType.values()) {
                if(code != null && value.code == code)
                    return  value
            }

            return TYPE_DOWNLOAD
        }
    }
}
