package model3

/** The VideoClicks element of a VAST Linear. */
interface VideoClicks {
    val clickThrough: String?
    val clickTrackings: List<String>
    val customClicks: List<String>
}
