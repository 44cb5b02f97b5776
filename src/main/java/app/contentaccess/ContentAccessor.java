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

    void onBackupDone(@NonNull Uri uri, int contactCount);

    /**
     * Unlike onBackupDone, this also takes the count of contacts imported, so callers
     * pass both values.
     */
    void onRestoreDone(@NonNull Uri uri, int contactCount, int importedCount);

    void onTaskProgress(boolean isBackup, int progress, int total);

    void onTaskFailed(boolean isBackup, @NonNull Uri uri);

    void onTaskCancelled(boolean isBackup, @NonNull Uri uri);

}
