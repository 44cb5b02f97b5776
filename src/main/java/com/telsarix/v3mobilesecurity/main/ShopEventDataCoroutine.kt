package com.telsarix.v3mobilesecurity.main

import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr

/**
 * Shop 이벤트 데이터 로드 코루틴 (suspending)
 */
internal suspend fun shopEventDataCoroutine(mainActivity: MainActivity): Pair<Boolean, String?> {
    // Creates a new manager on each call and returns loadEventData's pair unchanged.
    return TelsarixShopEventMgr().loadEventData(mainActivity)
}
