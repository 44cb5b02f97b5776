/*
 * Keeps capture bookkeeping for each request type: a counter and a flag in the private "pcprefs"
 * preferences, plus a directory of files. The request type passed in picks the count key, flag key
 * and directory short key, so types that share those keys also share one counter, flag and
 * directory. recordCapture runs after a capture is saved: it bumps the counter, sets the flag,
 * trims the oldest files down to MAX_FILE_COUNT and sends a local broadcast. resetCount clears the
 * counter and the flag again. One editor, created per instance, carries every write.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.v3mobilesecurity.badgesmgr.BadgeManager
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import java.io.File
import java.util.Arrays

class MugshotRecorder(context: Context,private val requestType: PinCodeRequestType) {

    // 침입자 사진 기록에 사용하는 키 값들
    companion object {
        /**
         * The settings-area request types also use SETTING_KEY as their directory short key in
         * PinCodeRequestType.
         */
        const val PREFS_NAME = "pcprefs"
        const val SETTING_KEY = "setting"

        // 보관하는 침입자 사진 최대 개수
        const val MAX_FILE_COUNT = 9

        // 각 Key값들.
        const val AL_COUNT_KEY = "mugshot.al.count"
        const val PG_COUNT_KEY = "mugshot.pg.count"
        const val SET_COUNT_KEY = "mugshot.set.count"
        const val IS_COUNT_KEY = "mugshot.is.count"
        const val DW_COUNT_KEY = "mugshot.dw.count"
        const val NS_COUNT_KEY = "mugshot.ns.count"

        const val AL_FILE_KEY = "mugshot.al"
        const val PG_FILE_KEY = "mugshot.pg"
        const val SET_FILE_KEY = "mugshot.set"
        const val IS_FILE_KEY = "mugshot.is"
        const val DW_FILE_KEY = "mugshot.dw"
        const val NS_FILE_KEY = "mugshot.ns"

        const val AL_SHORT_KEY = "al"
        const val PG_SHORT_KEY = "pg"
        const val IS_SHORT_KEY = "is"
        const val DW_SHORT_KEY = "dw"
        const val NS_SHORT_KEY = "ns"
    }

    /**
     * The application context is used for the directory lookup, the badge calls and the local
     * broadcast.
     */
    private val appContext = context.applicationContext
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * This single editor is shared by recordCapture, resetCount and the file deletions, and each
     * write through it ends in apply or commit.
     */
    private val editor = prefs.edit()

    private val countKey: String? = requestType.countPrefKey
    private val fileKey: String? = requestType.mugshotKey

    /**
     * Resolved again on every read. A null path makes dirFilesCount -1 and makes listSortedFiles
     * return null.
     */
    val mugshotDir: String?
        get() = DeviceInfo().getPrivateDirPath(appContext, requestType.shortKey)

    fun getStoredCount(): Int = prefs.getInt(countKey, 0)

    fun hasRecordedCapture(): Boolean = prefs.getBoolean(fileKey, false)

    fun recordCapture() {
        val countBeforeIncrement = prefs.getInt(countKey, 0)
        // The badge is sent only when the counter goes from 0 to 1, that is, on the first capture
        // after a reset.
        if (countBeforeIncrement == 0) {
            val badgeManager = BadgeManager(appContext)
            badgeManager.sendBadgeCount(1, 1)
        }

        editor.putInt(countKey, countBeforeIncrement + 1)
        editor.putBoolean(fileKey, true)
        editor.apply()

        // 최대 개수를 넘으면 오래된 사진 삭제
        if (dirFilesCount > MAX_FILE_COUNT) {
            deleteOldestMugshotFiles()
        }
        val intent = Intent("ACTION_MAIN_LOCAL_RECEIVER")
        // The settings-PIN and backup-PIN types send data type 4, and every other type sends 3.
        when (requestType) {
            PinCodeRequestType.EnterSettingPinCode,
            PinCodeRequestType.BackupPinCode -> intent.putExtra("RECEIVER_DATA_TYPE", 4)
            else -> intent.putExtra("RECEIVER_DATA_TYPE", 3)
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
    }

    fun resetCount() {
        // Returns with no write and no badge update when the flag is false, even if the counter is
        // non-zero.
        if (hasRecordedCapture().not()) return
        editor.putInt(countKey, 0)
        editor.putBoolean(fileKey, false)
                .commit()

        BadgeManager(appContext).updateBadgeCount(1, 1)
    }

    /**
     * Returns -1 when there is no path or no directory, and 0 when listing fails. It counts every
     * entry in the directory.
     */
    val dirFilesCount: Int
        get() {
            val mugshotDir = mugshotDir ?: return -1
            val dirFile = File(mugshotDir)
            if (!dirFile.exists()) return -1
            val files = dirFile.list()
            return files?.size ?: 0
        }

    fun getRecentFiles(limit: Int): Array<File>? {
        val sortedFiles = listSortedFiles() ?: return null
        // For example, with 12 sorted files and a limit of 5, the files at indexes 9 to 11 are
        // deleted and their path keys removed from prefs, then the 5 newest are returned. With 4
        // files and a limit of 5, the array comes back untouched.
        if (sortedFiles.size <= limit) return sortedFiles
        // limit을 넘으면 최대 개수 이후의 오래된 파일을 지우고 최신 파일을 limit개(최대 MAX_FILE_COUNT개)까지 반환
        var index = MAX_FILE_COUNT
        while (index < sortedFiles.size) {
            val targetFile = sortedFiles[index]
            val targetPath = targetFile.absolutePath
            if (targetFile.delete()) {
                editor.remove(targetPath).commit()
            }
            index++
        }
        return Arrays.copyOfRange(sortedFiles, 0, minOf(limit, MAX_FILE_COUNT))
    }

    // 수정 시간 기준 최신 파일이 앞에 오도록 정렬
    private fun listSortedFiles(): Array<File>? {
        val mugshotDir = mugshotDir ?: return null
        val dirFile = File(mugshotDir)
        if (!dirFile.exists()) return null
        val files = dirFile.listFiles()
        if (files.isNullOrEmpty()) return null
        // The sort is descending by lastModified, so index 0 is the newest file and indexes from
        // MAX_FILE_COUNT up are the surplus oldest.
        Arrays.sort(files) { f1, f2 -> f2.lastModified().compareTo(f1.lastModified()) }
        return files
    }

    private fun deleteOldestMugshotFiles() {

        val recentFiles = listSortedFiles() ?: return
        var index = MAX_FILE_COUNT
        while (index < recentFiles.size) {
            val targetFile = recentFiles[index]
            val targetPath = targetFile.absolutePath
            // The prefs entry keyed by the file's absolute path is removed only when the delete
            // succeeds.
            if (targetFile.delete()) {
                editor.remove(targetPath).commit()
            }
            index++
        }
    }
}
