package app.detect;

import android.content.Context;

/** Handles a harmful URL: opens the redirect (warning) page in place of it. */
public interface Blocker {
    void onRedirect(Context context, String redirectUrl);
}
