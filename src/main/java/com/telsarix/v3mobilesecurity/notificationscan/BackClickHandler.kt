/*
 * Click callback that ignores the clicked View and calls onBackPressed on the activity it holds.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.view.View
import kotlin.jvm.internal.Lambda

// 클릭 시 뒤로 가기
internal class BackClickHandler(private val activity: SafeWindowActivity) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.onBackPressed()
    }
}
