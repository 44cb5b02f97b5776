/*
 * Maps download categories to integer codes; fromCode returns the entry with a matching code and
 * falls back to TYPE_DOWNLOAD_FILE for null or unknown codes.
 */
package app.cleaner.storage

/**
 * 다운로드 카테고리
 */
enum class DownloadType(val code:Int) {
    TYPE_DOWNLOAD_TOTAL(5),
    TYPE_DOWNLOAD_APK(6),
    TYPE_DOWNLOAD_FILE(7),
    TYPE_DOWNLOAD_VIDEO(8),
    TYPE_DOWNLOAD_PHOTO(9),
    TYPE_DOWNLOAD_TOTAL_MEDIA(10);

    companion object {
        fun fromCode(code: Int?): DownloadType {
            entries.forEach {
                if(code!=null && it.code==code) return it
            }
            return TYPE_DOWNLOAD_FILE
        }
    }
}
