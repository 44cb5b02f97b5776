/*
 * Reads a remote JSON config of button labels, excluded packages and timing values, falls back to
 * built-in defaults, and pushes the result into BoosterFacade settings. It then starts an activity
 * with the intent built from the service class and the button lists. start first registers a
 * progress callback, then requires the remote activation flag and a Korean or English system
 * language. The same isEnabled check is handed to BoosterFacade as its availability check, so the
 * gate is evaluated again later. Button rows are positional: row 0 feeds the atomic list and row 1
 * the fullscreen list.
 */
package booster.config

import android.content.Context
import android.os.Build
import androidx.core.app.LocaleManagerCompat
import app.booster.model.ProgressData
import app.remoteconfig.RemoteUtil
import com.telsarix.boostermodule.BoosterFacade
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson

object BoosterLauncher {

    @JvmStatic
    fun start(context: Context) {

        prepare()

        // The callback is registered before the enabled check, so progress is still written to the
        // database when start returns early.
        val downloadDatabase = ReportDbHandler()
        BoosterFacade.callbacks.setItemCallback { resultData ->
            reportProgress(downloadDatabase, resultData)
        }

        val language = getSystemLanguage(context)
        // This gate runs before fetchRemoteConfig, so it sees whatever flag value RemoteUtil
        // already holds; the flag is read again after the fetch.
        if (!isEnabled(context)) {
            VmdLogger.info { unsupportedLanguageMessage(language) }
            return
        }

        RemoteUtil.fetchRemoteConfig()

        val isEnabled = RemoteUtil.getBoolean("vmd_android_memorysaver_activation")
        if (isEnabled) {
            val rawConfig = RemoteUtil.getString("vmd_android_memorysaver_btn_txt")
            // Malformed JSON is logged and yields null, which selects buildDefaultConfig below.
            val config = try {
                Gson().fromJson(rawConfig, RemoteConfig::class.java)
            } catch (e: Exception) {
                VmdLogger.error(e.message.toString(), e)
                null
            }

            // A parsed config can still lack single sections; each read below then uses its own
            // inline fallback, not the matching part of buildDefaultConfig.
            val targetConfig = config ?: buildDefaultConfig()
            val atomicKoreanButtons = targetConfig.readKorean()?.getButtonRows() ?: mutableListOf()
            val atomicEnglishButtons = targetConfig.readEnglish()?.getButtonRows() ?: mutableListOf()

            // A language with only one row gets an empty fullscreen list. With the defaults,
            // Korean row 0 has three labels and English row 0 has "Force Stop".
            val atomic = if (atomicKoreanButtons.size > 0)  atomicKoreanButtons[0] else mutableListOf()
            val enOfAtomic = if (atomicEnglishButtons.size > 0)  atomicEnglishButtons[0] else mutableListOf()
            val fullscreen = if (1  < atomicKoreanButtons.size )
                atomicKoreanButtons[1] else mutableListOf()

            val enOfFullScreen = if (1 < atomicEnglishButtons.size )
                atomicEnglishButtons[1] else mutableListOf()

            // 시스템 언어의 버튼 문구를 앞에 두고 한국어와 영어 문구를 합친다.
            val unionAtomicButtons = if (language=="ko") atomic + enOfAtomic else enOfAtomic + atomic
            // Example with the defaults and language "en": atomic becomes ["Force Stop", "강제 종료",
            // "강제 정지", "강제 중지"]. For "ko", fullscreen becomes the four Korean labels followed by
            // "Ok" and "Force Stop".
            val unionFullscreenButtons = if (language=="ko") fullscreen + enOfFullScreen else enOfFullScreen + fullscreen

            var atomicButtons = unionAtomicButtons
            var fullscreenButtons = unionFullscreenButtons

            // Defaults replace a list only when both languages contributed nothing; one non-empty
            // row in either language suppresses them.
            if (atomicButtons.isEmpty()) {
                atomicButtons = DefaultButtonTexts.defaultAtomicButtons()
            }

            if (fullscreenButtons.isEmpty()) {
                fullscreenButtons = DefaultButtonTexts.defaultFullscreenButtons()
            }

            // A missing "un" section takes the per-SDK default limits. A present section with null
            // fields instead gets the flat inline values below: 500 ms, 3 retries, size 10, true.
            val unsupportedLimit = targetConfig.readUnsupported() ?: buildDefaultLimits()

            BoosterFacade.run {
                with(settings.toggles) {
                    // The maps are keyed by SDK_INT, and unlisted levels fall back to 500 ms and 3
                    // retries. With the default limits, SDK 28 gets 2000 ms and 6 retries, while
                    // SDK 33, past the last key 31, gets 500 ms and 3.
                    setTimeoutMillis(context, unsupportedLimit.getRetryMillisValue()?.getOrDefault(Build.VERSION.SDK_INT, 500L) ?: 500L)
                    setRetryCount(context, unsupportedLimit.getRetryCountValue()?.getOrDefault(Build.VERSION.SDK_INT, 3) ?: 3)
                    setExportTextSize(context, unsupportedLimit.getTextSizeValue() ?: 10)

                    setExportHierarchy(context, unsupportedLimit.getHierarchyFlag() ?: true)
                    setExportResId(context, unsupportedLimit.getResourceIdValue() ?: true)
                }

                listener =
                    SodaAdModuleImpl(
                        AdUtils.SodaAdSpotType.BOOSTER,
                        SecurityChallengeType.BOOSTER
                    )

                // Without an "ex" section the list is empty, not the chrome/vending pair from
                // buildDefaultConfig.
                val exclusionList = targetConfig.readExclusion()?.readPackageNames()?.toMutableList() ?: mutableListOf()
                settings.appList.savePackageNames(context, exclusionList)

                with(settings.availability) {
                    setWindowMillis(context,targetConfig.readConfig()?.readWaitEventMillis() ?: 3000L)
                    setDelayMillis(context, targetConfig.readConfig()?.readAppCacheMillis() ?: 60000L)
                    setIntervalMillis(context, targetConfig.readConfig()?.readClickFailedMillis() ?: 1000L)
                    // Because this re-runs isEnabled, a later flag change or switch to another
                    // system language makes the booster report itself unavailable.
                    setAvailabilityCheck {
                        isBoosterActivated(context)
                    }
                }

                val intent = buildServiceIntent(
                    context,
                    UrlScanAccService::class.java,
                    atomicButtons,
                    fullscreenButtons
                )

                // Pinning the package keeps the intent inside this app.
                intent.setPackage(context.packageName)
                context.startActivity(intent)

            }
        }
    }

