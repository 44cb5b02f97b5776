/*
 * Runs a WorkManager background job that performs a smart update only when the "smartupdate"
 * preference is on. Before updating, it makes sure an update listener is registered for the smart
 * type, building one by reflection from a class name in the input data if none is present. It then
 * starts the update through UpdateManager and maps the returned code to success, retry or failure.
 */
package com.telsarix.security.antivirus.smartupdate

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType

internal class SmartUpdateWorker(
    context: Context, param: WorkerParameters
) : CoroutineWorker(context, param) {

    companion object {
        /**
         * IMPL: WorkManager inputData key, update callback 의 class name
         */
        const val INPUT_CALLBACK_CLASS_NAME_KEY = "INPUT_CALLBACK_CLASS_NAME"
    }

    private fun log(message: String) {
        AvLogger.logDebug { withTag(message) }
    }

    private fun withTag(message: String) = "SmartUpdateWorker: $message"

    override suspend fun doWork(): Result {
        log("doWork start")
        // When the preference is missing or false, the result is failure rather than retry, so
        // this run is not retried.
        if (!AvPreferences.getBoolean(applicationContext, "smartupdate", false))
            return Result.failure()

        log("doWork smart update enable")
        val modInstance = AntiVirusModuleManager
        val isExists = modInstance.getUpdateListeners().containsKey(UpdateType.UPDATETYPE_SMART)
        log("existsListener: $isExists")
        if (!isExists) {
            // IMPL: listener 가 없으면 inputData 의 class name 으로 생성하여 등록
            try {
                val callbackClassName = inputData.getString(INPUT_CALLBACK_CLASS_NAME_KEY)
                if (callbackClassName != null) {
                    log("updateCallback inputData $INPUT_CALLBACK_CLASS_NAME_KEY: $callbackClassName")
                    // The named class needs a public no-argument constructor and must implement
                    // UpdateProgressListener; otherwise the exception is only logged and the
                    // update still runs without a listener.
                    val updateCallback = Class.forName(callbackClassName).getConstructor().newInstance() as UpdateProgressListener?
                    if (updateCallback != null) {
                        log("updateCallback instance create success: ${updateCallback::class.java.name}")
                        modInstance.addUpdateListener(UpdateType.UPDATETYPE_SMART, updateCallback)
                    }
                }
            } catch (e: Exception) {
                log("updateCallback instance create exception: $e")
            }
        }

        val updateRet = UpdateManager.getInstance(applicationContext).startUpdate(UpdateType.UPDATETYPE_SMART, false)
        log("update result: $updateRet")
        log("runAttemptCount: $runAttemptCount")

        // Codes -3 and 0 both count as success. Any other code retries while runAttemptCount is 0
        // through 4 and fails at 5, giving at most six runs.
        return when (updateRet) {
            -3, 0 -> Result.success()
            else -> {
                if(runAttemptCount < 5) Result.retry() else Result.failure()
            }
        }
    }
}
