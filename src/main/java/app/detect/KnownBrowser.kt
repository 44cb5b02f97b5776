/*
 * Maps known browser and messenger apps to their Android package names, with OTHER as a catch-all
 * that reverse lookup never returns.
 */
package app.detect

/**
 * 주요 브라우저 및 메신저의 enum
 *
 * @property packageName 패키지 이름
 */
enum class KnownBrowser(val packageName: String) {
    CHROME("com.android.chrome"),
    SAMSUNG_BROWER("com.sec.android.app.sbrowser"),
    OPERA("com.opera.browser"),
    LINE("jp.naver.line.android"),
    INSTAGRAM("com.instagram.android"),
    FACEBOOK_MESSENGER("com.facebook.orca"),
    FACEBOOK("com.facebook.katana"),
    Y_BROWSER("jp.co.yahoo.android.ybrowser"),
    OTHER("other");

    companion object {
        /**
         * Scans entries in order; an unknown package, or the literal "other", yields null rather
         * than OTHER.
         */
        fun fromPackageName(packageName: String): KnownBrowser? {
            for (value in entries) {
                if (value == OTHER) continue
                if (value.packageName == packageName) return value
            }
            return null
        }
    }
}
