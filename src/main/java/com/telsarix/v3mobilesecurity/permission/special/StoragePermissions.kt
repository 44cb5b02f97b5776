package com.telsarix.v3mobilesecurity.permission.special

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.main.PreferenceStore

/**
 * 저장소 권한 관련 Wrapper
 */
class StoragePermissions {
    /**
     * ► MANAGE ALL FILES ACCESS(MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) 권한 설정의 Intent 생성
     *
     * @param context 애플리케이션의 컨텍스트 객체
     * @return 설정의 All Files Access 화면에 대한 Intent 객체
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun createAllFilesAccessIntent(context: Context): Intent {
        // The package URI opens this app's own entry rather than the list of all apps.
        val pkn = Uri.parse("package:${context.packageName}")
        return Intent(
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            pkn,
        )
    }

    /**
     * ► 외부 저장소 접근 파일에 대한 권한(Special Access) 확인 (Android R)
     *
     * @return 모든 파일에 대한 접근 권한이 동의되였는가?
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun hasAllFilesAccess(): Boolean {
        // Environment.isExternalStorageManager exists only from R, so callers must check the
        // version first.
        return Environment.isExternalStorageManager()
    }

    /**
     * ► 외부 저장소 읽기 권한 확인.
     *
     * Android R 이상이고 'new_installed_over_target30' 설정이 켜져 있으면 모든 파일 접근 권한을,
     * 그 외에는 'READ_EXTERNAL_STORAGE' 권한을 확인한다.
     *
     * @param context 애플리케이션의 컨텍스트 객체
     * @return 외부 저장소에 대한 접근 권한 부여 여부
     */
    fun hasReadStoragePermission(context: Context): Boolean {
        // The flag defaults to false, so if it was never stored, the runtime permission is checked
        // even on R and above.
        val hasTargetSdk30BeforeInstalled: Boolean =
            PreferenceStore.getBoolean(context, "new_installed_over_target30", false)

        // Both conditions are needed because isExternalStorageManager cannot be called below R.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasTargetSdk30BeforeInstalled) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * ► 외부 저장소 쓰기 권한 확인.
     *
     * Android R 이상이고 'new_installed_over_target30' 설정이 켜져 있으면 모든 파일 접근 권한을,
     * 그 외에는 'WRITE_EXTERNAL_STORAGE' 권한을 확인한다.
     *
     * @param context 애플리케이션의 컨텍스트 객체
     * @return 외부 저장소에 대한 접근 권한 부여 여부
     */
    fun hasWriteStoragePermission(context: Context): Boolean {
        // This uses the same flag and rule as the read check. Keep the two in step when changing
        // the key or the condition.
        val hasTargetSdk30BeforeInstalled: Boolean =
            PreferenceStore.getBoolean(context, "new_installed_over_target30", false)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasTargetSdk30BeforeInstalled) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }
}
