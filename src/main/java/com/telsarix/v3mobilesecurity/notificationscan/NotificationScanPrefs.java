/*
 * Stores the notification-scan settings as named keys through PreferenceStore.Companion, and most
 * methods read or write one key with a fixed default. The keys cover a blocked-package set, the
 * package and word block toggles, message-scan state, privacy-scan state and one-time first-use
 * and guide flags. The store is the only shared state, so a write through any method is seen by
 * every later read of the same key. hasNewNotifications, isBlockEnabled and
 * isMsgScanAgreementPending are built from other getters here, so they always follow the latest
 * stored values.
 */
package com.telsarix.v3mobilesecurity.notificationscan;

import android.content.Context;

import com.telsarix.v3mobilesecurity.main.AppHelper;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;

import java.util.Set;

import androidx.annotation.Nullable;
import kotlin.collections.CollectionsKt;

public final class NotificationScanPrefs {
    @Nullable
    public final Set<String> getBlockPackageSet(@Nullable Context context) {
        // The default is null, so a missing key gives null here rather than an empty set.
        Set<String> set = PreferenceStore.Companion.getStringSet(context, "pref_key_notification_block_package_set", null);
        // toMutableSet builds a new set, so edits to the returned set are not stored until they
        // are passed to setBlockPackageSet.
        return set != null ? CollectionsKt.toMutableSet(set) : null;
    }

    public final void setBlockPackageSet(@Nullable Context context, @Nullable Set<String> set) {
        // The given set, or null, is handed to putStringSet as it is.
        PreferenceStore.Companion.putStringSet(context, "pref_key_notification_block_package_set", set);
    }

    public final boolean isBlockHasNew(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_block_has_new", false);
    }

    /**
     * Clears or raises the block "has new" flag; it reads false until first written.
     */
    public final void setBlockHasNew(@Nullable Context context, boolean value) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_block_has_new", value);
    }

    public final boolean isMsgScanHasNew(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_msg_scan_has_new", false);
    }

    public final void setMsgScanHasNew(@Nullable Context context, boolean value) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_msg_scan_has_new", value);
    }

    public final boolean isMsgScanPrivacyAgreed(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_msg_scan_privacy_agreement", false);
    }

    /**
     * Unlike the void setters, this returns the boolean result of putBoolean.
     */
    public final boolean setMsgScanPrivacyAgreement(@Nullable Context context, boolean value) {
        return PreferenceStore.Companion.putBoolean(context, "pref_key_notification_msg_scan_privacy_agreement", value);
    }

    /**
     * Plain read of the message-scan enable key, defaulting to false.
     */
    public final boolean isMsgScanActive(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_msg_scan_enable", false);
    }

    /**
     * Calls toggleBoolean, not getBoolean, on the same key and default as isMsgScanActive, and
     * returns that call's result.
     */
    public final boolean isMsgScanEnabled(@Nullable Context context) {
        return PreferenceStore.Companion.toggleBoolean(context, "pref_key_notification_msg_scan_enable", false);
    }

    /**
     * A result of -1 means no check time has been stored yet, so check for it before computing an
     * elapsed time.
     */
    public final long getMsgScanLatestCheckedTime(@Nullable Context context) {
        return PreferenceStore.Companion.getLong(context, "pref_key_notification_msg_scan_latest_checked_time", -1L);
    }

    /**
     * Stores the wall-clock time in milliseconds at the moment of the call.
     */
    public final void updateMsgScanLatestCheckedTime(@Nullable Context context) {
        PreferenceStore.Companion.putLong(context, "pref_key_notification_msg_scan_latest_checked_time", System.currentTimeMillis());
    }

    /**
     * True only when message scan is on but the privacy agreement is not; for example, enable true
     * and agreement false gives true, and enable false gives false whatever the agreement says.
     */
    public final boolean isMsgScanAgreementPending(@Nullable Context context) {
        return isMsgScanActive(context) && !isMsgScanPrivacyAgreed(context);
    }

    public final boolean isPrivacyHasNew(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_privacy_has_new", false);
    }

    public final void setPrivacyHasNew(@Nullable Context context, boolean value) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_privacy_has_new", value);
    }

    /**
     * Uses toggleBoolean on the privacy-scan enable key with default false, the same key that
     * setPrivacyScanEnabled writes.
     */
    public final boolean isPrivacyScanEnabled(@Nullable Context context) {
        return PreferenceStore.Companion.toggleBoolean(context, "pref_key_notification_privacy_scan_enable", false);
    }

    public final boolean setPrivacyScanEnabled(@Nullable Context context, boolean value) {
        return PreferenceStore.Companion.putBoolean(context, "pref_key_notification_privacy_scan_enable", value);
    }

    /**
     * For example, msg-scan has-new false, enable true and agreement false still gives true,
     * through the pending-agreement branch.
     */
    public final boolean hasNewNotifications(@Nullable Context context) {
        return isMsgScanHasNew(context) || isMsgScanAgreementPending(context);
    }

    /**
     * Both toggles default to true, so with nothing stored this returns true.
     */
    public final boolean isBlockEnabled(@Nullable Context context) {
        return isBlockPackageActive(context) || isBlockWordActive(context);
    }

    public final boolean isBlockPackageActive(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_block_package_enable", true);
    }

    /**
     * Uses toggleBoolean on the same key and true default that isBlockPackageActive reads.
     */
    public final boolean isBlockPackageEnabled(@Nullable Context context) {
        return PreferenceStore.Companion.toggleBoolean(context, "pref_key_notification_block_package_enable", true);
    }

    public final boolean isBlockWordActive(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_block_word_enable", true);
    }

    /**
     * Uses toggleBoolean on the same key and true default that isBlockWordActive reads.
     */
    public final boolean isBlockWordEnabled(@Nullable Context context) {
        return PreferenceStore.Companion.toggleBoolean(context, "pref_key_notification_block_word_enable", true);
    }

    public final boolean isPrivacyScanAllowed(@Nullable Context context) {
        // A null context returns false before any AppHelper or store access.
        if (context == null) {
            return false;
        }

        // The stored privacy-scan value counts only when AppHelper's flag check passes; otherwise
        // the result is false even if the key is true.
        return new AppHelper().isFlagEnabled(context)
                ? PreferenceStore.Companion.getBoolean(context, "pref_key_notification_privacy_scan_enable", false)
                : false;
    }

    /**
     * The first-use and guide flags default to true, and the clear methods here only ever set them
     * to false.
     */
    public final boolean isFirstUse(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_first_use", true);
    }

    public final void clearFirstUse(@Nullable Context context) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_first_use", false);
    }

    public final boolean isShowGuide(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_show_guide", true);
    }

    public final void clearShowGuide(@Nullable Context context) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_show_guide", false);
    }

    public final boolean isManagerFirstUse(@Nullable Context context) {
        return PreferenceStore.Companion.getBoolean(context, "pref_key_notification_manager_first_use", true);
    }

    public final void clearManagerFirstUse(@Nullable Context context) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_manager_first_use", false);
    }

    /**
     * Sets both block toggles back to true, the same as their read defaults; the blocked-package
     * set is left as it is.
     */
    public final void resetBlockSettings(@Nullable Context context) {
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_block_package_enable", true);
        PreferenceStore.Companion.putBoolean(context, "pref_key_notification_block_word_enable", true);
    }

}
