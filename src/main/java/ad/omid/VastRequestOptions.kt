package ad.omid

/** The slots type an ad's extras name: how several native ads are laid out in one slot. */
enum class VastRequestOptions {
    SLIDE_HORIZONTAL_1,
    COLLECTION_2,
}
