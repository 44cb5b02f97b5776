/*
 * Pairs a ResultCode with the raw server error code, which stays -1 unless the caller gives one.
 */
package ixrolix.dto

data class ResultDto(
    val result: ResultCode,
    val serverErrorCode: Int = -1,
) {
    override fun toString(): String {
        return "IxroLixResultDto(" +
                "result=$result, " +
                "serverErrorCode=$serverErrorCode" +
                ")"
    }
}
