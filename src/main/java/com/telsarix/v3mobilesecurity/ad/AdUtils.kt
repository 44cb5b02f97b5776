/*
 * Decides whether and how banner ads show on each screen, and gates the cash-reward and
 * security-challenge features, mostly from remote-config strings parsed with Gson. Spots are
 * matched by enum ordinal in several places: in BannerSize, in the bannerSpotKeys string array, in
 * the comma-separated "ad_spot_state" flags and in the remote order list. Reordering or inserting
 * an enum entry shifts every one of these together. BannerSize is mutable shared state:
 * setBannerSizeFromFB rewrites it, and AD_SPOT_TYPE.type reads it later. The cash and challenge
 * helpers combine the purchase state, the stored license expiry, remote settings and preferences
 * in a fixed order of early returns.
 */
package com.telsarix.v3mobilesecurity.ad

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.PendingIntentCompat
import app.remoteconfig.RemoteUtil
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.ad.data.CashRewardRequestData
import com.telsarix.v3mobilesecurity.ad.data.CashRewardSetting
import com.telsarix.v3mobilesecurity.ad.data.SecurityChallengeData
import com.telsarix.v3mobilesecurity.ad.data.SecurityChallengeStatusData
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.inappbilling.IabUtils
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.zenrovel.pointhome.builder.PointHomeSlider
import com.google.gson.Gson
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Most logic is in instance methods with no fields, so the companion helpers create a throwaway
 * AdUtils() on each call.
 */
class AdUtils {
    companion object {
        const val LARGE_BANNER = 1
        const val VIDEO_BANNER = 2

        /**
         * Holds one size type per spot, indexed by ordinal, and must keep the same 24 entries as
         * the enums. Using DEFAULT_BANNER here before its declaration works because const vals are
         * inlined. setBannerSizeFromFB overwrites entries at runtime, so screens built before that
         * call read the initial sizes.
         */
        var BannerSize = intArrayOf(
            LARGE_BANNER, DEFAULT_BANNER,   //Update Complete, Url Scan
            DEFAULT_BANNER, DEFAULT_BANNER,     //Notice, News
            LARGE_BANNER, LARGE_BANNER,     //Scan Complete, Private Cleaner
            LARGE_BANNER, DEFAULT_BANNER,   //Booster, AppLock Pin
            DEFAULT_BANNER, DEFAULT_BANNER, //AppLock Finger, Advisor Main
            DEFAULT_BANNER, LARGE_BANNER,   //Advisor Detail, Main
            -1, DEFAULT_BANNER,   //End, Main Bottom
            LARGE_BANNER, VIDEO_BANNER,     //Main Bottom2, Report Video
            LARGE_BANNER, LARGE_BANNER,     //Image Scan, Contact Backup
            LARGE_BANNER, LARGE_BANNER,     //Weak Scan, Wifi Manager
            LARGE_BANNER, LARGE_BANNER,     //Message Scan, Notification Scan
            LARGE_BANNER, -1    //Ixrolix Scan, Splash
        )
        const val DEFAULT_BANNER = 0
        const val AD_DISABLED = 0
        const val BANNER_ADMOB = 1
        const val BANNER_ADPOPCORN = 2

        const val ENDING_ADMIXER = 1
        const val ENDING_FENNERA = 2
        const val ENDING_ADPOPCORN = 3
        const val ENDING_NAM = 4

        const val SPLASH_MEZZO = 1

        const val PREF_CASH_REWARD_MENU_BADGE = "cash_reward_menu_badge"


        const val CHALLENGE_TYPE_COMPLETE = 0

        const val CHALLENGE_TYPE_TIMER = 1

        const val CHALLENGE_TYPE_SCROLL = 2

        const val CHALLENGE_CYCLE_DAY = 0

        const val CHALLENGE_CYCLE_WEEK = 1

        /** Whether the screen banner of [spot] shows: the same rule as for its SodaAdSpotType. */
        @JvmStatic
        fun getAdStatus(context: Context, spot: AD_SPOT_TYPE): Boolean =
            AdUtils().getAdStatus(context, spot.sodaType)

        /** Banner height in pixels of a banner size type (50, 100 or 250 dp). */
        @JvmStatic
        fun getPixel(context: Context, type: Int): Int {
            // Maps LARGE_BANNER to 100, VIDEO_BANNER to 250 and anything else to 50, including -1.
            // On a density of 2.75, LARGE_BANNER gives 275 px.
            val dp = when (type) {
                LARGE_BANNER -> 100
                VIDEO_BANNER -> 250
                else -> 50
            }
            // toInt truncates: 50 dp at density 1.5 is 75.0, giving 75 px.
            return (dp * context.resources.displayMetrics.density).toInt()
        }

        /** Creates the AdMob banner of [spot] and starts loading it; [listener] hears the result. */
        @JvmStatic
        fun setGoogleBanner(context: Context, spot: AD_SPOT_TYPE, listener: AdListener): AdView {
            val adView = AdView(context)
            // The AdSize must match the size type, or the pixel height from getPixel would not fit
            // the loaded creative.
            adView.setAdSize(
                when (spot.type) {
                    LARGE_BANNER -> AdSize.LARGE_BANNER
                    VIDEO_BANNER -> AdSize.MEDIUM_RECTANGLE
                    else -> AdSize.BANNER
                }
            )
            // The ad unit id comes from the string array at the spot's ordinal, so that array must
            // list keys in SodaAdSpotType order.
            adView.adUnitId = AdUtils().getBannerSpotKey(context, spot.sodaType)
            adView.adListener = listener
            adView.loadAd(AdRequest.Builder().build())
            return adView
        }
    }

