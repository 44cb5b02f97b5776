package app.contentaccess;

import androidx.annotation.NonNull;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public interface ContentAccessor {

    @NonNull
    Context getContext();

    @NonNull
    ContentResolver getContentResolver2();

    void notifyChange(@NonNull Uri uri, int flags);

    /**
     * Unlike notifyChange, this variant also takes a user handle alongside the flags, so callers
     * pass both values.
     */
    void notifyChangeWithFlags(@NonNull Uri uri, int userHandle, int flags);

    void setNotifyFlags(boolean notifyDescendants, int notifyForDescendantsFlags, int observerFlags);

    void registerObserver(boolean notifyForDescendants, @NonNull Uri uri);

    void unregisterObserver(boolean notifyForDescendants, @NonNull Uri uri);

}
