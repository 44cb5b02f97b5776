/*
 * Maps a LeakageResult to one of three result DTOs: status only, status with timeout and
 * last-updated values, or status with scan items. A major of 0 means success, and any other major
 * maps minor through ResultCode.fromServerErrorCode. In every case minor is passed on as the raw
 * server code.
 */
package com.telsarix.v3mobilesecurity.ixrolix.network

import com.telsarix.msgclient.LeakageResult
import ixrolix.dto.OtpResultDto
import ixrolix.dto.ResultCode
import ixrolix.dto.ResultDto
import ixrolix.dto.ScanItemDto
import ixrolix.dto.ScanResultDto

fun LeakageResult.toDetailedResult(): OtpResultDto {
    val result = if (major == 0) ResultCode.SUCCEED else ResultCode.fromServerErrorCode(minor)
    return OtpResultDto(result, minor, timeout, lastUpdated)
}

fun LeakageResult.toBasicResult(): ResultDto {
    val result = if (major == 0) ResultCode.SUCCEED else ResultCode.fromServerErrorCode(minor)
    return ResultDto(result, minor)
}

fun LeakageResult.toItemsResult(): ScanResultDto {
    val result = if (major == 0) ResultCode.SUCCEED else ResultCode.fromServerErrorCode(minor)
    // Items are copied field by field, even when the result is not a success.
    val scanItems = items.map { item ->
        ScanItemDto(
            email = item.address,
            password = item.pw,
            url = item.url,
            firstSeen = item.firstSeen,
            lastSeen = item.lastSeen
        )
    }
    return ScanResultDto(result, minor,scanItems)
}
