/*
 * Links client results to the messaging client's ErrorCode values, and both lookups turn a name or
 * a raw server integer back into a ResultCode, else FAILED.
 */
package ixrolix.dto

import com.telsarix.msgclient.StatusCodes.CodeUtils.ErrorCode

enum class ResultCode(val serverCode: ErrorCode?) {
    /**
     * With no server code here, fromServerErrorCode never matches SUCCEED or FAILED.
     */
    SUCCEED(null),
    FAILED(null),

    EMAIL_FORMAT_UNSUITABLE(ErrorCode.EMAIL_FORMAT_UNSUITABLE),
    OTP_VERIFICATION_FAILED(ErrorCode.OTP_VERIFICATION_FAILED),
    NETWORK_ERROR(ErrorCode.NETWORK_ERROR),
    UNREGISTERED_EMAIL(ErrorCode.UNREGISTERED_EMAIL),

    UNREGISTERED_DEVICE(ErrorCode.UNREGISTERED_DEVICE),

    INVALID_TIMESTAMP(ErrorCode.TIMESTAMP_ERROR),

    NETWORK_TIMEOUT(ErrorCode.NETWORK_TIMEOUT),

    ;

    val serverErrorCode: Int?
        get() {
            return serverCode?.code
        }


    companion object {
        fun fromName(name: String): ResultCode {
            // The match is case-sensitive, so "succeed" yields FAILED.
            return entries.firstOrNull { it.name == name } ?: FAILED
        }

        fun fromServerErrorCode(code: Int): ResultCode {
            // If two ErrorCodes share a code, the first entry in declaration order wins.
            return entries.firstOrNull { it.serverErrorCode == code } ?: FAILED
        }
    }
}
