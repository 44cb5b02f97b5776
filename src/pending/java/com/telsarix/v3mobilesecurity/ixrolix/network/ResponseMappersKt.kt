package com.telsarix.v3mobilesecurity.ixrolix.network

import com.telsarix.msgclient.LeakageResult
import ixrolix.dto.OtpResultDto
import ixrolix.dto.ResultCode
import ixrolix.dto.ResultDto
import ixrolix.dto.ScanItemDto
import ixrolix.dto.ScanResultDto

fun LeakageResult.toDetailedResult(): OtpResultDto {
    // Status 0 is success whatever the server code is; any other status is mapped from
    // serverErrorCode.
    val result = if (status == 0) ResultCode.SUCCEED else ResultCode.fromServerCode(serverErrorCode)
    return OtpResultDto(result, serverErrorCode, timeout, lastUpdated)
}

fun LeakageResult.toBasicResult(): ResultDto {
    // Same status mapping as toDetailedResult, but timeout and lastUpdated are dropped.
    val result = if (status == 0) ResultCode.SUCCEED else ResultCode.fromServerCode(serverErrorCode)
    return ResultDto(result, serverErrorCode)
}

fun LeakageResult.toItemsResult(): ScanResultDto {
    val result = if (status == 0) ResultCode.SUCCEED else ResultCode.fromServerCode(serverErrorCode)
    // Items are copied field by field, so an empty items list gives an empty scan list.
    val scanItems = items.map { item ->
        ScanItemDto(
            addressText = item.addressText,
            pwText = item.pwText,
            urlText = item.urlText,
            firstSeenValue = item.firstSeenValue,
            lastSeenValue = item.lastSeenValue
        )
    }
    return ScanResultDto(result, serverErrorCode,scanItems)
}
