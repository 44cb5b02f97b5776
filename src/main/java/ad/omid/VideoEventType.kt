package ad.omid

/** The video ad events an OMID video session is told of. */
enum class VideoEventType {
    IMPRESSION,
    CLICK,
    ERROR,
    VD_PAUSE,
    VD_RESUME,
    VD_SKIP,
    VD_BUFFER_START,
    VD_BUFFER_END,
    VD_1Q,
    VD_MID,
    VD_3Q,
    VD_COMPLETE,
    VD_FULLSCREEN,
    VD_NORMAL,
    VD_VOLUME_CHANGE,
}
