package com.telsarix.v3mobilesecurity.main

/**
 * Kotlin 함수 참조(::)를 람다로 변환하는 래퍼 클래스
 */
internal class OnClickedNewFunctionReference(
    private val receiver: MainActivity
) : Function0<Unit> {
    /**
     * Keeps the activity for its whole lifetime and forwards every call to openIxroLix.
     */
    override fun invoke() {
        receiver.openIxroLix()
    }
}
