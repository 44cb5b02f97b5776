package com.zenvitec.buzzad.benefit.core.models

/** The reward data of a video ad that its click answers with. */
abstract class VideoAd {
    /** The fields, for the event log. */
    abstract fun toMap(): MutableMap<String, Any>
}
