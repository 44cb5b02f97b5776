package com.telsarix.v3mobilesecurity.main

/**
 * Kotlin 함수 참조(::)를 람다로 변환하는 래퍼 클래스
 */
internal class MenuActionReference(
    private val receiver: MainActivity
) : Function1<MainMenuItem, Unit> {
    /**
     * Keeps the activity for its whole lifetime and forwards each item unchanged.
     */
    override fun invoke(menuItem: MainMenuItem) {
        receiver.handleMenuClick(menuItem)
    }
}
