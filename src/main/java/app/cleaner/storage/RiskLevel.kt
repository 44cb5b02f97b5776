package app.cleaner.storage

/**
 * Level picked in the similar-photo sheet of CleanerMainActivity. type is the largest hash
 * distance (bits of the 64-bit image hash) at which two photos count as similar.
 */
enum class RiskLevel(val type: Int) {
    LOW(5),
    MIDDLE(10),
    HIGH(15)
}
