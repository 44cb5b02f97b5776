/*
 * Formats a logged notification's timestamp as display text, using the fragment's context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.NotificationLogModel

/*
 * 시간 포맷팅 도우미
 */
internal class LogTimeLoader(
    private val fragment: NotificationScanLogFragment,
    private val item: NotificationLogModel
) {
    /**
     * Creates a new AppHelper on each call and hands it the item's time.
     */
    fun load(): String = AppHelper().formatDateTime(fragment.context, item.time)
}
