package com.zenvitec.buzzad.benefit.core.models

/**
 * The creative of an ad, one subclass per creative type the reward server names in its "type"
 * field (see [Ad.creativeOf]).
 */
abstract class Creative {
    /** The kind of media a creative plays; a video request names the one it asks for. */
    enum class Type { VAST, IMAGE }

    /** The media kind of a video creative; none for the others. */
    open val type: Type? get() = null

    /** Where a click on the creative goes; none for creatives without their own click. */
    open val clickUrl: String? get() = null
}
