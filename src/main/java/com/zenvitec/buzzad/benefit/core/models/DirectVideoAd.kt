package com.zenvitec.buzzad.benefit.core.models

/** The answer to a direct (non-VAST) video's click; it carries nothing the SDK reads yet. */
class DirectVideoAd : VideoAd() {
    override fun toMap(): MutableMap<String, Any> = mutableMapOf()
}
