/*
 * Holds fixed build constants; as static final literals, they are inlined into any code that reads
 * them.
 */
package firebase.ktx;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE =
            "com.google.firebase.ktx";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_TAG = "unspecified";
}
