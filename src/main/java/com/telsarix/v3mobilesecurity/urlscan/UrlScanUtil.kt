package com.telsarix.v3mobilesecurity.urlscan

import android.content.Context
import com.telsarix.msgclient.StatusCodes
import com.telsarix.msgclient.ScanClient
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.remoteconfig.RemoteUtil

/**
 * URL 스캔 기능을 제공하는 유틸리티.
 *
 * 서버 설정, 안전 확인 API 호출, 비동기 스캔 기능을 제공합니다.
 */
class UrlScanUtil {

    private fun describeStagingOption(stagingOption: UrlScanConstants.SafeMessageStagingOption): String {
        val apply = stagingOption.getApplyValue()
        val targetVersionCode = stagingOption.getTargetVersionCodeValue()
        return "UrlScanUtil, SafeMessageStagingOption, apply: $apply, targetVersionCode: $targetVersionCode"
    }

    private fun describeHostOption(hostOption: UrlScanConstants.SafeMessageHostOption): String {
        return "host type: ${hostOption.getTypeValue()}"
    }

    /**
     * Remote Config 설정에 따라 ScanClient 인스턴스를 생성합니다.
     *
     * 스테이징 설정 또는 호스트 설정에 따라 호스트 타입을 지정합니다.
     */
    fun buildSafeMessageClient(ctx: Context): ScanClient {
        // Malformed JSON and a null parse result, which the !! turns into an exception, both fall
        // back to an option with neither staging nor host, so the default client is built.
        val safeMessageJson = RemoteUtil.getString("safemessage_option")
        val option = try {
            Gson().fromJson(
                safeMessageJson,
                UrlScanConstants.SafeMessageOption::class.java
            )!!
        } catch (e: Exception) {
            UrlScanConstants.SafeMessageOption(null, null)
        }

        // 스테이징 설정이 있으면 우선 적용
        val stagingOption = option.getStagingOption()
        if (stagingOption != null) {
            VmdLogger.debug { describeStagingOption(stagingOption) }
            val staging = stagingOption.getApplyValue()
            if (staging == true) {
                val versionCode = stagingOption.getTargetVersionCodeValue()
                // The build's version code is narrowed to Int. A missing targetVersionCode never
                // matches it.
                val campus = DeviceInfo().getVersionCode(ctx).toInt()
                if (versionCode == campus) {
                    val configName = UrlScanConstants.APP_ID
                    val hostName = "V3MobileSecurity"
                    // A matching staging option takes precedence over any host option.
                    return ScanClient(ctx, configName, hostName, 999)
                }
            }
        }

        // 호스트 설정 적용
        val hostOption = option.getHostOption()
        // Reached when staging is absent, not applied, or targets another version code.
        if (hostOption != null) {
            VmdLogger.debug { describeHostOption(hostOption) }
            val configName = UrlScanConstants.APP_ID
            val hostName = "V3MobileSecurity"
            val hostType = hostOption.getTypeValue()
            return ScanClient(ctx, configName, hostName, hostType)
        }

        return ScanClient(ctx, UrlScanConstants.APP_ID, "V3MobileSecurity")
    }

    /**
     * 주어진 URL의 안전 여부를 확인합니다 (코루틴 기반).
     *
     * suspend 함수이므로 코루틴 스코프 내에서 호출해야 합니다.
     *
     * @param context 안드로이드 컨텍스트
     * @param scanClient 스캔 클라이언트 (null이면 자동 생성)
     * @param url 확인할 URL
     * @return 첫 번째 검사 항목의 결과 코드, 실패 시 UrlScanConstants.STATUS_ERROR(-1)
     */
    suspend fun checkSafeMessage(context: Context, scanClient: ScanClient?, url: String): Int {
        val client = scanClient ?: buildSafeMessageClient(context)

        return try {
            // 첫 번째 시도
            val firstResponse = client.sendTokenRequest(url, null, null)

            // 응답 코드가 -1인지 확인
            val finalResponse = if ((firstResponse?.major ?: -1) == -1) {
                val errorCode = firstResponse?.minor ?: -1

                // 장치 재동기화가 필요한 오류인 경우
                if (StatusCodes.isUnregisteredCode(errorCode)) {
                    // 장치 해시 삭제 후 재전송
                    PreferenceStore.impl.putString(context, UrlScanConstants.DEVICE_HASH_KEY, null)

                    // 재전송
                    val syncResult = UrlScanUtil().syncDeviceHash(context)
                    if (syncResult == 0) {
                        // 재시도
                        client.sendTokenRequest(url, null, null)
                    } else {
                        firstResponse
                    }
                } else {
                    firstResponse
                }
            } else {
                firstResponse
            }

            // A non-zero code, an empty item list and an exception all map to STATUS_ERROR.
            if ((finalResponse?.major ?: -1) != 0) {
                UrlScanConstants.STATUS_ERROR
            } else {
                val result = finalResponse?.items?.firstOrNull()
                result?.getResultCode() ?: UrlScanConstants.STATUS_ERROR
            }
        } catch (e: Exception) {
            UrlScanConstants.STATUS_ERROR
        }
    }

