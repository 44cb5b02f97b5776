package com.zenvitec.dagger.base

/**
 * 공유되어야 되는 객체를 로컬에 저장하기 위한 map
 */
object Injection {
    /**
     * Process-wide map keyed by string. Values are held as Any, so readers must cast.
     */
    val providerMap = mutableMapOf<String, Any>()
}
