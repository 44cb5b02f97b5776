// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

import android.content.Context;

/** HTML pages that load the ad server's script ads; the stand-in pages load no script. */
public final class SciptSource {
    private SciptSource() {}

    public static String makeScriptHtml(Context context, String unitId, String size) {
        return "<html><body></body></html>";
    }

    public static String makeSplitScriptHtml(Context context, String dataUnitId, String[] splitDataUnit) {
        return "<html><body></body></html>";
    }
}