    /**
     * 주어진 URL의 안전 여부를 비동기로 확인합니다 (callback 기반).
     *
     * suspend 함수를 코루틴으로 감싸서 별도 스레드에서 실행한 뒤 callback으로 결과를 전달합니다.
     *
     * @param context 안드로이드 컨텍스트
     * @param scanClient 스캔 클라이언트 (null이면 자동 생성)
     * @param url 확인할 URL
     * @param callback 스캔 완료 후 호출되는 콜백 (result: 결과 코드, url: 원본 URL)
     * @return 스캔 작업의 Job 객체 (취소 가능)
     */
    fun scanUrlAsync(
        context: Context, scanClient: ScanClient?, url: String,
        callback: ((Int, String) -> Unit)?,
    ): Job {
        // Each call makes its own scope, so only the returned Job can cancel the scan. A null
        // callback still runs it.
        return CoroutineScope(Dispatchers.IO).launch {
            val result = checkSafeMessage(context, scanClient, url)

            callback?.let {
                // The callback runs as a child of the same Job, so cancelling that Job can drop
                // the callback.
                launch(Dispatchers.Main) {
                    it(result, url)
                }
            }
        }
    }

    /**
     * 서버와 장치 정보를 동기화합니다.
     *
     * 로컬에 저장된 장치 해시와 현재 장치 정보의 해시가 다를 경우에만 서버에 전송합니다.
     *
     * 동기화 프로세스:
     * 1. RequestInfo 객체 생성 후 해시 계산
     * 2. 로컬 저장소의 devhash와 비교 (UrlScanConstants.DEVICE_HASH_KEY), 같으면 종료
     * 3. 네트워크 연결 여부 확인
     * 4. 서버로 전송
     * 5. 성공시 로컬 저장소에 새 해시 저장
     *
     * @param context 안드로이드 컨텍스트 (null이면 -1 반환)
     * @return UrlScanConstants.STATUS_OK(0, 성공), UrlScanConstants.STATUS_ERROR(-1, 실패)
     */
    suspend fun syncDeviceHash(context: Context?): Int {
        if (context == null) {
            return UrlScanConstants.STATUS_ERROR
        }

        val scanClient = buildSafeMessageClient(context)

        val prefs = PreferenceStore.impl
        val localDevHash = prefs.getString(context, UrlScanConstants.DEVICE_HASH_KEY, null)

        val socialAuthKey = FcmRegistration.getRegId(context)
        val requestInfo = scanClient.createRequestInfo(context, socialAuthKey)
        // The hash covers requestInfo's string form, so any change in it forces a resend.
        val currDevHash = CryptoUtils.sha1Hex(requestInfo.toString())

        // devhash가 동일하면 변경 없음
        if (localDevHash != null && localDevHash == currDevHash) {
            return UrlScanConstants.STATUS_OK
        }

        // 네트워크 확인
        if (!DeviceInfo().isNetworkConnected(context)) {
            return UrlScanConstants.STATUS_ERROR
        }

        // requestInfo 전송
        return try {
            val response = scanClient.sendRequestInfo(requestInfo)
            if (response?.major == 0) {
                // The hash is saved only on success, so a failed send is retried on the next call.
                prefs.putString(context, UrlScanConstants.DEVICE_HASH_KEY, currDevHash)
                UrlScanConstants.STATUS_OK
            } else {
                UrlScanConstants.STATUS_ERROR
            }
        } catch (e: Exception) {
            UrlScanConstants.STATUS_ERROR
        }
    }
}