    /** Banner spots of the screens built on AdActivity; one per SodaAdSpotType, in the same order. */
    enum class AD_SPOT_TYPE {
        UPDATE_COMPLETE, URL_SCAN, NOTICE, NEWS, SCAN_COMPLETE, PRIVATE_CLEANER, BOOSTER, APPLOCK_PIN,
        APPLOCK_FINGER, ADVISOR_MAIN, ADVISOR_DETAIL, MAIN, END, MAIN_BOTTOM, MAIN_BOTTOM2, REPORT_VIDEO,
        IMAGE_SCAN, CONTACT_BACKUP, WEAK_SCAN, WIFI_MANAGER, MESSAGE_SCAN, NOTIFICATION_SCAN, IXROLIX_SCAN, SPLASH;

        /**
         * valueOf throws IllegalArgumentException if a name has no SodaAdSpotType twin, so both
         * enums must keep identical names.
         */
        val sodaType: SodaAdSpotType
            get() = SodaAdSpotType.valueOf(name)

        /** The banner size type of this spot (DEFAULT_BANNER, LARGE_BANNER or VIDEO_BANNER). */
        val type: Int
            get() = BannerSize[ordinal]
    }

    /**
     * Order matters because ordinals index the spot-key array, the remote on/off flags and the
     * remote order list.
     */
    enum class SodaAdSpotType {
        UPDATE_COMPLETE,    //업데이트 완료 레이아웃 광고
        URL_SCAN,   //URL 스캔 완료 레이아웃 광고
        NOTICE, //전체(최근) 알림 상세 레이아웃 광고
        NEWS,   //커뮤니티 글 상세 레이아웃 광고
        SCAN_COMPLETE,  //악성코드 검사 상세 레이아웃 광고
        PRIVATE_CLEANER,
        BOOSTER,
        APPLOCK_PIN,    //앱 잠금-비밀번호 레이아웃 광고
        APPLOCK_FINGER, //앱 잠금-지문인증 레이아웃 광고
        ADVISOR_MAIN,   //개인정보 유출 알림 레이아웃 광고
        ADVISOR_DETAIL,
        MAIN,   //메인화면 레이아웃 배너 광고
        END,    //종료 광고
        MAIN_BOTTOM,
        MAIN_BOTTOM2,
        REPORT_VIDEO,
        IMAGE_SCAN,
        CONTACT_BACKUP, //연락처 백업 복원 레이아웃 광고
        WEAK_SCAN,  //약점 점검 레이아웃 광고
        WIFI_MANAGER,   //와이파이 사용자 관리 레이아웃 광고
        MESSAGE_SCAN,   //메시지 검사 레이아웃 광고
        NOTIFICATION_SCAN,  //알림 스캔 레이아웃 광고
        IXROLIX_SCAN,    //개인정보 노출 확인 완료 레이아웃 광고
        SPLASH  //스플래시
    }

