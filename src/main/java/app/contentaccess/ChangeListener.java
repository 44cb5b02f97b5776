/*
 * Callbacks for a changed URI, a toggled state and a dismissal.
 */
package app.contentaccess;

import androidx.annotation.Nullable;

import android.net.Uri;

public interface ChangeListener {

    void onUriChanged(@Nullable Uri uri);

    void onToggle(boolean state);

    void onDismiss();

}
