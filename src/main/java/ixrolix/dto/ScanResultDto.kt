/*
 * Holds a leak scan outcome with its items and turns those items into IxroLixLeak objects.
 */
package ixrolix.dto

import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixLeak

data class ScanResultDto(
    val result: ResultCode,
    val serverErrorCode: Int = -1,
    val list: List<ScanItemDto>,
) {
    /**
     * Keeps list order and yields an empty list when there are no items; every leak gets the same
     * baseTime and the fixed flags false and true.
     */
    fun toItemList(baseTime: Long): List<IxroLixLeak> {
        return list.map { item ->
            IxroLixLeak(
                item.firstSeen,
                item.lastSeen,
                item.email,
                item.url,
                false,
                item.password,
                baseTime,
                true
            )
        }
    }

    override fun toString(): String {
        return "IxroLixScanResultDto(" +
                "result=$result, " +
                "serverErrorCode=$serverErrorCode, " +
                "list=${list}" +
                ")"
    }
}
