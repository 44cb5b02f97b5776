/*
 * Pairs each supported language with its code.
 */
package app.report

enum class Language ( val languageCode: String ) {
    EN ( "en" ),
    KR ( "kr" );

    companion object {
        fun fromLanguageCode( str: String ): Language? {
            // Exact, case-sensitive match, so "EN" or "ko" returns null.
            return entries.find { it.languageCode == str    }
        }
    }
}
