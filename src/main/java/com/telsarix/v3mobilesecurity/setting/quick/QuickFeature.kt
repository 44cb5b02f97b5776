/*
 * Describes each entry of a quick-access panel: its drawables, its strings, the PendingIntent it
 * fires, and whether it is shown and active. The resource getters are plain lookups, except that
 * MAIN and the fallback branch pick a separate asset on Android 12 (API 31) and above.
 * getInformRes reads stored on/off flags to pick images, and for SCREEN it can write a setting
 * back. The companion object filters values() through isSupported, drops the leading MAIN, filters
 * the rest through isActive, and joins each kept index into one string.
 */
package com.telsarix.v3mobilesecurity.setting.quick

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

/**
 * index is the number written by getActiveIndexes; here it follows declaration order from 0 to 8.
 */
enum class QuickFeature(val index: Int) {
    MAIN(0), //메인
    CLEANER(1), //클리너
    BOOSTER(2), //부스터
    QRCODE(3), //QR코드
    DND(4), //방해금지
    FLASH(5), //플래시
    SCREEN(6), //보안화면
    REWARD(7), //현금보상
    BOTTOM_INFO(8);

    /**
     * BOOSTER and BOTTOM_INFO have no branch of their own, so they reach else and get the same
     * API-dependent image as MAIN.
     */
    val labelRes: Int
        get() = when(this) {
            MAIN -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_main_v31
            } else {
                R.drawable.quick_main
            }
            CLEANER -> R.drawable.quick_cleaner
            BOOSTER -> R.drawable.quick_booster
            QRCODE -> R.drawable.quick_qrcode
            DND -> R.drawable.quick_dnd
            FLASH -> R.drawable.quick_flash
            SCREEN -> R.drawable.quick_screen
            REWARD -> R.drawable.quick_reward
            else -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_main_v31
            } else {
                R.drawable.quick_main
            }
        }

    /**
     * Preferences are read on every call, and each flag defaults to false, so a key that was never
     * stored yields the "off" image; for example, a new install gives quick_inform_cleaner_off for
     * CLEANER.
     */
    fun getInformRes(context: Context): Int {
        val sharedPref = PreferenceStore.impl.getPreferences(context)
        return when(this) {
            MAIN -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_inform_main_v31
            } else {
                R.drawable.quick_inform_main
            }
            CLEANER -> if(sharedPref.getBoolean("cleaner_inform", false)) {
                R.drawable.quick_inform_cleaner_on
            } else {
                R.drawable.quick_inform_cleaner_off
            }
            BOOSTER -> if(sharedPref.getBoolean("booster_inform", false)) {
                R.drawable.quick_inform_booster_on
            } else {
                R.drawable.quick_inform_booster_off
            }
            QRCODE -> R.drawable.quick_inform_qrcode
            DND -> if(sharedPref.getBoolean("dnd_enable_now", false)) {
                R.drawable.quick_inform_dnd_on
            } else {
                R.drawable.quick_inform_dnd_off
            }
            FLASH -> if(sharedPref.getBoolean("pref_flashlight_state", false)) {
                R.drawable.quick_inform_flash_on
            } else {
                R.drawable.quick_inform_flash_off
            }
            // Calling this getter for SCREEN can change state: if the accessibility service is
            // disabled, the stored secure-screen flag is forced to false before the off image is
            // returned.
            SCREEN -> {
                val screenSettings = SecureScreenSettings(context)
                if (AccessibilityPermissionChecker().isAccessibilityServiceEnabled(context)) {
                    if (screenSettings.isSecureScreenOn) {
                        R.drawable.quick_inform_screen_on
                    } else {
                        R.drawable.quick_inform_screen_off
                    }
                } else {
                    // Without the permission the secure screen can't stay on
                    screenSettings.isSecureScreenOn = false
                    R.drawable.quick_inform_screen_off
                }
            }
            REWARD -> R.drawable.quick_inform_reward
            else -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_inform_main_v31
            } else {
                R.drawable.quick_inform_main
            }
        }
    }

    val iconRes: Int
        get() = when(this) {
            MAIN -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_main_v31
            } else {
                R.drawable.quick_main
            }
            CLEANER -> R.drawable.quick_cleaner
            BOOSTER -> R.drawable.quick_booster
            QRCODE -> R.drawable.quick_qrcode
            DND -> R.drawable.quick_dnd
            FLASH -> R.drawable.quick_flash
            SCREEN -> R.drawable.quick_screen
            REWARD -> R.drawable.quick_reward
            else -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.drawable.quick_main_v31
            } else {
                R.drawable.quick_main
            }
        }

    /**
     * BOOSTER and BOTTOM_INFO fall into else and get exactly the same dummy intent as MAIN; each
     * dummy call passes its number twice with FLAG_CANCEL_CURRENT.
     */
    fun createIntent(context: Context): PendingIntent? = when(this) {
        MAIN -> AppHelper().createDummyPendingIntent(context, "from", 1, 1, PendingIntent.FLAG_CANCEL_CURRENT)
        CLEANER -> AppHelper().createDummyPendingIntent(context, "from", 14, 14, PendingIntent.FLAG_CANCEL_CURRENT)
        QRCODE -> AppHelper().createQrCodePendingIntent(context, 22)
        DND -> AppHelper().createServicePendingIntent(context, 21)
        FLASH -> AppHelper().createFlashLightPendingIntent(context, "vms_action_quick_flashlight")
        SCREEN -> SecureScreenController.createPendingIntent(context)
        REWARD -> AppHelper().createDummyPendingIntent(context, "from", 30, 30, PendingIntent.FLAG_CANCEL_CURRENT)
        else -> AppHelper().createDummyPendingIntent(context, "from", 1, 1, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Only BOOSTER and BOTTOM_INFO reach else and show the MAIN text.
     */
    val textRes: Int
        get() = when(this) {
            MAIN -> R.string.quick_text_main
            CLEANER -> R.string.quick_text_cleaner
            QRCODE -> R.string.quick_text_qrcode
            DND -> R.string.quick_text_dnd
            FLASH -> R.string.quick_text_flash
            SCREEN -> R.string.quick_text_screen
            REWARD -> R.string.quick_text_reward
            else -> R.string.quick_text_main
        }

    /**
     * Despite the name, this returns string ids, the same ones as subtitleRes, except that MAIN
     * and the fallback always use quick_desc_main whatever the API level.
     */
    val colorRes: Int
        get() = when(this) {
            MAIN -> R.string.quick_desc_main
            CLEANER -> R.string.quick_desc_cleaner
            QRCODE -> R.string.quick_desc_qrcode
            DND -> R.string.quick_desc_dnd
            FLASH -> R.string.quick_desc_flash
            SCREEN -> R.string.quick_desc_screen
            REWARD -> R.string.quick_desc_reward
            else -> R.string.quick_desc_main
        }

    /**
     * Same mapping as colorRes, but MAIN and the fallback switch to the v31 description on API 31
     * and above.
     */
    val subtitleRes: Int
        get() = when(this) {
            MAIN -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.string.quick_desc_main_v31
            } else {
                R.string.quick_desc_main
            }
            CLEANER -> R.string.quick_desc_cleaner
            QRCODE -> R.string.quick_desc_qrcode
            DND -> R.string.quick_desc_dnd
            FLASH -> R.string.quick_desc_flash
            SCREEN -> R.string.quick_desc_screen
            REWARD -> R.string.quick_desc_reward
            else -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.string.quick_desc_main_v31
            } else {
                R.string.quick_desc_main
            }
        }

    fun isActive(context: Context?): Boolean {
        // Both ad flags are read on every call, even for features whose result does not use them.
        val adUtils = AdUtils()

        val isFreeUser = adUtils.isFreeUser(context)
        val isCashRewardServiceEnabled = adUtils.isCashRewardServiceEnabled(context)

        // The when covers all nine constants, so it needs no else. FLASH is inactive only when the
        // user is free and cash reward is enabled; either flag false leaves it active.
        return when(this) {
            MAIN -> true
            CLEANER -> true
            BOOSTER -> false
            QRCODE -> true
            FLASH -> !(isFreeUser && isCashRewardServiceEnabled)
            // VERSION_CODES.O is API 26, so DND counts only on Android 8.0 and older.
            DND -> Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
            SCREEN -> true
            REWARD -> isCashRewardServiceEnabled
            BOTTOM_INFO -> false
        }
    }

    /**
     * This differs from isActive in two places: FLASH is always supported, and REWARD depends only
     * on the cash-reward flag, not on the free-user state.
     */
    fun isSupported(context: Context?): Boolean = when(this) {
        MAIN -> true
        CLEANER -> true
        BOOSTER -> false
        QRCODE -> true
        DND -> Build.VERSION.SDK_INT <= Build.VERSION_CODES.O
        FLASH -> true
        SCREEN -> true
        REWARD -> AdUtils().isCashRewardServiceEnabled(context)
        BOTTOM_INFO -> false
    }

    companion object {
        /**
         * Keeps declaration order, and MAIN is always supported, so MAIN is always the first
         * element; getActiveFeatures relies on this when it skips position 0.
         */
        @JvmStatic
        fun getVisibleFeatures(context: Context?): List<QuickFeature> = QuickFeature.values()
            .filter { it.isSupported(context) }

        // The first visible feature (MAIN) is left out
        @JvmStatic
        fun getActiveFeatures(context: Context?): List<QuickFeature> = getVisibleFeatures(context).let { it.subList(1, it.size) }.filter { it.isActive(context) }

        /**
         * Example on API 30 with cash reward disabled: the visible features are MAIN, CLEANER,
         * QRCODE, FLASH and SCREEN. Dropping MAIN leaves four, all of them active, which gives
         * "1,3,5,6".
         */
        @JvmStatic
        fun getActiveIndexes(context: Context?): String = getActiveFeatures(context).joinToString(",") { it.index.toString() }
    }
}
