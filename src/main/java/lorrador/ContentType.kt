package lorrador

/** Where checked text comes from: message text, or text read off a picture. */
enum class ContentType {
    PLAINTEXT,
    PICTURE,
}
