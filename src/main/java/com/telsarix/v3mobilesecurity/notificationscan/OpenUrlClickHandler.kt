/*
 * Click callback that ignores the clicked View and passes its stored activity and url to
 * SafeWindowActivity.openIntentUrlFor.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.view.View
import kotlin.jvm.internal.Lambda

// 클릭 시 URL 열기
internal class OpenUrlClickHandler(private val activity: SafeWindowActivity, private val url: String) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        SafeWindowActivity.openIntentUrlFor(activity, url)
    }
}
