// Stand-in for Firebase Dynamic Links' resolved link (not served here): holds a deep link URI.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link, or null. */
    public Uri getLink() {
        return link;
    }
}
