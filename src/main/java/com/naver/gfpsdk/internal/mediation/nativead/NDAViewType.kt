package com.naver.gfpsdk.internal.mediation.nativead

/** A template type of the NDA ads: the key the ad's style names and the layout it inflates. */
interface NDAViewType {
    val visualKey: String
    val version: Int
}
