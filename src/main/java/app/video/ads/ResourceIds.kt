package app.video.ads

/** The video player's resources, under the names the time bar and the reward video overlay read them by. */
object ResourceIds {
    object styleable {
        @JvmField val atvp_timeBar: IntArray = R.styleable.atvp_timeBar
        val atvp_timeBarPlayedColor = R.styleable.atvp_timeBar_atvp_timeBarPlayedColor
        val atvp_timeBarBufferedColor = R.styleable.atvp_timeBar_atvp_timeBarBufferedColor
        val atvp_timeBarUnplayedColor = R.styleable.atvp_timeBar_atvp_timeBarUnplayedColor
        val atvp_timeBarHeight = R.styleable.atvp_timeBar_atvp_timeBarHeight
        val atvp_timeBarCornerRadius = R.styleable.atvp_timeBar_atvp_timeBarCornerRadius
    }

    object string {
        val muted_content_description = R.string.muted_content_description
        val unmuted_content_description = R.string.unmuted_content_description
    }

    object color {
        val atvp_default_color_videoPlayedTimeBar = R.color.atvp_default_color_videoPlayedTimeBar
        val atvp_default_color_videoBufferedTimeBar = R.color.atvp_default_color_videoBufferedTimeBar
        val atvp_default_color_videoUnplayedTimeBar = R.color.atvp_default_color_videoUnplayedTimeBar
    }
}
