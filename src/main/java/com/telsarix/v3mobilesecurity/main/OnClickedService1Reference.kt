package com.telsarix.v3mobilesecurity.main

/**
 * Kotlin 함수 참조(::)를 람다로 변환하는 래퍼 클래스
 */
internal class OnClickedService1Reference(
    private val receiver: MainActivity
) : Function0<Unit> {
    /**
     * Keeps the activity for its whole lifetime and forwards every call to openHelpSeq1450.
     */
    override fun invoke() {
        receiver.openHelpSeq1450()
    }
}
