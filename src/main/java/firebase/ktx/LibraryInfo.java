/*
 * Exposes one constant string, which is inlined into any code that reads it.
 */
package firebase.ktx;

import androidx.annotation.NonNull;

public final class LibraryInfo {

    @NonNull
    public static final String libraryName = "fire-core-ktx";
}
