/*
 * Carries an OTP request outcome: a ResultCode, a server error code left at -1 unless given, the
 * OTP validity in seconds and a base time in milliseconds.
 */
package ixrolix.dto

data class OtpResultDto(
    val result: ResultCode,
    val serverErrorCode: Int = -1,
    val otpValidationSec: Int,
    val baseTimeMillis: Long,
) {
    override fun toString(): String {
        return "IxroLixOtpResultDto(" +
                "result=$result, " +
                "serverErrorCode=$serverErrorCode, " +
                "otpValidationSec=$otpValidationSec, " +
                "baseTimeMillis=$baseTimeMillis" +
                ")"
    }
}
