/*
 * Decides whether an incoming number should be blocked and, if so, tries to end the call, then
 * notifies, logs, counts and broadcasts the result. getBlockReason checks the rules in a fixed
 * order against the preferences and the report database. blockCall then tries ending the call
 * through TelecomManager, then the hidden ITelephony interface, then an IMS service, stopping at
 * the first that succeeds. Static state is shared with CallStateTracker: tryBeginCheck debounces
 * repeated ringing events, and pendingNumber carries an unblocked number from ringing to idle.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.annotation.SuppressLint;

import model2.CallBlockModel;
import model2.TwoNumberModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.EventLogger;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper;
import com.android.internal.telephony.ITelephony;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Method;
import java.util.List;

public class CallBlocker {

    /**
     * Debounce flag; it is set by tryBeginCheck and cleared by resetRunnable after
     * CALLBACK_DELAY_MS.
     */
    private static boolean isScheduled = false;
    private static Runnable resetRunnable = CallBlocker::resetScheduled;
    private static Handler handler = new Handler();
    /**
     * Number of the last ringing call that was not blocked, read when the phone goes idle to offer
     * a report; null means nothing is pending.
     */
    private static String pendingNumber = null;
    private static final int CALLBACK_DELAY_MS = 600;

    @SuppressLint({"MissingPermission", "NewApi"})
    public static int blockCall(Context ctx, String phoneNumber) {
        boolean callEnded = false;
        // The reason is returned even when ending the call fails, so callers see a rule match
        // rather than the outcome.
        int reason = getBlockReason(ctx, phoneNumber);

        if (reason != CallBlockSettings.CODE_UNKNOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    try {
                        callEnded = telecomManager.endCall();
                    } catch (Exception e) {
                        callEnded = false;
                    }
                }
            } else {
                // This branch only runs below P, so this test admits just O_MR1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    try {
                        TelecomManager telecomManager = (TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            callEnded = telecomManager.endCall();
                        }
                    } catch (Exception e) {
                        callEnded = false;
                    }
                }

                // Fall back to the hidden ITelephony interface via reflection
                if (!callEnded) {
                    try {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        Method getITelephony = Class.forName(telephonyManager.getClass().getName())
                                .getDeclaredMethod("getITelephony");
                        // callEnded becomes true only if reflection and endCall complete without
                        // throwing.
                        if (getITelephony != null) {
                            getITelephony.setAccessible(true);
                            ITelephony iTelephony = (ITelephony) getITelephony.invoke(telephonyManager);
                            iTelephony.endCall();
                        }
                        callEnded = true;
                    } catch (Exception e) {
                    }
                }

                // Last resort: vendor IMS telephony service
                if (!callEnded) {
                    try {
                        Class<?> iimsClass = Class.forName("com.sec.android.internal.ims.IIMSTelephony$Stub");
                        callEnded = endImsCall(ctx, iimsClass);
                    } catch (Exception e) {
                        callEnded = false;
                    }
                }
            }
        }

        // Everything below runs only when some method reported the call as ended.
        if (callEnded) {
            NotificationHelper notifHelper = new NotificationHelper();
            String contactName = CallBlockNames.getDisplayName(ctx, phoneNumber);
            String causeMessage = CallBlockSettings.getCauseMessage(ctx, reason);

            // A withheld caller has no number to show, so the notification gets null and the log
            // records the CLIR cause text in place of the number.
            if (reason == CallBlockSettings.CAUSE_CLIR) {
                notifHelper.scheduleDelayedNotification(ctx, null, contactName, causeMessage);
                phoneNumber = ctx.getString(R.string.call_block_cause_clir);
            } else {
                notifHelper.scheduleDelayedNotification(ctx, phoneNumber, contactName, causeMessage);
            }

            new EventLogger().addBlockLog(reason, phoneNumber);

            // Bumps the counter that getCallCount reads and resetCallCount zeroes.
            PreferenceStore.addInt(ctx, CallBlockSettings.PREF_CB_COUNT, 0, 1);

            // Tells the main screen's local receiver, with data type 3, that a block happened.
            Intent broadcast = new Intent("ACTION_MAIN_LOCAL_RECEIVER");
            broadcast.putExtra("RECEIVER_DATA_TYPE", 3);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadcast);
        }

        return reason;
    }

    /**
     * Looks up the imsphone binder through ServiceManager.checkService, wraps it with the stub's
     * asInterface, and calls endCall, all by reflection; any failure along the way returns false.
     */
    private static boolean endImsCall(Context ctx, Class<?> iimsTelephonyStubClass) {
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> serviceManagerClass = classLoader.loadClass("android.os.ServiceManager");
            Method checkServiceMethod = serviceManagerClass.getMethod("checkService", new Class[]{String.class});
            Object imsServiceBinder = checkServiceMethod.invoke(null, new Object[]{"imsphone"});
            Method asInterfaceMethod = iimsTelephonyStubClass.getMethod("asInterface", new Class[]{IBinder.class});
            Object iimsTelephony = asInterfaceMethod.invoke(null, new Object[]{imsServiceBinder});
            iimsTelephony.getClass().getMethod("endCall", new Class[0])
                    .invoke(iimsTelephony, new Object[0]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPendingNumber() {
        return pendingNumber;
    }

    /**
     * Null, empty, or one of the three carrier labels (ignoring case) counts as a withheld caller
     * ID.
     */
    public static boolean isHiddenNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return true;
        if (phoneNumber.equalsIgnoreCase(CallBlockSettings.UNAVAILABLE)) return true;
        if (phoneNumber.equalsIgnoreCase(CallBlockSettings.ANONYMOUS)) return true;
        if (phoneNumber.equalsIgnoreCase(CallBlockSettings.RESTRICTED)) return true;
        return false;
    }

    /**
     * A number is international when libphonenumber finds it valid but not valid for the SIM
     * region; for example, a valid foreign number parsed with region "us" becomes "US" and returns
     * true. Parse errors and missing inputs return false.
     */
    private static boolean isInternationalNumber(String phoneNumber, String countryCode) {
        if (phoneNumber == null || phoneNumber.isEmpty() ||
                countryCode == null || countryCode.isEmpty()) {
            return false;
        }

        try {
            String region = countryCode.toUpperCase();
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, region);
            return (phoneUtil.isValidNumber(parsedNumber) && !phoneUtil.isValidNumberForRegion(parsedNumber, region));
        } catch (Exception e) {
            return false;
        }
    }

    private static void resetScheduled() {
        isScheduled = false;
    }

    /**
     * Rules are checked in this order and the first match wins: withheld ID, not in contacts,
     * international, stored prefix, then stored usage record.
     */
    private static int getBlockReason(Context ctx, String phoneNumber) {
        SharedPreferences prefs = PreferenceStore.getPreferences(ctx);
        boolean clirEnabled = prefs.getBoolean(CallBlockSettings.PREF_CLIR_BLOCK, false);
        boolean intlEnabled = prefs.getBoolean(CallBlockSettings.PREF_INTERNATIONAL_BLOCK, false);
        boolean nonContactEnabled = prefs.getBoolean(CallBlockSettings.PREF_NONE_CONTACT, false);

        // A withheld number returns here whatever the other settings are, so with CLIR blocking
        // off it is never blocked; this also makes phoneNumber non-null for the checks below.
        if (isHiddenNumber(phoneNumber)) {
            if (clirEnabled) return CallBlockSettings.CAUSE_CLIR;
            else return CallBlockSettings.CODE_UNKNOWN;
        }

        if (nonContactEnabled && !CallBlockNames.isInContacts(ctx, phoneNumber)) {
            return CallBlockSettings.CAUSE_NONE_CONTACT;
        }

        if (intlEnabled) {
            AppHelper appHelper = new AppHelper();
            String countryCode = appHelper.getSimCountryIso(ctx);
            if (countryCode == null || countryCode.isEmpty()) {
                // Falls back to the saved SIM country when the current SIM gives none.
                countryCode = prefs.getString("pref_sim_iso", null);
            }
            if (isInternationalNumber(phoneNumber, countryCode)) {
                return CallBlockSettings.CAUSE_INTERNATIONAL;
            }
        }

        ReportDbHandler dbHandler = new ReportDbHandler();
        List<TwoNumberModel> prefixList = dbHandler.listTwoNumbers();
        if (prefixList != null && !prefixList.isEmpty()) {
            for (TwoNumberModel entry : prefixList) {
                // Works as a prefix test: entry "070" matches "0701234567" but not "1070".
                if (phoneNumber.regionMatches(0, entry.getPhoneNumber(), 0, entry.getPhoneNumber().length())) {
                    return CallBlockSettings.CAUSE_PREFIX;
                }
            }
        }

        List<CallBlockModel> records = dbHandler.getUsageRecord(phoneNumber);
        if (records != null && !records.isEmpty()) {
            // The first record's category becomes the block reason, and getCauseMessage later uses
            // it as an array index.
            return records.get(0).getCategory();
        }

        return CallBlockSettings.CODE_UNKNOWN;
    }

    // Debounce: only one check per ringing call within the delay window
    public static boolean tryBeginCheck() {
        // The first call within the window wins and schedules the flag reset; later calls return
        // false until CALLBACK_DELAY_MS passes. Removing pending callbacks first keeps only one
        // reset queued.
        if (!isScheduled) {
            isScheduled = true;
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, CALLBACK_DELAY_MS);
            return true;
        }
        return false;
    }

    public static void setPendingNumber(String number) {
        pendingNumber = number;
    }
}
