/*
 * Holds a pop-up ad's display values: close delay, position, interval, close-button size and
 * margin, and whether a backdrop and close button are shown.
 */
package com.zenrovel.pointhome.advertise

data class PopADSetting(
    val closeDelay: Long,
    val positionX: Int,
    val positionY: Int,
    val interval: Int,
    val closeButtonSize: Int,
    val closeButtonMargin: Int,
    val backdrop: Boolean,
    val closeButton: Boolean
)
