/*
 * Lists the display languages the SDK can use, each giving a Locale and a language code string. It
 * can also build a Context or load a string resource in that language. Fixed entries return
 * constant values, while SYSTEM reads the device locale and maps it to a code by finding a fixed
 * entry with an equal Locale. Localizing copies the given context's configuration, sets this
 * entry's locale on the copy and creates a new context from it, so the caller's context is left
 * unchanged.
 */
package com.naver.gfpsdk

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import com.naver.ads.util.DeviceInfo
import java.util.Locale

/**
 * 지원하는 언어와 각 언어의 로케일 및 언어 코드
 */
enum class SupportedLanguage {
    SYSTEM {
        override fun getLocale(context: Context): Locale {
            // If DeviceInfo yields no locale, the JVM default locale is used instead.
            return DeviceInfo.getLocale(context) ?: Locale.getDefault()
        }

        // SYSTEM is filtered out because its own locale always equals itself, and picking it would
        // recurse into this method. Matching uses full Locale equality, so the country must match
        // too: Locale.JAPANESE maps to "ja", but a device locale of ja_JP equals no entry and
        // yields "en".
        override fun getLanguageCode(context: Context): String {
            return values()
                .filter { it != this }
                .find { it.getLocale(context) == getLocale(context) }
                ?.getLanguageCode(context)
                ?: ENGLISH.getLanguageCode(context)
        }
    },
    ENGLISH {
        override fun getLocale(context: Context): Locale = Locale.ENGLISH

        override fun getLanguageCode(context: Context): String {
            return "en"
        }
    },
    SPANISH {
        override fun getLocale(context: Context): Locale = Locale("es")

        override fun getLanguageCode(context: Context): String {
            return "es"
        }
    },
    FRENCH {
        override fun getLocale(context: Context): Locale = Locale.FRENCH

        override fun getLanguageCode(context: Context): String {
            return "fr"
        }
    },
    INDONESIAN {
        // The locale is built from "in" while the reported language code is "id", so the two
        // differ for this entry.
        override fun getLocale(context: Context): Locale = Locale("in")

        override fun getLanguageCode(context: Context): String {
            return "id"
        }
    },
    KOREAN {
        override fun getLocale(context: Context): Locale = Locale.KOREAN

        override fun getLanguageCode(context: Context): String {
            return "ko"
        }
    },
    THAI {
        override fun getLocale(context: Context): Locale = Locale("th")

        override fun getLanguageCode(context: Context): String {
            return "th"
        }
    },
    /**
     * For the Chinese entries the code joins language and lowercase country with an underscore, so
     * zh-HK is reported as "zh_hk".
     */
    CHINESE_HONGKONG {
        override fun getLocale(context: Context): Locale = Locale("zh", "HK")

        override fun getLanguageCode(context: Context): String {
            return "zh_hk"
        }
    },
    CHINESE_TAIWAN {
        override fun getLocale(context: Context): Locale = Locale.TAIWAN

        override fun getLanguageCode(context: Context): String {
            return "zh_tw"
        }
    },
    JAPANESE {
        override fun getLocale(context: Context): Locale = Locale.JAPANESE

        override fun getLanguageCode(context: Context): String {
            return "ja"
        }
    },
    CHINESE_CHINA {
        override fun getLocale(context: Context): Locale = Locale.SIMPLIFIED_CHINESE

        override fun getLanguageCode(context: Context): String {
            return "zh_cn"
        }
    },
    GERMAN {
        override fun getLocale(context: Context): Locale = Locale.GERMAN

        override fun getLanguageCode(context: Context): String {
            return "de"
        }
    };

    internal fun getLocalizedContext(context: Context): Context {
        val conf = Configuration(context.resources.configuration)
        conf.setLocale(getLocale(context))
        return context.createConfigurationContext(conf)
    }

    internal fun getLocalizedString(context: Context, @StringRes id: Int): String {
        return getLocalizedContext(context).resources.getString(id)
    }

    abstract fun getLocale(context: Context): Locale

    abstract fun getLanguageCode(context: Context): String
}
