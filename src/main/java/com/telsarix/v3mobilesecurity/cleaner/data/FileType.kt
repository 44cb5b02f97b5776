/*
 * Classifies files into categories: fromFileName derives a category from a file name, and
 * fromExtension maps a stored tag string back to its constant.
 */
package com.telsarix.v3mobilesecurity.cleaner.data

import android.webkit.MimeTypeMap

enum class FileType(val extension: String) {
    NONE(""),
    APK("apk"),
    DIRECTORY("folder"),
    AUDIO("audio"),
    IMAGE("image"),
    TEXT("text"),
    VIDEO("video"),
    FILE("FILE");

    companion object {
        /**
         * Matches the tag exactly and case-sensitively, so null or any unmatched string gives
         * NONE.
         */
        fun fromExtension(extension: String?) : FileType {
            for (value in FileType.values()) {
                if (value.extension == extension) {
                    return value
                }
            }
            return NONE
        }

        fun fromFileName(fileName: String) : FileType {
            // Takes the text after the last dot, or the whole name if there is no dot; for
            // example, "Setup.APK" gives "apk" and returns APK.
            val extension = fileName.split(".").last().lowercase()
            if (extension == APK.extension)
                return APK

            return when (getMimeGroup(fileName)) {
                AUDIO.extension -> AUDIO
                IMAGE.extension -> IMAGE
                TEXT.extension -> TEXT
                VIDEO.extension -> VIDEO
                else -> FILE
            }
        }

        private fun getMimeGroup(fileName: String?) : String {
            // mime-group
            val extension = fileName?.split(".")?.last()
            // An extension the platform map does not know yields "none", which matches no case in
            // fromFileName, so the result is FILE.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase()) ?: return "none"
            return mimeType.split("/")[0]
        }
    }

}
