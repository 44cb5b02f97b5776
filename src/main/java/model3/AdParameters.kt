package model3

/** The AdParameters element of a VAST Linear or companion. */
interface AdParameters {
    val xmlEncoded: Boolean?
    val metaData: String?
}
