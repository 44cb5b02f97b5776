/*
 * Lists the reasons a PIN can be requested. Each reason carries a numeric code and the three
 * MugshotRecorder keys: directory short key, counter key and flag key. Reasons that share keys
 * share one counter, flag and capture directory, so the four settings-area types, which all use
 * SETTING_KEY, SET_COUNT_KEY and SET_FILE_KEY, count captures together. fromCode maps a stored
 * integer back to a constant.
 */
package com.telsarix.v3mobilesecurity.pincode

import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.AL_COUNT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.AL_FILE_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.AL_SHORT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.DW_COUNT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.DW_FILE_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.DW_SHORT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.IS_COUNT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.IS_FILE_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.IS_SHORT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.PG_COUNT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.PG_FILE_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.PG_SHORT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.SETTING_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.SET_COUNT_KEY
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder.Companion.SET_FILE_KEY

/**
 * Each code equals the constant's declaration position, from 0 through 15, so no two constants
 * share a code.
 */
enum class PinCodeRequestType(
    val code: Int,
    val shortKey: String?,
    val countPrefKey: String?,
    val mugshotKey: String?
){
    /**
     * All-null keys mean no capture bookkeeping. Default, EnterAntiTheft, Expired, EnterNotiScan,
     * EnterAll and EndOfMax are the constants built this way.
     */
    Default(0,null,null,null),
    EnterAppLock(1,AL_SHORT_KEY,AL_COUNT_KEY, AL_FILE_KEY),
    EnterAntiTheft(2,null,null,null),
    EnterPrivateGallery(3,PG_SHORT_KEY,PG_COUNT_KEY, PG_FILE_KEY),
    EnterSettingPinCode(4, SETTING_KEY,SET_COUNT_KEY, SET_FILE_KEY),
    DisableDeviceAdmin(5, SETTING_KEY,SET_COUNT_KEY, SET_FILE_KEY), // 기기 관리자 해제
    UninstallSelf(6, SETTING_KEY,SET_COUNT_KEY, SET_FILE_KEY),
    BackupPinCode(7, SETTING_KEY,SET_COUNT_KEY, SET_FILE_KEY),
    /**
     * Shares every key with EnterAppLock, so captures from both go into one counter, flag and
     * directory.
     */
    LockedApp(8,AL_SHORT_KEY,AL_COUNT_KEY, AL_FILE_KEY),
    Expired(9, null,null,null),
    EnterPrivacyScan(10, IS_SHORT_KEY,IS_COUNT_KEY, IS_FILE_KEY),
    EnterNotiScan(11,null,null,null),
    /**
     * Shares the settings directory and counter but has no flag key, so hasRecordedCapture and
     * resetCount pass a null key for this type.
     */
    EnterSetting(12, SETTING_KEY,SET_COUNT_KEY, null),
    EnterIxroLix(13, DW_SHORT_KEY,DW_COUNT_KEY, DW_FILE_KEY),

    EnterAll(14, null,null,null),
    EndOfMax(15, null,null,null);

    companion object {
        /**
         * An unknown code, such as 99, falls back to Default instead of throwing.
         */
        fun fromCode(code: Int): PinCodeRequestType =
            entries.find { it.code == code } ?: Default
    }

}
