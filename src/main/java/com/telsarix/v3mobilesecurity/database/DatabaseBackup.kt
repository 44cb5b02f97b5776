package com.telsarix.v3mobilesecurity.database

import android.content.Context
import android.os.Environment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import java.io.File

/**
 * 데이터베이스 백업/복원
 *
 **/
class DatabaseBackup {

    /** 백업 & 복원 */

    /**
     * 경로 반환 (디렉토리 생성)
     *
     * - 경로 미존재 시 생성
     *
     * @param aDir 디렉토리 경로
     * @param aChild 하위 디렉토리명
     *
     * @return String
     **/
    private fun getOrCreateDirPath(aDir: String?, aChild: String?): String? {
        aDir ?: return null
        aChild ?: return null

        val dirFile = File(aDir, aChild)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }

        return (dirFile.absolutePath + "/")
    }

    /**
     * 외부저장소로 DB 백업
     *
     * 경로 : 외부저장소 백업 디렉토리
     *
     * @param aContext Context
     */
    fun backupToExternal(aContext: Context) {
        val dbName = aContext.getString(R.string.database_name)

        val dbPath = aContext.getDatabasePath(dbName)

        if (dbPath.exists()) {
            val backupDirPath = getOrCreateDirPath(
                Environment.getExternalStorageDirectory().absolutePath,
                "/SampleVendorApp"
            )

            if (backupDirPath != null) {
                val backupDirFile = File(backupDirPath, dbName)

                DeviceInfo().copyFile(dbPath, backupDirFile)
            }
        }
    }

    /**
     * 데이터베이스 존재 여부 확인 (중복 DB)
     *
     * 내부저장소 데이터베이스 중복 여부를 확인
     *
     * @param context Context 컨텍스트
     * @return Boolean 데이터베이스 파일 존재 여부
     */
    fun isDatabaseExists(context: Context): Boolean {
        val dbName = context.getString(R.string.database_name)
        val dbFile = context.getDatabasePath(dbName)
        return dbFile.exists()
    }

    /**
     * 외부 백업 복원 가능 여부 확인
     *
     * 내부 저장소 데이터베이스가 존재하지 않고, 외부 저장소에 백업 파일이 존재하는지 확인합니다.
     *
     * @param context Context 컨텍스트
     * @return Boolean 외부 백업 존재 여부 (내부 DB가 없을 때만 true)
     */
    fun hasExternalBackup(context: Context): Boolean {
        if (isDatabaseExists(context)) return false
        val dbName = context.getString(R.string.database_name)
        val backupDirPath = Environment.getExternalStorageDirectory().absolutePath + "/SampleVendorApp"
        val backupFile = File(backupDirPath, dbName)

        return backupFile.exists()
    }

    /**
     * 외부저장소로부터 DB 블러오기
     *
     * 경로 : 외부저장소 백업 디렉토리
     *
     * @param aContext Context
     */
    fun restoreFromExternal(aContext: Context) {
        val dbName = aContext.getString(R.string.database_name)
        val backupDirPath = Environment.getExternalStorageDirectory().absolutePath + "/SampleVendorApp"
        val backupFile = File(backupDirPath, dbName)

        if (backupFile.exists()) {
            val dbPath = aContext.getDatabasePath(dbName).parent ?: return
            val dbDirFile = File(dbPath)

            // DB 경로 미존재 시, 생성
            if (!dbDirFile.exists()) {
                dbDirFile.mkdirs()
            }

            // 외부 데이터베이스 > 내부 데이터베이스 경로로 카피
            val dbBasePath = aContext.getDatabasePath(dbName).absolutePath

            DeviceInfo().copyFile(backupFile, File(dbBasePath))
        }
    }
}
