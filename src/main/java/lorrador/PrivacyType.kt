package lorrador

/**
 * The kind of ID number a privacy rule finds; [category] is the rule's category name in the
 * privacy_rule data.
 */
enum class PrivacyType(val category: String?) {
    NONE(null),
    PASSPORT("passport"),
    RSDREG("rsdreg"),
    DRVLCN("drvlcn"),
}
