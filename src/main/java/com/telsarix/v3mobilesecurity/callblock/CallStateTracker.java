/*
 * Listens to phone call state on platforms up to O and drives call blocking, do-not-disturb
 * ringing, and the unknown-caller report from it. It runs as a one-shot task in StaticService:
 * register adds the singleton, and onEvent stores the context and starts listening, stops
 * listening, or unregisters, depending on the event id. On ringing, it applies the do-not-disturb
 * mute or exception, then passes the number to CallBlocker once per debounce window. On idle, it
 * undoes the exception and may offer to report an unblocked caller who is not a contact. On listed
 * device models, an excepted call's ring or vibration is played by hand.
 */
package com.telsarix.v3mobilesecurity.callblock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.telsarix.v3mobilesecurity.callblock.dialog.CallBlockReportDialog;
import com.telsarix.v3mobilesecurity.donotdisturb.DoNotDisturbManager;
import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.service.ScanTask;
import com.telsarix.v3mobilesecurity.service.StaticService;

public class CallStateTracker implements ScanTask {

    /**
     * Set on each onEvent; the listener relies on it, which holds because listening only starts
     * from onEvent.
     */
    private static Context appContext;
    private static CallStateTracker instance = null;
    private static Ringtone ringtone;

    /**
     * True while a do-not-disturb excepted call is in progress, so idle knows to mute the ringer
     * again.
     */
    private static boolean inCall = false;

    static boolean isInCall() {
        return inCall;
    }

    static Context getAppContext() {
        return appContext;
    }

    static void setInCall(boolean value) {
        inCall = value;
    }

    static void setRingerMuted(Context ctx, boolean mute) {
        applyRingerMute(ctx, mute);
    }

    private static PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Cursor cursor = null;

            // State 1 is CALL_STATE_RINGING.
            if (state == 1) {
                if (DoNotDisturbManager.getInstance().isDndEnabledNow(getAppContext())) {
                    // An excepted caller gets the ringer unmuted and, on listed models, a manually
                    // played ring; other callers are muted unless the ringer is already silent.
                    if (DoNotDisturbManager.getInstance().isNumberExcepted(getAppContext(), phoneNumber)) {
                        DoNotDisturbManager.getInstance().toggleRingerMute(getAppContext(), false);
                        setInCall(true);
                        setRingerMuted(getAppContext(), false);
                    } else {
                        AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                            DoNotDisturbManager.getInstance().toggleRingerMute(getAppContext(), true);
                        }
                    }
                }

                // Repeated ringing callbacks for the same call inside the debounce window stop
                // here.
                if (!CallBlocker.tryBeginCheck()) return;

                int blockResult = CallBlocker.blockCall(getAppContext(), phoneNumber);
                // Only unblocked numbers are kept for the report offer at idle.
                if (blockResult == CallBlockSettings.CODE_UNKNOWN) {
                    CallBlocker.setPendingNumber(phoneNumber);
                } else {
                    CallBlocker.setPendingNumber(null);
                }

            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Ends the do-not-disturb exception: mutes the ringer again and stops any manual
                // ring.
                if (isInCall()) {
                    DoNotDisturbManager.getInstance().toggleRingerMute(getAppContext(), true);
                    setInCall(false);
                    setRingerMuted(getAppContext(), true);
                }

                String pending = CallBlocker.getPendingNumber();
                if (pending == null) return;

                boolean isNonContactBlock = CallBlockSettings.isNoneContactEnabled(getAppContext());
                boolean isAlertEnabled = CallBlockSettings.isUnknownAlertEnabled(getAppContext());
                boolean isHidden = CallBlocker.isHiddenNumber(pending);

                // Offer to report an unblocked caller that is not in the contacts
                if (!isNonContactBlock && isAlertEnabled && !isHidden) {
                    try {
                        Uri lookupUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                                Uri.encode(pending));
                        cursor = getAppContext().getContentResolver().query(lookupUri,
                                null, null, null, null);
                        // An empty lookup means the number matches no contact; the pending number
                        // is cleared only when the dialog is actually shown.
                        if (cursor != null && cursor.getCount() == 0) {
                            new CallBlockReportDialog(getAppContext(), pending).show();
                            CallBlocker.setPendingNumber(null);
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                }

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Stops the manual ring once answered, but keeps inCall so idle still mutes the
                // ringer again.
                if (isInCall()) {
                    setRingerMuted(getAppContext(), true);
                }
            }
        }
    };

    private CallStateTracker() {
    }

    // Plays the ring or vibration manually on listed device models
    private static void applyRingerMute(Context ctx, boolean mute) {
        // Only models in SPECIAL_DEVICE_MODELS are affected; on all others this returns without
        // doing anything.
        DeviceInfo deviceInfo = new DeviceInfo();
        String model = deviceInfo.getDeviceModel(false);

        boolean matched = false;
        for (String m : DoNotDisturbManager.SPECIAL_DEVICE_MODELS) {
            if (m.equals(model)) {
                matched = true;
                break;
            }
        }
        if (!matched) return;

        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // The saved ringer mode decides between vibration and ringtone; any other mode does
        // nothing.
        int ringerMode = DoNotDisturbManager.getInstance().getSavedRingerMode(ctx);

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                if (mute) {
                    if (vibrator.hasVibrator()) {
                        vibrator.cancel();
                    }
                } else {
                    // Waits 1000 ms and then vibrates for 1000 ms, repeating from index 0 until
                    // cancelled.
                    long[] pattern = {1000, 1000};
                    vibrator.vibrate(pattern, 0);
                }
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE);
                // The ringtone is created lazily. Muting stops it and drops it, so the next unmute
                // loads the current default ringtone again.
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(ctx, ringtoneUri);
                }
                if (mute) {
                    ringtone.stop();
                    ringtone = null;
                } else {
                    ringtone.play();
                }
                break;
        }
    }

    /**
     * Stops call-state updates but leaves the task registered with StaticService and instance
     * set, so unregister still removes it. Without READ_PHONE_STATE nothing changes.
     */
    private void stopListening(Context ctx) {
        if (instance != null) {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                // Clears any pending number so a later idle event offers no report for a call seen
                // before stopping.
                CallBlocker.setPendingNumber(null);
            }
        }
    }

    private static void startListening(Context ctx) {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public static void register(Context ctx) {
        // Above O nothing is registered, so the listener never runs there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) return;

        if (instance == null) {
            instance = new CallStateTracker();
        }
        StaticService.addOneShotTask(ctx, instance);
    }

    public static void unregister(Context ctx) {
        if (instance != null) {
            // Without READ_PHONE_STATE nothing is removed and instance stays set.
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                StaticService.removeOneShotTask(ctx, instance);
                instance = null;
                CallBlocker.setPendingNumber(null);
            }
        }
    }

    @Override
    public void onEvent(Context ctx, int eventId) {
        appContext = ctx;
        switch (eventId) {
            case 4:
                unregister(ctx);
                break;
            case 0:
            case 2:
                startListening(ctx);
                break;
            case 1:
                stopListening(ctx);
                break;
        }
    }
}
