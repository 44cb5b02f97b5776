// Stand-in for the Hover library (io.mattcarroll.hover; not served): the overlay permission.
package io.mattcarroll.hover.b0;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class a {
    /** The system screen where the user lets the app draw over other apps. */
    public static Intent a(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    /** Whether the app may draw over other apps. */
    public static boolean b(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
