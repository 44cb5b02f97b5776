/*
 * Builds report events at three levels, DEBUG log, ERROR and FATAL crash, each with a JSON body,
 * stores each one as a cache file, and later reads the stored files back grouped by destination
 * URL. Each create call goes through buildNeloEvent, which waits for SdkManager.loadConfigAsync
 * and then, on DeferredExecutors.queuedExecutor, adds the common device, app and id fields, then
 * the report extras, then the fields of that call. It then picks a free file name and writes the
 * event. The file holds the toJson form of the event, which fromJson reads back in groupByNeloUrl.
 */
package com.naver.ads.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import androidx.annotation.Keep
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.Task2
import com.naver.ads.util.Preconditions
import errors.ErrorCategory
import java.io.File
import java.util.UUID
import org.json.JSONObject
import ads.services.NaverAdsLogger
import ads.services.NeloReportOptions
import ads.services.ServicesFacade
import support.AppSetIdFallback
import ads.internal.support.CacheFileStore
import ads.internal.support.DeviceDiagnostics
import ads.internal.support.NasFlags
import ads.internal.support.NeloLogger
import ads.internal.support.SdkManager
import ads.internal.support.StackTraceFilter
import ads.internal.support.VpnDetector

@Keep
data class NeloEvent(
    val fileName: String,
    val neloUrl: String,
    val requestBody: String,
) : Parcelable {

    /**
     * The three keys written here are the same keys fromJson reads, so a stored file round-trips
     * back into an equal NeloEvent.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put(FILE_NAME_KEY, fileName)
        put(NELO_URL_KEY, neloUrl)
        put(REQUEST_BODY_KEY, requestBody)
    }

    /**
     * Pretty-prints with an indent of 2. buildNeloEvent writes this string as the file content, so
     * the fallback text would become the file if serialization ever threw.
     */
    override fun toString(): String {
        return try {
            toJson().toString(2)
        } catch (t: Throwable) {
            "Error forming toString output."
        }
    }

    /**
     * The fields are written in a fixed order, and ParcelableCreator must read them back in
     * exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileName)
        out.writeString(neloUrl)
        out.writeString(requestBody)
    }

    /**
     * Returns 0 because the event holds only strings and no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * Used as the tag when fromJson logs a failed unmarshall.
         */
        private val logTag = NeloEvent::class.java.simpleName

        const val TXT_TOKEN_KEY = "txtToken"
        const val PROJECT_VERSION_KEY = "projectVersion"
        const val PLATFORM_KEY = "platform"

        const val LOG_LEVEL_KEY = "logLevel"
        const val LOG_SOURCE_KEY = "logSource"
        const val LOG_TIME_KEY = "logTime"

        const val DMP_DATA_KEY = "DmpData"
        const val NELO_SDK_KEY = "NeloSDK"
        const val LOG_TYPE_KEY = "logType"
        const val ULOG_ID_KEY = "@ulogId"

        const val BODY_KEY = "body"

        const val DEVICE_ID_KEY = "DeviceId"
        const val USER_ID_KEY = "UserId"
        const val NETWORK_TYPE_KEY = "NetworkType"
        const val LOCALE_KEY = "Locale"
        const val CARRIER_KEY = "Carrier"
        const val ROOTED_KEY = "Rooted"
        const val COUNTRY_CODE_KEY = "CountryCode"
        const val DEVICE_MODEL_KEY = "DeviceModel"
        const val MANUFACTURER_KEY = "manufacturer"
        const val NAS_VERSION_KEY = "nasVersion"

        const val APP_NAME_KEY = "appName"
        const val APP_VERSION_KEY = "appVersion"
        const val APP_PACKAGE_NAME_KEY = "appPackageName"
        const val APP_INSTALLER_PACKAGE_NAME_KEY = "appInstallerPackageName"
        const val IS_EMULATOR_KEY = "isEmulator"
        const val AD_ID_KEY = "adId"
        const val IS_LIMIT_AD_TRACKING_ENABLED_KEY = "isLimitAdTrackingEnabled"
        const val APP_SET_ID_KEY = "appSetId"

        const val EXCEPTION_KEY = "Exception"
        const val CAUSE_KEY = "Cause"
        const val ERROR_CATEGORY_KEY = "errorCategory"
        const val BREADCRUMBS_KEY = "breadcrumbs"

        const val PRIVATE_DNS_ACTIVE_KEY = "privateDnsActive"
        const val PRIVATE_DNS_SERVER_NAME_KEY = "privateDnsServerName"
        const val VPN_IN_USE_KEY = "vpnInUse"

        const val SCREEN_WIDTH_KEY = "screenWidth"
        const val SCREEN_HEIGHT_KEY = "screenHeight"

        const val FILE_NAME_KEY = "FILE_NAME"
        const val NELO_URL_KEY = "NELO_URL"
        const val REQUEST_BODY_KEY = "REQUEST_BODY"
        /**
         * This value stands in for any device, id or DNS field that is null, and for a blank
         * carrier, so the key is still present in the body.
         */
        const val UNKNOWN_VALUE = "Unknown"

        @JvmField
        val CREATOR: Parcelable.Creator<NeloEvent> = ParcelableCreator()

        @JvmStatic
        fun createLogEvent(
            neloReportOptions: NeloReportOptions,
            message: String,
            data: Map<String, String>,
        ): Task2<NeloEvent> {
            // The caller's data is put after logLevel and body, so a data entry with the key
            // "body" or "logLevel" replaces the default value.
            return buildNeloEvent(neloReportOptions, "nelo_normal_log_") { json ->
                json.put(LOG_LEVEL_KEY, "DEBUG")
                json.put(BODY_KEY, message)
                data.forEach { (k, v) ->
                    json.put(k, v)
                }
            }
        }

        @JvmStatic
        fun createErrorEvent(
            neloReportOptions: NeloReportOptions,
            errorCategory: ErrorCategory,
            throwable: Throwable,
            data: Map<String, String>,
        ): Task2<NeloEvent> {
            // org.json drops a key when its value is null, so a throwable without a message leaves
            // no body key. Any data entries are put last and override the fields before them.
            return buildNeloEvent(neloReportOptions, "nelo_error_log_") { json ->
                json.put(LOG_LEVEL_KEY, "ERROR")
                json.put(ERROR_CATEGORY_KEY, errorCategory.value)
                json.put(EXCEPTION_KEY, StackTraceFilter.stackTraceToString(throwable))
                json.put(BODY_KEY, throwable.message)
                json.put(CAUSE_KEY, StackTraceFilter.getCauseString(throwable))
                json.put(BREADCRUMBS_KEY, NeloLogger.callback.getBreadcrumbs().toString())
                data.forEach { (k, v) ->
                    json.put(k, v)
                }
            }
        }

        @JvmStatic
        fun createCrashEvent(
            context: Context,
            neloReportOptions: NeloReportOptions,
            throwable: Throwable,
        ): Task2<NeloEvent> {
            // Takes no extra data map. The Context is needed only for the diagnostic info stored
            // under DmpData.
            return buildNeloEvent(neloReportOptions, "nelo_crash_log_") { json ->
                json.put(LOG_LEVEL_KEY, "FATAL")
                json.put(LOG_SOURCE_KEY, "CrashDump")
                json.put(DMP_DATA_KEY, DeviceDiagnostics.buildDiagnosticInfo(context, throwable))
                json.put(BODY_KEY, throwable.message)
                json.put(CAUSE_KEY, StackTraceFilter.getCauseString(throwable))
                json.put(BREADCRUMBS_KEY, NeloLogger.callback.getBreadcrumbs().toString())
            }
        }

        /**
         * The order of steps sets which value wins for a key: common fields first, then
         * neloReportOptions.extras, then block. A block key therefore overrides an extra with the
         * same key, and an extra overrides a common field.
         */
        fun buildNeloEvent(
            neloReportOptions: NeloReportOptions,
            fileNamePrefix: String,
            block: (JSONObject) -> Unit,
        ): Task2<NeloEvent> {
            // A failed load or a null result still produces an event, because
            // AppSetIdFallback.defaultInfo() supplies the id info. Only the file write can fail
            // this task.
            return SdkManager.loadConfigAsync()
                .continueWith({ task ->
                    val idInfo = if (task.isSuccessful) {
                        task.result ?: AppSetIdFallback.defaultInfo()
                    } else {
                        AppSetIdFallback.defaultInfo()
                    }

                    val appInfo = ServicesFacade.getTracker()
                    val deviceInfo = ServicesFacade.getSecondaryTracker()
                    val fallbackUserId = NasFlags.userIdFlag.value
                    // An all-zero advertising id carries no identity, so the user id is used instead.
                    val userId = idInfo.advertisingId
                        ?.takeUnless { it == "00000000-0000-0000-0000-000000000000" }
                        ?: fallbackUserId
                    // If there is no lifecycle component, the event reports privateDnsActive false
                    // and the server name "Unknown".
                    val props = NeloLogger.appLifecycleComponent?.privateDnsProperties
                    val isPrivateDnsActive = props?.privateDnsActive ?: false
                    val privateDnsServerName = props?.privateDnsServerName
                    // Screen sizes are stored as strings, for example "1080", and not as numbers,
                    // so a missing size can be "Unknown".
                    val screenWidth = deviceInfo.screenWidth?.toString() ?: UNKNOWN_VALUE
                    val screenHeight = deviceInfo.screenHeight?.toString() ?: UNKNOWN_VALUE
                    val currentTime = System.currentTimeMillis()

                    val json = JSONObject().apply {
                        put(TXT_TOKEN_KEY, neloReportOptions.neloTextToken)
                        put(PROJECT_VERSION_KEY, neloReportOptions.projectVersion)
                        put(PLATFORM_KEY, DeviceDiagnostics.getAndroidVersion())
                        put(LOG_TIME_KEY, currentTime)
                        put(NELO_SDK_KEY, "http-sdk_0.0.1")
                        put(LOG_TYPE_KEY, "nelo2-log")
                        // Adds a random UUID to the resolved id, so two events from one device
                        // within one millisecond still get different ulog ids.
                        put(ULOG_ID_KEY, "$userId-${UUID.randomUUID()}")
                        // DeviceId holds the resolved id, which is either the advertising id or
                        // the fallback. UserId always holds the fallback flag value.
                        put(DEVICE_ID_KEY, userId)
                        put(USER_ID_KEY, fallbackUserId)
                        put(NETWORK_TYPE_KEY, DeviceDiagnostics.getNetworkTypeName())
                        put(LOCALE_KEY, deviceInfo.locale?.language ?: UNKNOWN_VALUE)
                        // A null carrier name and a blank one, such as "  ", both become
                        // "Unknown".
                        put(CARRIER_KEY,
                            if (deviceInfo.networkCarrierName.isNullOrBlank()) UNKNOWN_VALUE else deviceInfo.networkCarrierName)
                        put(ROOTED_KEY,
                            if (deviceInfo.isDeviceRooted) "Rooted" else "Not Rooted")
                        put(COUNTRY_CODE_KEY, deviceInfo.country ?: UNKNOWN_VALUE)
                        put(DEVICE_MODEL_KEY, deviceInfo.deviceModel)
                        put(MANUFACTURER_KEY, deviceInfo.manufacturer)
                        put(NAS_VERSION_KEY, "1.13.4")
                        put(APP_NAME_KEY, appInfo.name)
                        put(APP_VERSION_KEY, appInfo.version)
                        put(APP_PACKAGE_NAME_KEY, appInfo.packageName)
                        put(APP_INSTALLER_PACKAGE_NAME_KEY, appInfo.installerPackageName)
                        put(IS_EMULATOR_KEY, deviceInfo.isEmulator)
                        // Holds the raw advertising id even when userId did not use it. Only a
                        // null id becomes "Unknown".
                        put(AD_ID_KEY, idInfo.advertisingId ?: UNKNOWN_VALUE)
                        put(IS_LIMIT_AD_TRACKING_ENABLED_KEY, idInfo.isLimitAdTrackingEnabled)
                        put(APP_SET_ID_KEY, idInfo.appSetId ?: UNKNOWN_VALUE)
                        put(PRIVATE_DNS_ACTIVE_KEY, isPrivateDnsActive)
                        put(PRIVATE_DNS_SERVER_NAME_KEY, privateDnsServerName ?: UNKNOWN_VALUE)
                        put(VPN_IN_USE_KEY, VpnDetector.isVpnInUse)
                        put(SCREEN_WIDTH_KEY, screenWidth)
                        put(SCREEN_HEIGHT_KEY, screenHeight)
                        neloReportOptions.extras.forEach { (k, v) -> put(k, v) }
                    }

                    block(json)

                    // The body is fixed here, so any later change to json would not reach the
                    // event.
                    val eventBody = json.toString(2)
                    // The name uses whole seconds, e.g. logTime 1700000000123 gives
                    // "nelo_error_log_1700000000.json". While a file of that name is still
                    // stored, the next free second is taken, so two events in one second keep
                    // their own files.
                    var nameSeconds = currentTime / 1000
                    while (CacheFileStore.getFile("$fileNamePrefix$nameSeconds.json") != null) nameSeconds++
                    val fileName = "$fileNamePrefix$nameSeconds.json"
                    val eventUrl = neloReportOptions.neloUrl
                    val event = NeloEvent(fileName, eventUrl, eventBody)

                    // Waits for the write to finish. Any result other than true, including false
                    // or null, fails the task, so callers never get an event without a stored
                    // file.
                    if (DeferredUtils.awaitResult(
                            DeferredUtils.succeeded(
                                CacheFileStore.writeFile(fileName, event.toString())
                            )
                        ) != true
                    ) {
                        throw IllegalStateException("Failed to write the crash event file. fileName: $fileName")
                    }

                    // This is the task's result. It is the same object whose toString was written
                    // to the file.
                    event
                }, DeferredExecutors.queuedExecutor)
        }

        @JvmStatic
        fun fromJson(jsonObject: JSONObject): NeloEvent? {
            return try {
                val fileName = jsonObject.getString(FILE_NAME_KEY)
                val neloUrl = jsonObject.getString(NELO_URL_KEY)
                val requestBody = jsonObject.getString(REQUEST_BODY_KEY)

                NeloEvent(
                    fileName = fileName,
                    neloUrl = neloUrl,
                    requestBody = requestBody
                )
            } catch (e: Throwable) {
                NaverAdsLogger.info(logTag, "Failed to unmarshall NeloEvent. ${e.message}")
                null
            }
        }

        @JvmStatic
        @WorkerThread
        fun groupByNeloUrl(files: List<File>): Map<String, List<NeloEvent>> {
            // Guards the @WorkerThread rule before any file is read.
            Preconditions.checkNotMainThread()

            // Only file.name is passed on, so CacheFileStore resolves each file itself. Files that
            // read as null or fail fromJson are dropped, and an empty list gives an empty map.
            return files.mapNotNull { file ->
                CacheFileStore.readJsonFile(file.name)?.let { jo ->
                    fromJson(jo)
                }
            }.groupBy {
                // Events with the same URL end up in one list, in the same order as the input
                // files.
                it.neloUrl
            }
        }
    }

    class ParcelableCreator : Parcelable.Creator<NeloEvent> {
        /**
         * The !! asserts that every string is present and throws if one of them reads as null.
         */
        override fun createFromParcel(parcel: Parcel): NeloEvent {
            return NeloEvent(
                fileName = parcel.readString()!!,
                neloUrl = parcel.readString()!!,
                requestBody = parcel.readString()!!,
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<NeloEvent?> {
            return arrayOfNulls(size)
        }
    }
}
