package com.telsarix.v3mobilesecurity.google.fcm.worker

import android.content.Context
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * FCM 토큰을 업데이트하기 위한 Worker Class
 *
 * @see com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration.verifyRegistration
 */

class TokenUpdateWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        const val TAG = "TokenUpdateWorker.TAG"
    }

    override suspend fun doWork(): Result {

        val token = inputData.getString("TOKEN")
        //fcm 토큰 발행 중 exception 처리하기 위함
        return try {
            // If TOKEN is absent, the null token is passed through unchanged.
            val result = FcmRegistration().verifyRegistration(applicationContext, token)
            //fcm 등록이 성공적으로 되었을 때
            if (result == 0){
                return Result.success()
            }
            //fcm 등록에 문제가 생겼을 때
            else{
                return Result.retry()
            }

        } catch (e: Exception) {
            // Any thrown exception retries rather than fails, so WorkManager reschedules the work
            // under its backoff policy.
            return Result.retry()
        }
    }
}
