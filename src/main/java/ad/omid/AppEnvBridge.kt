/*
 * Lets a WebView page read the app's ad environment and save a NAC value through
 * JavaScript-callable methods. getAppEnvironment combines the SDK version, advertising id,
 * tracking flag, stored NAC and device details into an AppEnvParam, notifies the listener, and
 * returns that object as whitespace-free JSON. updateNAC parses a JSON payload, saves a non-blank
 * nac in the same preferences that getAppEnvironment reads, then notifies the listener. The
 * preferences entry under NAC_KEY is the only state the two calls share.
 */
package ad.omid

import ads.services.ServicesFacade
import android.webkit.JavascriptInterface
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.InternalGfpSdk
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/*
 * WebView의 JavaScript에 앱 환경 정보를 제공하고 NAC를 저장하는 브리지
 */
class AppEnvBridge(private val listener: NacListener? = null) {

    interface NacListener {
        fun onEnvironmentReady(appEnvParam: AppEnvParam)

        fun onNacUpdated(nac: String?)
    }

    /*
     * getAppEnvironment: JS -> App, 패키지 런타임 환경 정보를 요청합니다.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun getAppEnvironment(): String {
        // SDK Basic Parameter
        val sdkVersion = GfpSdk.sdkProperties.sdkVersion

        // Device Parameter
        val appSetId = ServicesFacade.getSession()
        val deviceInfo = ServicesFacade.getSecondaryTracker()

        // Reads the value updateNAC last saved. Before any save the empty default applies, and
        // nac.orEmpty() below also turns a null result into an empty string.
        val nac = InternalGfpSdk.nacPreferences.getString(NAC_KEY, "")

        val device =
            DeviceEnvParam(
                make = deviceInfo.manufacturer,
                carrier = deviceInfo.networkCarrierName,
                model = deviceInfo.deviceModel,
                os = "ANDROID",
                osVersion = deviceInfo.osVersion,
                height = deviceInfo.screenHeight,
                width = deviceInfo.screenWidth,
            )

        val appEnvParam =
            AppEnvParam(
                sdkName = "ANDROID",
                sdkVersion = sdkVersion,
                adid = appSetId.advertisingId,
                limitAdTracking = appSetId.isLimitAdTrackingEnabled,
                nac = nac.orEmpty(),
                device = device,
            )

        // Runs synchronously, so the listener sees the same values before the page receives the
        // JSON.
        listener?.onEnvironmentReady(appEnvParam)

        // 모든 공백 문자를 제거한 JSON 문자열
        return appEnvParam
            .toJsonString()
            .filterNot { it.isWhitespace() }
    }

    /*
     * updateNAC: JS -> App, NAC를 전달합니다.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun updateNAC(json: String) {
        // Malformed input throws JSONException here, so nothing is stored and the listener is not
        // called.
        val jsonObject = JSONObject(json)
        val nac = jsonObject.optString("nac")

        // A blank value keeps the previous NAC. For example, {"nac":"  "} leaves storage
        // unchanged, yet the listener still receives "  ".
        if (nac.isNotBlank()) {
            InternalGfpSdk.nacPreferences.edit().putString(NAC_KEY, nac).apply()
        }

        listener?.onNacUpdated(nac)
    }

    data class AppEnvParam(
        val sdkName: String,
        val sdkVersion: String,
        val adid: String?,
        val limitAdTracking: Boolean?,
        val nac: String,
        val device: DeviceEnvParam,
    ) {
        fun toJsonString(): String =
            """
            {
                "sdkName": "$sdkName",
                "sdkVersion": "$sdkVersion",
                "adid": "$adid",
                "limitAdTracking": $limitAdTracking,
                "nac": "$nac",
                "device": ${device.toJsonString()}
            }
        """.trimIndent()
    }

    data class DeviceEnvParam(
        val make: String?,
        val carrier: String?,
        val model: String?,
        val os: String?,
        val osVersion: String?,
        val height: Int?,
        val width: Int?,
    ) {
        fun toJsonString(): String =
            """
            {
                "make": "$make",
                "carrier": "$carrier",
                "model": "$model",
                "os": "$os",
                "osVersion": "$osVersion",
                "height": $height,
                "width": $width
            }
        """.trimIndent()
    }

    companion object {
        /**
         * This is the global name the page calls through, as in
         * namAppSDKBridge.getAppEnvironment().
         */
        const val INTERFACE_NAME = "namAppSDKBridge"
        const val NAC_KEY = "nac"
    }
}
