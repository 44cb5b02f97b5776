package com.telsarix.security.antivirus.antivirus

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import com.telsarix.security.antivirus.AvLogger
import java.io.File

/**
 * FileObserver is not recursive, so only files directly in Downloads are seen. CLOSE_WRITE fires
 * after a writer finishes and MOVED_TO fires when a file is moved in, so partly written files are
 * not reported.
 */
class DownloadsObserver : FileObserver(
    Environment
        .getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS,
        ).absolutePath,
    FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO,
) {
    /**
     * setContext must run before startWatching. An event arriving first would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var ctx: Context

    /**
     * 로그 출력
     * @param aMsg 로그 메시지
     */
    private fun logMessage(
        aMsg: String,
    ) {
        AvLogger.logDebug {
            withTag(aMsg)
        }
    }

    private fun withTag(aMsg: String) : String {
        return "ObserverScan: $aMsg"
    }

    /**
     * This returns a new observer, not this one, so its context has to be set separately.
     */
    fun createObserver(): DownloadsObserver {
        return DownloadsObserver()
    }

    fun setContext(
        context: Context,
    ) {
        ctx = context
    }

    /**
     * 파일 시스템 이벤트 발생 시 호출
     * @param event 이벤트 유형
     * @param name 대상 파일 이름
     */
    override fun onEvent(
        event: Int,
        name: String?,
    ) {
        // 1. 파일 이름이 유효하지 않으면 처리하지 않음
        if (name == null) {
            // The name is null for events on the watched directory itself.
            return
        }

        // 2. 파일 시스템 쓰기 완료, 파일 이동 이벤트만 처리
        if (event and (FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO) > 0) {
            logMessage("event: $event, name: $name")

            // 3. PATH, 파일 존재 여부, 읽기 권한, 파일 크기 체크
            val targetPath: String =
                Environment
                    .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS,
                    ).absolutePath + "/" + name

            val targetFile = File(targetPath)

            logMessage(
                "file path: $targetPath, exists: ${targetFile.exists()}, isFile: ${targetFile.isFile}, read: ${targetFile.canRead()}, length: ${targetFile.length()}",
            )

            // 4. 파일이 존재하고 일반 파일이며 읽기 권한이 있고 파일 크기가 0보다 큰 경우에만 처리
            if (targetFile.exists() && targetFile.isFile && targetFile.canRead() && targetFile.length() > 0) {
                // 5. Downloads 폴더에 새로운 파일이 생성되면 스캔 요청
                val intent = Intent(ctx, ScanMainReceiver::class.java)
                intent.action = com.telsarix.security.antivirus.antivirus.ScanConstants.ACTION_RTS_OBSERVING
                intent.putExtra(com.telsarix.security.antivirus.antivirus.ScanConstants.PARAM_NAME, name)
                intent.putExtra(com.telsarix.security.antivirus.antivirus.ScanConstants.PARAM_PATH, targetPath)

                ctx.sendBroadcast(intent)
            }
        }
    }
}
