package deviceinfo

/**
 * Any field may be absent, so callers must handle null from every getter.
 */
interface AppInfo {
    val installerPackageName: String?

    val name: String?

    val packageName: String?

    val version: String?
}
