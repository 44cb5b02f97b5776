/*
 * Holds the shared notification id, the tag strings that tell notifications apart under that id,
 * the numeric notification codes, and the map from codes to tags. NotificationHelper posts and
 * cancels each notification by the pair of a tag and notificationId, and uses getTagForId to turn
 * a code into its tag.
 */
package com.telsarix.v3mobilesecurity.notimgr

class NotificationIds {
    companion object {
        /**
         * Every notification uses this id, so two notifications posted with the same tag replace
         * each other.
         */
        const val notificationId = 1105

        /**
         * Key of the extra put on the intent sent to NotificationIgnoreReceiver, naming the
         * notification being dismissed.
         */
        const val notiIdExtra = "noti.id"

        // Maps a notification code to its notification tag, or null when it has none.
        fun getTagForId(id: Int): String? {
            // Several codes share one tag: cancelling code 16 removes the safemessage.messagebox
            // notification whichever of codes 14 to 19 posted it. Codes -1, 6, 24, 25 and any
            // undefined number return null. No code leads to the boost or cleaner alert tags.
            return when (id) {
                0 -> NotificationTags.scanAll
                2 -> NotificationTags.threatsDetected
                4 -> NotificationTags.scanning
                7 -> NotificationTags.callBlock
                8 -> NotificationTags.guardGuide
                10 -> NotificationTags.urlScan
                11 -> NotificationTags.rtsOn
                12 -> NotificationTags.recommendUpdate
                13 -> NotificationTags.notice
                14, 15, 16, 17, 18, 19 -> NotificationTags.safemessageMessagebox
                20, 21, 22 -> NotificationTags.safemessageRealtime
                26 -> NotificationTags.dnd
                27 -> NotificationTags.privacyImage
                28 -> NotificationTags.privacyNotification
                29 -> NotificationTags.msgScanBlack
                30 -> NotificationTags.weakScanResult
                else -> null
            }
        }
    }

    /**
     * NotificationHelper writes "dnd" and "msg_scan.black" as literals rather than using these
     * constants. Renaming those two here alone does not change what it posts or cancels.
     */
    class NotificationTags {
        companion object {
            const val scanAll = "scan.all"
            const val threatsDetected = "threats.detected"
            const val scanning = "scanning"
            const val callBlock = "call.block"
            const val guardGuide = "guard.guide"
            const val rtsOn = "rts.on"
            const val recommendUpdate = "recommend.update"
            const val notice = "notice"
            const val safemessageMessagebox = "safemessage.messagebox"
            const val safemessageRealtime = "safemessage.realtime"
            const val urlScan = "url.scan"
            const val featureAlertBoost = "feature_alert_boost"
            const val featureAlertCleaner = "feature_alert_cleaner"
            const val dnd = "dnd"
            const val privacyImage = "privacy.image"
            const val privacyNotification = "privacy.notification"
            const val msgScanBlack = "msg_scan.black"
            const val weakScanResult = "weak_scan_result"
        }
    }

    /**
     * These are the codes that getTagForId accepts and that NotificationHelper passes as
     * PendingIntent arguments. Each constant's name gives its value.
     */
    class NotificationCodes {
        companion object {
            const val codeNegOne = -1
            const val code0 = 0
            const val code2 = 2
            const val code4 = 4
            const val code6 = 6
            const val code7 = 7
            const val code8 = 8
            const val code10 = 10
            const val code11 = 11
            const val code12 = 12
            const val code13 = 13
            const val code14 = 14
            const val code15 = 15
            const val code16 = 16
            const val code17 = 17
            const val code18 = 18
            const val code19 = 19
            const val code20 = 20
            const val code21 = 21
            const val code22 = 22
            const val code24 = 24
            const val code25 = 25
            const val code26 = 26
            const val code27 = 27
            const val code28 = 28
            const val code29 = 29
            const val code30 = 30
        }
    }
}
