/*
 * Wraps a scan SDK client for email leak detection: submitting an email, sending and verifying an
 * OTP, and fetching leak items. The callback methods run the SDK call on the IO dispatcher and
 * deliver the result on Main, while fetchLeaks suspends instead. A mock flag replaces every call
 * with canned success results.
 */
package com.telsarix.v3mobilesecurity.ixrolix.network

import android.content.Context
import com.telsarix.msgclient.ScanClient
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixEmail
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import ixrolix.dto.OtpResultDto
import ixrolix.dto.ResultCode
import ixrolix.dto.ResultDto
import ixrolix.dto.ScanItemDto
import ixrolix.dto.ScanResultDto
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IxroLixClient(context: Context) {
    /**
     * The client is built once per instance, and the fixed token is set before any request is
     * made.
     */
    private val client: ScanClient = UrlScanUtil().buildSafeMessageClient(context).apply {
        setToken("10011")
    }
    /**
     * When true, each method returns synthetic success results without calling the SDK.
     */
    private var mockMode = false
    fun submitData(data: IxroLixEmail, result: (ResultDto) -> Unit) {
        if (mockMode) {
            // The mock path calls the callback synchronously on the caller's thread, whereas the
            // real path posts it to Main.
            return result(ResultDto(ResultCode.SUCCEED, -1))
        }

        CoroutineScope(Dispatchers.Main).launch {
            // SDK 네트워크 요청 시 IO Thread 에서 수행 되도록
            val ret = withContext(Dispatchers.IO) {
                val brResult = client.queryLeakage(data.email, data.registeredMillis)
                // A null SDK response throws here inside the coroutine, so the callback is never
                // invoked.
                brResult!!.toBasicResult()
            }
            result(ret)
        }
    }

    //유출탐지 - OTP 인증번호 발송
    fun checkEmail(email: String, result: (OtpResultDto) -> Unit) {
        if (mockMode) {
            // The mock OTP result uses 100 and the current time as its extra fields.
            return result(OtpResultDto(ResultCode.SUCCEED, -1, 100, System.currentTimeMillis()))
        }

        CoroutineScope(Dispatchers.Main).launch {
            // SDK 네트워크 요청 시 IO Thread 에서 수행 되도록
            val ret = withContext(Dispatchers.IO) {
                val result = client.checkLeakage(email)
                result!!.toDetailedResult()
            }
            result(ret)
        }
    }

    //유출탐지 - OTP 인증번호 확인
    fun verifyOtp(email: String, otp: String, timeout: Long, result: (ResultDto) -> Unit) {
        if (mockMode) {
            return result(ResultDto(ResultCode.SUCCEED, -1))
        }

        CoroutineScope(Dispatchers.Main).launch {
            // SDK 네트워크 요청 시 IO Thread 에서 수행 되도록
            val ret = withContext(Dispatchers.IO) {
                val result = client.fetchLeakage(email, otp, timeout)
                result!!.toBasicResult()
            }
            result(ret)
        }
    }

    /**
     * Returns the result directly instead of through a callback, and the mock branch also runs on
     * IO.
     */
    suspend fun fetchLeaks(data: IxroLixEmail, timeout: Long): ScanResultDto {
        return withContext(Dispatchers.IO) {
            if (mockMode) {
                val timetag = System.currentTimeMillis()
                // Random parity picks either an empty list or three sample items, so callers see
                // both the no-leak and leak cases.
                val (type, list) = if (Random.nextInt() % 2 == 0) {
                    ResultCode.SUCCEED to listOf<ScanItemDto>()
                } else {
                    ResultCode.SUCCEED to listOf(
                        ScanItemDto("user@mail.example", "abc0${timetag}", "https://sample.com/${timetag}", timetag - 10000, timetag - 10000),
                        ScanItemDto("user@mail.example", "abc0${timetag}", "https://sample.com/example", timetag - 10000, timetag - 10000),
                        ScanItemDto("user@mail.example", "abc1${timetag}", "https://sample.com/example", timetag - 10000, timetag - 10000),
                    )
                }
                return@withContext ScanResultDto(
                    type,
                    -1,
                    list
                )
            }
            val brResult =
                client.fetchLeakageItems(data.email, data.registeredMillis, timeout.takeIf { it >= 0 })
            return@withContext brResult!!.toItemsResult()
        }
    }
}