    enum class SodaAdResult {
        LOAD_SUCCESS,
        LOAD_FAIL,
        AD_CLICKED,
        AD_IMPRESSION,
        AD_CLOSED,
        REQUEST_FINISH
    }

    /**
     * With an array shorter than the enum, later spots throw ArrayIndexOutOfBoundsException.
     */
    fun getBannerSpotKey(context: Context, spot: SodaAdSpotType): String {
        val array = context.resources.getStringArray(R.array.bannerSpotKeys)
        VmdLogger.debug { "AdUtils, getBannerSpotKey: $spot, ordinal: ${spot.ordinal}" }

        return array[spot.ordinal]
    }


    /**
     * Returns the default network code and the per-spot network list. END and SPLASH take their
     * own defaults from the ending and splash sections, and every other spot uses the top-level
     * default.
     */
    fun getAdOrder(type: SodaAdSpotType): Pair<Int, List<Int>> {
        val adSpotOrder = getAdSpotOrder()
        val default = when(type) {
            SodaAdSpotType.END -> {
                adSpotOrder.ending.default
            }
            SodaAdSpotType.SPLASH -> {
                adSpotOrder.splash.default
            }
            else -> adSpotOrder.default
        }

        // A missing list, a short list or an empty entry all fall back to a one-item list. For
        // example, with default 1 and no entry at this ordinal, the result is Pair(1, listOf(1)).
        adSpotOrder.order?.getOrNull(type.ordinal).let {
            return if(it == null || it.isEmpty()) Pair(default, listOf(default))
            else Pair(default, it)
        }
    }

    /**
     * Only END has a remote reload time, and every other spot gets 0.
     */
    fun getAdReloadTime(type: SodaAdSpotType): Long {
        val adSpotOrder = getAdSpotOrder()
        return when(type) {
            SodaAdSpotType.END -> {
                adSpotOrder.ending.reloadTime
            }
            else -> 0
        }
    }


    /**
     * END and SPLASH read their impression times from remote config, and all other spots return 0.
     */
    fun getAdImpressionTime(type: SodaAdSpotType): Long {
        val adSpotOrder = getAdSpotOrder()
        return when(type) {
            SodaAdSpotType.END -> {
                adSpotOrder.ending.impressionTime
            }
            SodaAdSpotType.SPLASH -> {
                adSpotOrder.splash.impressionTime
            }
            else -> 0
        }
    }

    /**
     * Returns true only when four checks pass in order: the purchase state allows ads, the license
     * is expired or absent, remote "ad_state" is true, and this spot's flag is "1".
     */
    fun getAdStatus(context: Context, type: SodaAdSpotType): Boolean {
        var status = false

        val iabState = IabUtils().getIabAdsState(context)
        if(!iabState) {
            return false
        }

        // A valid (unexpired) license suppresses ads, which is why the check is inverted.
        val expired = isExpiredLicense(context)
        if(!expired) {
            return false
        }

        // "ad_spot_state" is a comma-separated list read by ordinal. With "1,0,1", UPDATE_COMPLETE
        // and NOTICE show, URL_SCAN does not, and NEWS (ordinal 3) is past the end, so it stays
        // false.
        val adState = RemoteUtil.getBoolean("ad_state")
        if(adState) {
            val adSpotKey = RemoteUtil.getString("ad_spot_state")
            val adSpotState = adSpotKey.split(",")

            VmdLogger.debug {
                "AdUtils, spotList.size: ${adSpotState.size}, spotList: ${adSpotState.joinToString()}"
            }
            VmdLogger.debug {
                "AdUtils, getAdStatus, type.ordinal: ${type.ordinal}, spotList[type.ordinal]: ${adSpotState.getOrNull(type.ordinal)}"
            }

            if(adSpotState.size > type.ordinal) {
                status = adSpotState[type.ordinal] == "1"
            }
        }

        return status
    }


