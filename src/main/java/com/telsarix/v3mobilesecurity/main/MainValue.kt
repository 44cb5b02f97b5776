/*
 * Keeps one-time feature-announcement state for the main screen, plus shared preference keys and
 * codes. A FunctionAlertData object is stored as JSON under NEW_FUNC_ALERT_KEY. Every public check
 * loads it, may change one field, and writes it back through saveFuncAlertData. The banner check
 * records a start time on first use and stays true for a fixed window. The two flag checks return
 * true until a caller passes saveFlag to mark them seen.
 */
package com.telsarix.v3mobilesecurity.main

import app.alert.FunctionAlertData
import android.content.Context
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson

class MainValue {

    companion object {

        const val CLEANER_SHOW_KEY = "main_cleaner_show_new_202201"
        const val URL_SCAN_SHOW_KEY = "main_url_scan_show_new_202205"
        const val WEAK_SCAN_SHOW_KEY = "main_weak_scan_show_new_202305"
        const val BOOSTER_SHOW_KEY = "main_booster_show_new_202404"
        const val NEWS_SHOW_KEY = "main_news_show_new_202310"
        const val CASH_REWARD_SHOW_KEY = "main_cash_reward_show_202404"
        const val NEW_FUNC_ALERT_KEY = "new_func_alert"
        const val APP_PERMISSION_ACTION = "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION"

        const val MODULE_CODE_0 = 0
        const val MODULE_CODE_1 = 1
        const val MODULE_CODE_2 = 2
        const val MODULE_CODE_3 = 3
        const val MODULE_CODE_4 = 4
        const val MODULE_CODE_5 = 5
        const val MODULE_CODE_6 = 6
        const val MODULE_CODE_7 = 7
        const val MODULE_CODE_8 = 8
        const val MODULE_CODE_9 = 9
        const val MODULE_CODE_10 = 10
        const val MODULE_CODE_11 = 11
        const val MODULE_CODE_12 = 12
        const val MODULE_CODE_13 = 13
        const val MODULE_CODE_14 = 14

        /**
         * Receivers tell refresh requests apart by the int extra under
         * LOCAL_RECEIVER_DATA_TYPE_KEY, which holds one of the ACTION_TYPE values below;
         * ScanEventHandler sends REFRESH_STATUS and REFRESH_SAFE after a completed scan.
         */
        const val LOCAL_RECEIVER_ACTION = "ACTION_MAIN_LOCAL_RECEIVER"
        const val LOCAL_RECEIVER_DATA_TYPE_KEY = "RECEIVER_DATA_TYPE"
        const val ACTION_TYPE_CHECK_SESSION = 0
        const val ACTION_TYPE_REFRESH_STATUS = 1
        const val ACTION_TYPE_REFRESH_SAFE = 2
        const val ACTION_TYPE_REFRESH_MENU = 3
        const val ACTION_TYPE_REFRESH_SETTING = 4

        /**
         * Starts from a fresh FunctionAlertData and replaces it only once the stored JSON parses;
         * any throw while reading, parsing or casting, such as when nothing is saved yet, is
         * swallowed and the fresh default is returned.
         */
        private fun loadFuncAlertData(context: Context): FunctionAlertData {
            var resultData : FunctionAlertData = FunctionAlertData()
            try {
                val json = PreferenceStore.getString(context, NEW_FUNC_ALERT_KEY, null)
                val item = Gson().fromJson(json, FunctionAlertData::class.java) as FunctionAlertData
                VmdLogger.debug { "MainValue, getFuncAlertData, saved: $item" }
                VmdLogger.debug { "MainValue, getFuncAlertData, currentData: $resultData" }
                // 저장된 버전이 다르면 기본 데이터에 저장된 값을 옮겨 반환합니다.
                resultData = if (item.version != resultData.version) {
                    // Only these three fields carry over, so the banner start time and both seen
                    // flags survive a version change while every other field takes its default.
                    resultData.mainBannerStartMillis = item.mainBannerStartMillis
                    resultData.mainIntroValue = item.mainIntroValue
                    resultData.ixroLixValue = item.ixroLixValue
                    resultData
                } else {
                    item
                }
            } catch (t: Throwable) { }
            return resultData
        }

        /**
         * A serialization failure skips the write and leaves the previously stored JSON as it was.
         */
        private fun saveFuncAlertData(context: Context, data: FunctionAlertData) {
            val json = try {
                Gson().toJson(data)
            } catch (t: Throwable) { null }
            if (json != null) {
                VmdLogger.debug { "MainValue, setFuncAlertData, data: $json" }
                PreferenceStore.putString(context, NEW_FUNC_ALERT_KEY, json)
            }
        }

        fun isNewFuncBanner(context: Context?) : Boolean {
            var result = false
            if (context == null) { return result }
            val funcData = loadFuncAlertData(context)
            val millis: Long = funcData.mainBannerStartMillis
            VmdLogger.debug { "MainValue, isNewFuncBanner, saved: ${AppHelper().formatMediumDate(context, millis)}" }
            // A zero or negative start time means none is stored yet, so the current time minus
            // one second is stored and used; example: a first call at time t stores t-1000, and
            // the banner reports true until t-1000 plus the window below.
            val saveMillis : Long = if (millis <= 0) {
                val currentMillis = System.currentTimeMillis()
                funcData.mainBannerStartMillis = currentMillis - 1000
                saveFuncAlertData(context, funcData)
                currentMillis - 1000
            } else {
                millis
            }
            // 7일
            val checkStartMillis: Long = saveMillis + 604800000L
            VmdLogger.debug { "MainValue, isNewFuncBanner, new: ${AppHelper().formatMediumDate(context, checkStartMillis)}" }
            // The comparison is strict, so at exactly the end of the window the banner no longer
            // counts as new.
            if (checkStartMillis > System.currentTimeMillis()) {
                result = true
            }
            return result
        }

        fun shouldShowNewFunc(context: Context?, saveFlag: Boolean = false) : Boolean {
            var result = false
            if (context == null) { return result }
            val funcData = loadFuncAlertData(context)
            val value = funcData.mainIntroValue
            // The result reflects the stored state before the write below, so a first call with
            // saveFlag true still returns true and every later call returns false.
            if (value == 0) { result = true }
            if (saveFlag) {
                funcData.mainIntroValue = 1
                saveFuncAlertData(context, funcData)
            }
            return result
        }

        fun shouldShowFuncAlert(context: Context?, saveFlag: Boolean = false) : Boolean {
            var result = false
            if (context == null) { return result }
            val funcData = loadFuncAlertData(context)
            val value = funcData.ixroLixValue
            // Same pattern as shouldShowNewFunc but on ixroLixValue: 0 means not yet shown, and
            // saveFlag stores 1 after the result is taken.
            if (value == 0) { result = true }
            if (saveFlag) {
                funcData.ixroLixValue = 1
                saveFuncAlertData(context, funcData)
            }
            return result
        }
    }
}
