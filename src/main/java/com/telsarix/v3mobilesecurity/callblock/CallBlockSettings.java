/*
 * Holds the preference keys, cause codes and hidden-number labels used by the call blocker, and
 * wraps reads and writes of the block settings in PreferenceStore. Cause codes are turned into
 * user-facing text by getCauseMessage: the negative codes have fixed strings, and any other code
 * indexes a string array. The block counter is shared with the blocker, which bumps it after each
 * ended call. The unknown-caller alert is also gated by the overlay permission on newer platforms.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.notimgr.CallBlockNotifier;

public class CallBlockSettings {

    /**
     * Stored preference keys, used as they are spelled here; renaming one makes values already
     * saved under the old key unreadable.
     */
    public static final String PREF_CLIR_BLOCK = "prefer_clir_block";
    public static final String PREF_NONE_CONTACT = "prefer_none_contact";
    public static final String PREF_INTERNATIONAL_BLOCK = "prefer_international_block";
    public static final String PREF_UNKNOWN_ALERT = "prefer_unknwon_alert";
    public static final String PREF_CB_COUNT = "perfer_cb_cnt";

    /**
     * Labels that isHiddenNumber compares against, ignoring case, to treat a caller ID as
     * withheld.
     */
    public static final String UNAVAILABLE = "Unavailable";
    public static final String ANONYMOUS = "Anonymous";
    public static final String RESTRICTED = "Restricted";

    /**
     * Returned by the blocker when no rule matched, so the call is left ringing.
     */
    public static final int CODE_UNKNOWN = 101;

    /**
     * Negative codes name built-in block rules; non-negative codes come from stored usage records
     * and are used as array indexes.
     */
    public static final int CAUSE_CLIR = -2;
    public static final int CAUSE_INTERNATIONAL = -3;
    public static final int CAUSE_PREFIX = -4;
    public static final int CAUSE_NONE_CONTACT = -5;
    public static final int CAUSE_UNKNOWN = -1;

    public static final long DELAY_SHORT_MS = 300;
    public static final long DELAY_LONG_MS = 300;

    /**
     * Zeroes the counter and also clears the notifier's state, so both stay in step.
     */
    public static void resetCallCount(Context ctx) {
        PreferenceStore.putInt(ctx, PREF_CB_COUNT, 0);
        CallBlockNotifier.Companion.getInstance().clear(ctx);
    }

    /**
     * For any code other than CAUSE_UNKNOWN, the code must be a valid index into
     * call_block_causes; for example, category 0 picks the first entry.
     */
    private static String getDefaultCauseText(Context ctx, int code) {
        if (code == CAUSE_UNKNOWN) return ctx.getResources().getString(R.string.call_block_cause_unknown);

        String[] causes = ctx.getResources().getStringArray(R.array.call_block_causes);
        return causes[code];
    }

    /**
     * The four rule causes map to their own strings; every other code, including stored record
     * categories, falls through to the array lookup.
     */
    public static String getCauseMessage(Context ctx, int code) {
        String result;
        switch (code) {
            case CAUSE_CLIR:
                result = ctx.getString(R.string.call_block_cause_clir);
                break;
            case CAUSE_INTERNATIONAL:
                result = ctx.getString(R.string.call_block_cause_international);
                break;
            case CAUSE_PREFIX:
                result = ctx.getString(R.string.call_block_cause_prefix);
                break;
            case CAUSE_NONE_CONTACT:
                result = ctx.getString(R.string.call_block_cause_none_contact);
                break;
            default:
                result = getDefaultCauseText(ctx, code);
                break;
        }
        return result;
    }

    public static int getCallCount(Context ctx) {
        return PreferenceStore.getInt(ctx, PREF_CB_COUNT, 0);
    }

    /**
     * On N_MR1 and later, the report dialog needs overlay permission, so this returns false
     * without it whatever the preference says; otherwise the preference defaults to true when
     * unset.
     */
    public static boolean isUnknownAlertEnabled(Context ctx) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (Settings.canDrawOverlays(ctx)) {
                result = PreferenceStore.getBoolean(ctx, PREF_UNKNOWN_ALERT, true);
            } else {
                result = false;
            }
        } else {
            result = PreferenceStore.getBoolean(ctx, PREF_UNKNOWN_ALERT, true);
        }
        return result;
    }

    public static boolean isNoneContactEnabled(Context ctx) {
        return PreferenceStore.getBoolean(ctx, PREF_NONE_CONTACT, false);
    }

    public static void enableUnknownAlert(Context ctx) {
        PreferenceStore.putBoolean(ctx, PREF_UNKNOWN_ALERT, true);
    }

}