    /**
     * Any parse exception yields a fallback with default network 1, empty ending and splash
     * sections and an empty order list.
     */
    private fun getAdSpotOrder(): AdSpotOrder {
        return try {
            val v = RemoteUtil.getString("ad_spot_order")
            Gson().fromJson(v, AdSpotOrder::class.java)
        } catch (_: Exception) {
            AdSpotOrder(1, AdSpotEnding(), AdSpotSplash(), arrayListOf())
        }
    }

    /**
     * Each remote entry names a spot by its enum name and a dp size. 50 maps to DEFAULT_BANNER,
     * 100 to LARGE_BANNER, and any other number to VIDEO_BANNER.
     */
    fun setBannerSizeFromFB() {
        val adSpotSize = try {
            Gson().fromJson(RemoteUtil.getString("ad_banner"), AdSpotSize::class.java) ?: AdSpotSize()
        } catch (_: Throwable) {
            AdSpotSize()
        }

        adSpotSize.banner?.forEach {
            // Unknown spot names are skipped silently, and a missing or unparsable config leaves
            // BannerSize untouched.
            val type = SodaAdSpotType.entries.firstOrNull { spotType ->
                spotType.name == it.type
            }

            type?.let { spotType ->
                BannerSize[spotType.ordinal] = when(it.size) {
                    50 -> DEFAULT_BANNER
                    100 -> LARGE_BANNER
                    else -> VIDEO_BANNER
                }
            }
        }
    }


