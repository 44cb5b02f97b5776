// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fennera.manager.SpManager;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public final class CommonUtils {
    private CommonUtils() {}

    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("adid", SpManager.getString(context, "Key.ADID"));
        return params;
    }

    /** No ad server: reports no fill (on the main thread). */
    public static void getFenneraAdData(Context context, String unitId, Map<String, String> params, boolean isBanner,
                                        int imageSizeLimit, boolean isNative, iFenneraCommonAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoadedFenneraAdData(false, null, "No fill"));
    }

    public static String getBaconAdData(Context context) {
        return "";
    }

    public static boolean isActivityVisible(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && !((Activity) c).isFinishing();
    }

    public static String getParameter(String url, String name) {
        try {
            String v = Uri.parse(url).getQueryParameter(name);
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCommaNumeric(String number) {
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    public static void setApFrequency(Context context, String siteCode) {
        SpManager.setLong(context, "Key.AP_FREQUENCY_" + siteCode, System.currentTimeMillis());
    }

    /** The colour of the bitmap's centre pixel. */
    public static int setPalette(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
