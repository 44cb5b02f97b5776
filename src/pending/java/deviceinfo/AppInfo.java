package deviceinfo;

import androidx.annotation.Nullable;

/**
 * Any field may be absent, so callers must handle null from every getter.
 */
public interface AppInfo {
    @Nullable
    String getId();

    @Nullable
    String getName();

    @Nullable
    String getPackageName();

    @Nullable
    String getVersion();
}