    /**
     * requestedFunc, parameter1
     * requestFeature, from
     * dailycashPushState, 0(안받음) / dailycashPushState, 1(받음)
     * getUserChallengeInfo
     */
    private fun getMainPendingIntentForSecurityChallenge(context: Context, from: Int): PendingIntent? {
        // The request code comes from the current time cut to Int, so each call makes a distinct
        // one-shot, immutable PendingIntent that opens DummyMain with the requested feature code.
        return PendingIntentCompat.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            Intent(context, DummyMain::class.java).apply {
                putExtra("from", from)
                putExtra("from_security_challenge", true)
            },
            PendingIntent.FLAG_ONE_SHOT,
            null,
            false)
    }

    /**
     * The message must be a JSON object whose "value" field is itself a JSON string. Null input or
     * any parse failure gives null.
     */
    private fun parseRequestData(messengerString: String?): CashRewardRequestData? {
        if(messengerString == null)
            return null

        return try {
            val js = JSONObject(messengerString)
            val json = js.getString("value")

            VmdLogger.debug { "AdUtils, parseRequestData, iFrameJsonString: \n${json}"}

            return Gson().fromJson(json, CashRewardRequestData::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Handles messages from the slider's web content. Unparsable messages, or any interfaceVersion
     * other than 1, are ignored, and exceptions are logged rather than thrown.
     */
    fun processIFrameEvent(context: Context?, messenger: String?, slider: PointHomeSlider?) {
        if(context == null)
            return

        try {
            parseRequestData(messenger)?.also { data ->
                VmdLogger.debug { "AdUtils, iBuilderCallback, messenger, parseRequestData: ${data}"}
                // This return sits inside an inline lambda, so it exits processIFrameEvent
                // entirely.
                if(data.interfaceVersion != 1) {
                    return
                }

                when(data.requestedFunc) {
                    "requestFeature" -> {
                        data.parameter1?.let {
                            // parameter1 must be numeric. A value like "abc" throws
                            // NumberFormatException, which the outer catch logs.
                            getMainPendingIntentForSecurityChallenge(context, it.toInt())?.also { pi ->
                                slider?.dashboardClose()
                                // The slider is closed before the intent is sent, so the dashboard
                                // does not stay over the opened screen.
                                pi.send()
                            }
                        }
                    }

                    "dailycashPushState" -> {
                        // Only "0" and "1" change the push setting and log it, and any other value
                        // is ignored.
                        if(data.parameter1 == "0") {
                            SecurityChallengeType.setDailyPushState(context, false)
                            AnalyticsLogger.logDailycashPushState(context, false)
                        } else if(data.parameter1 == "1") {
                            SecurityChallengeType.setDailyPushState(context, true)
                            AnalyticsLogger.logDailycashPushState(context, true)
                        }
                    }


                    "getUserChallengeInfo" -> {
                        // The reply goes back through the slider only when the status JSON could
                        // be built.
                        val result = getSecurityChallengeStatus(context)
                        result?.let {
                            slider?.sendMessage(it)
                        }
                    }

                    else -> {
                        VmdLogger.error { "AdUtils, iBuilderCallback, messenger, requestedFunc error: ${data.requestedFunc}"}
                    }
                }
            }
        } catch (t: Exception) {
            VmdLogger.error { "AdUtils, iBuilderCallback, messenger, Exception: \n$t" }
        }
    }

    /**
     * Collects challenges finished today with their completion times and reports them in a fixed
     * three-slot structure, along with format version "2", the app version name and the daily push
     * flag.
     */
    fun getSecurityChallengeStatus(context: Context?): JSONObject? {
        if(context == null)
            return null


        val list = mutableListOf<Pair<Long, String>>()

        val map = SecurityChallengeType.getResultMap(context)

        SecurityChallengeType.entries.toTypedArray().forEach {
            // Challenges with no stored result time are skipped.
            val resultTime = map[it.index] ?: return@forEach
            if(it.isCompletedToday(context, resultTime))
                list.add(Pair(resultTime, it.index.toString()))
        }

        // Sorting by time puts the earliest completions first. With completions at 9:00 and 8:00,
        // slot one gets 8:00, slot two 9:00, and slot three stays empty.
        if(list.size > 1)
            list.sortBy { it.first }

        val result = mutableListOf<SecurityChallengeData>()
        // Exactly three slots are always sent. Missing ones become empty SecurityChallengeData,
        // and completions beyond the third are dropped.
        repeat(3) { result.add(generateSecurityChallengeJson(list.getOrNull(it))) }

        val pushState = if(SecurityChallengeType.getDailyPushState(context)) "1" else "0"
        val data = SecurityChallengeStatusData("2", DeviceInfo().getAppVersionName(context), result, pushState)
        val json = Gson().toJson(data)

        VmdLogger.debug { "AdUtils, getCompleted, json: $json"}

        return try {
            JSONObject(json)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Formats the completion time as "yyyy-MM-dd HH:mm:ss" in the Asia/Seoul zone, regardless of
     * the device's zone.
     */
    private fun generateSecurityChallengeJson(pair: Pair<Long, String>?): SecurityChallengeData {
        if(pair == null)
            return SecurityChallengeData()

        val time = pair.first
        val index = pair.second
        val usingTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.of("Asia/Seoul"))
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        return SecurityChallengeData(usingTime, index)
    }


    /*****************************************************
    Cash 관련 Logic
     *****************************************************/


    fun isVisibleCashRewardSetting(context: Context?): Boolean {
        // Unlike checkCashRewardCondition, this hides the setting for free users and needs only
        // serviceStatus of at least 1.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        if (context == null) {
            return false
        }

        if(!AppHelper().isFlagEnabled(context)) {
            return false
        }

        val setting = getCashRewardSetting()
        if(setting.serviceStatus < 1) {
            return false
        }

        if(isFreeUser(context)) {
            return false
        }

        return true
    }



    /**
     * 캐시 보상 메뉴 노출 여부 체크
     */
    private fun checkCashRewardCondition(context: Context?): Boolean {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        if (context == null) {
            return false
        }

        if(!AppHelper().isFlagEnabled(context)) {
            return false
        }

        // Free users always qualify, while other users qualify only when the stored "cashReward"
        // preference is true.
        return if(isFreeUser(context)) true
        else {
            PreferenceStore.getBoolean(context, "cashReward", false)
        }
    }

    /**
     * 보상 이용 여부 admin flag
     */
    fun isCashRewardAdminEnabled(context: Context?): Boolean {
        if(!checkCashRewardCondition(context)) {
            return false
        }

        val setting = getCashRewardSetting()
        // Requires both remote flags to be positive, whereas isCashRewardServiceEnabled checks
        // only serviceStatus.
        return setting.serviceStatus > 0 && setting.adminStatus > 0
    }

    /**
     * 보상 이용 여부 service flag
     */
    fun isCashRewardServiceEnabled(context: Context?): Boolean {
        if(!checkCashRewardCondition(context)) {
            return false
        }
        return getCashRewardSetting().serviceStatus > 0
    }


    /**
     * An empty, null or malformed setting string yields default CashRewardSetting values rather
     * than an error.
     */
    private fun getCashRewardSetting(): CashRewardSetting {
        return RemoteUtil.getString("cash_reward_setting").let {
            VmdLogger.debug { "AdUtils, getCashRewardSetting: $it" }
            try {
                Gson().fromJson(it, CashRewardSetting::class.java) ?: CashRewardSetting()
            } catch (_: Exception) {
                CashRewardSetting()
            }
        }
    }

    /**
     * Shows the badge when the stored dismissal time falls in an earlier week (Monday to Sunday,
     * Seoul time). The stored default of 0 maps to a past Monday, so the badge shows until it is
     * first removed.
     */
    fun isVisibleCashRewardBadge(context: Context?): Boolean {
        if(context == null)
            return false

        if(!isCashRewardAdminEnabled(context)) {
            return false
        }

        val thisMon = LocalDate.now(ZoneId.of("Asia/Seoul"))
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        VmdLogger.debug { "AdUtils, checkCashRewardMenuBadge, thisMon: $thisMon" }

        // Both sides are snapped to their week's Monday. A dismissal on Wednesday still matches on
        // Sunday of the same week, and the badge returns the next Monday.
        val savedMon = LocalDateTime.ofInstant(Instant.ofEpochMilli(PreferenceStore.getLong(context,
            PREF_CASH_REWARD_MENU_BADGE, 0L)), ZoneId.of("Asia/Seoul"))
            .toLocalDate()
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        VmdLogger.debug { "AdUtils, checkCashRewardMenuBadge, savedMon: $savedMon" }

        return thisMon != savedMon
    }

    fun removeCashRewardBadge(context: Context?) {
        // Storing the current time hides the badge until the next Monday in Seoul time.
        PreferenceStore.putLong(context, PREF_CASH_REWARD_MENU_BADGE, System.currentTimeMillis())
    }




    /**
     * Counts the challenge types whose stored result time counts as completed today. Reaching
     * three or more means the day's challenge is done.
     */
    fun isCompletedTodayChallenge(context: Context?): Boolean {
        if(context == null) {
            return false
        }

        val resultMap = SecurityChallengeType.getResultMap(context)

        var count = 0
        SecurityChallengeType.entries.forEach { type ->
            val resultTime = resultMap[type.index]
            if(resultTime != null) {
                if(type.isCompletedToday(context, resultTime)) {
                    count++
                }
            }
        }

        VmdLogger.debug { "CashChallengeType, isCompletedTodayChallenge, count: $count" }

        return count >= 3
    }



    /**
     * With no stored expiry it returns true. Otherwise both dates compare as yyyyMMdd integers, so
     * an expiry equal to today is still valid. A non-numeric stored value makes toInt throw
     * NumberFormatException.
     */
    fun isExpiredLicense(context: Context?): Boolean {
        val v = PreferenceStore.getString(context, "v3365_expired", "")
        if(v.isNullOrEmpty()) {
            return true
        }

        val sdf = SimpleDateFormat("yyyyMMdd", Locale.KOREAN)
        val today = sdf.format(Date(System.currentTimeMillis())).toInt()
        val expired = v.toInt()

        return expired < today
    }

    /**
     * These are the same two conditions that getAdStatus checks first.
     */
    fun isFreeUser(context: Context?): Boolean {
        return IabUtils().getIabAdsState(context) && isExpiredLicense(context)
    }
}
