package ad.omid

/** How a media option lays its items out: pages side by side, a vertical list, or one horizontal line. */
enum class Orientation {
    HORIZONTAL,
    VERTICAL,
    HORIZONTAL_LINE,
}
