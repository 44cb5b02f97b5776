package media.scan

/**
 * Which part of the privacy scan opens first: NONE the scan screen as is, IMAGE the image scan,
 * TEXT the message (SMS) detail. Passed by name in the launch intent.
 */
enum class ShowType {
    NONE,
    IMAGE,
    TEXT
}
