package com.telsarix.v3mobilesecurity.notificationscan.data

/**
 * Remote-config filter of the message scan: the packages whose notifications are scanned.
 */
data class MsgScanFilter(val packageList: List<String>? = null)
