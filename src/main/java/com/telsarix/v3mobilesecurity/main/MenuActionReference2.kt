package com.telsarix.v3mobilesecurity.main

/**
 * Kotlin 함수 참조(::)를 람다로 변환하는 래퍼 클래스
 */
internal class MenuActionReference2(
    private val receiver: MainActivity
) : Function1<MainMenuItem, Unit> {
    /**
     * Same forwarding as MenuActionReference, with the same activity lifetime.
     */
    override fun invoke(menuItem: MainMenuItem) {
        receiver.handleMenuClick(menuItem)
    }
}
