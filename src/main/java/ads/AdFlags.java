/*
 * Names the two int flag values: FLAG_OFF is 0 and FLAG_ON is 1.
 */
package ads;

import androidx.annotation.NonNull;

public final class AdFlags {

    @NonNull
    public static final AdFlags INSTANCE = new AdFlags();
    private AdFlags() {}

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
}
