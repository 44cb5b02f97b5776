/*
 * Builds a fault report from error codes, a device tag and the app's four-part version, then hands
 * it to AHLOHAClient.sendStatistics. The version list is parsed once and shared by the report's
 * extra codes and the failure callback, so the logged values match what was sent. Failures
 * reported through the callback are logged at debug level, and exceptions thrown by the send are
 * swallowed.
 */
package engine.report

import android.content.Context
import android.os.Build
import com.telsarix.enginesdk.AHLOHAClient
import com.telsarix.enginesdk.FaultReport
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.DeviceUtils

class EngineReporter {

    /**
     * Joins package name and model with ";"; a value longer than 64 characters is cut to its first
     * 63, while exactly 64 stays whole.
     */
    private fun deviceTag(context: Context): String =
        "${context.packageName}$BASE_REPORT_KEY_DELIMITER${Build.MODEL}"
            .let { value ->
                if (value.length > BASE_REPORT_KEY_LENGTH_LIMIT)
                    value.substring(startIndex = DEFAULT_START, endIndex = BASE_REPORT_KEY_LENGTH_LIMIT - FIRST_CHAR)
                else value
            }

    private fun parseVersion(context: Context) =
        DeviceUtils.getAppVersionName(context)
            .split(VERSION_DELIMITER)
            .let { items ->
                if (items.size == VERSION_SIZE)
                    List(size = 4) { idx: Int -> items[idx].toInt() }
                else List(size = VERSION_SIZE) { DEFAULT_START }
            }

    fun reportEngineError(
        ctx: Context,
        productCode: Int,
        errorCode: Int,
        errorCodeExt: Int,
    ) {
        // Zero or negative product codes are dropped before any parsing or sending.
        if (productCode <= DEFAULT_START) return
        val version: List<Int> = parseVersion(context = ctx)

        // Indexing 0 to 3 holds because parseVersion returns four entries on both branches.
        val report: FaultReport = FaultReport.ReportBuilder()
            .setErrorCode(errorCode)
            .setErrorCodeExt(errorCodeExt)
            .setReportKey(deviceTag(ctx))
            .setProductCode(productCode)
            .setExtraCodes(version[0], version[1], version[2], version[3])
            .build()

        try {
            // The callback receives the send error code and logs it together with this report's
            // codes and version.
            AHLOHAClient.sendStatistics(
                report,
                { sendErrMsg: Int ->
                    reportError(
                        errorCode = errorCode,
                        errorCodeExt = errorCodeExt,
                        version = version,
                        sendErrMsg = sendErrMsg,
                    )
                }
            )
        } catch (e: Exception) {
            // Failures while sending the report are ignored.
        }
    }

    companion object {
        private const val DEFAULT_START = 0
        const val DEFAULT_ERROR_CODE = 4440
        private const val BASE_REPORT_KEY_DELIMITER = ";"
        private const val BASE_REPORT_KEY_LENGTH_LIMIT = 64

        private const val VERSION_DELIMITER = "."
        private const val VERSION_SIZE = 4
        private const val FIRST_CHAR = 1

        private fun reportError(errorCode: Int, errorCodeExt: Int, version: List<Int>, sendErrMsg: Int) {
            // The message is built inside the lambda handed to logDebug.
            AvLogger.logDebug {
                buildErrorMessage(
                    errorCode = errorCode,
                    errorCodeExt = errorCodeExt,
                    version = version,
                    sendErrMsg = sendErrMsg,
                )
            }
        }

        private fun buildErrorMessage(
            errorCode: Int,
            errorCodeExt: Int,
            version: List<Int>,
            sendErrMsg: Int,
        ): String =
            "AhlohaWrapper, errCode: $errorCode, errCodeEx: $errorCodeExt, " +
                    "version: ${version.joinToString()}, sendErrMsg: $sendErrMsg"
    }
}