    private fun prepare() {
    }

    /**
     * This is used only when the remote JSON fails to parse or parses to null. Row order inside
     * each ButtonConfig decides the atomic (0) and fullscreen (1) lists.
     */
    private fun buildDefaultConfig(): RemoteConfig {
        return RemoteConfig(
            english = ButtonConfig(
                listOf(
                    listOf("Force Stop"),
                    listOf("Ok","Force Stop")
                )
            ),
            korean = ButtonConfig(
                listOf(
                    listOf("강제 종료", "강제 정지", "강제 중지"),
                    listOf("확인","강제 종료", "강제 정지", "강제 중지"),
                )
            ),
            unsupported = buildDefaultLimits(),
            exclusion = ExclusionConfig(
                arrayListOf("com.android.chrome", "com.android.vending")
            ),
            config = TimingConfig(
                waitEventMillis = 3000,
                appCacheMillis = 60 * 1000,
                clickFailedMillis = 1000
            )
        )
    }

    /**
     * Only SDK 23–31 have entries; other levels reach the 500 ms / 3-retry fallbacks in start.
     */
    private fun buildDefaultLimits(): UnsupportedDeviceConfig {
        return UnsupportedDeviceConfig(
            hierarchyValue = true,
            resourceIdValue = true,
            textSizeValue = 10,
            retryMillisValue = mapOf(
                23 to 2000L,
                24 to 2000L,
                25 to 2000L,
                26 to 2000L,
                27 to 2000L,
                28 to 2000L,
                29 to 2000L,
                30 to 1000L,
                31 to 800L
            ),
            retryCountValue = mapOf(
                23 to 10,
                24 to 10,
                25 to 10,
                26 to 10,
                27 to 7,
                28 to 6,
                29 to 6,
                30 to 5,
                31 to 4
            )
        )
    }

    private fun reportProgress(
        downloadDatabase: ReportDbHandler,
        resultData: ProgressData
    ) {
        // Example: 512 of 2048 received bytes gives 51200 / 2048 = 25.0, so percent is 25. toInt
        // truncates, so 25.9 would also give 25.
        val mprogressFloat = (resultData.receivedBytes * 100).toFloat() / resultData.totalBytes
        val percent = mprogressFloat.toInt()
        VmdLogger.debug {
            "[메모리 세이버] 데이터 베이스에 결과 저장. percent: $percent, bytes: ${resultData.bytes}"
        }

        downloadDatabase.updateLatestBoost(percent, resultData.bytes)
    }

    private fun getSystemLanguage(context: Context): String {
        // Only the first system locale counts. A null entry yields "", which isEnabled rejects.
        return LocaleManagerCompat.getSystemLocales(context)[0]?.language ?: ""
    }

    private fun unsupportedLanguageMessage(language: String) = "사용할 수 없는 언어입니다 : $language"

    private fun isBoosterActivated(context: Context): Boolean {
        return isEnabled(context)
    }

    fun isEnabled(context: Context): Boolean {
        val isEnabled = RemoteUtil.getBoolean("vmd_android_memorysaver_activation")
        val language = getSystemLanguage(context)

        // Only the language part is compared, so regional variants such as en-GB or ko-KR still
        // pass.
        return isEnabled && (language == "ko" || language == "en")
    }
}
