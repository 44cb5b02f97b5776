/*
 * Stateless helpers that an Android app calls with a Context. They cover package and version
 * lookups, network state, asset and file reads, intents that open URLs or uninstall apps, date and
 * size arithmetic, storage usage, and an ad-free status read from stored preferences. The class
 * has no fields, so each call builds what it needs and nothing carries over between calls, apart
 * from the companion tag that pairs showNotification with removeNotifications. Most lookups catch
 * their failures and return a fallback such as an empty string, "0", null, 0 or -1 rather than
 * throwing.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.notimgr.NotificationIds
import com.telsarix.v3mobilesecurity.service.StaticService
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import permission.NotificationAccessChecker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.log10

class DeviceInfo {

    /**
     * Returns this app's own versionName; a null name or any Throwable during lookup gives an
     * empty string.
     */
    fun getAppVersionName(ctx: Context): String {
        return try {
            val pm = ctx.packageManager
            val pkgInfo = pm.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA)
            pkgInfo.versionName ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Only checks that some active network exists, not what transport it uses or whether it
     * reaches the internet.
     */
    fun isNetworkConnected(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        return network != null
    }

    /**
     * Reports Wi-Fi only when the active network's capabilities are available and list the Wi-Fi
     * transport; otherwise false.
     */
    fun isWifiConnected(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)

        if (capabilities != null) {
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        return false
    }

    /**
     * The whole asset is buffered in memory, and returning from inside both use blocks still
     * closes both streams first.
     */
    fun readAssetBytes(ctx: Context, path: String): ByteArray {
        ctx.assets.open(path).use { input ->
            ByteArrayOutputStream().use { output ->
                input.copyTo(output)
                return output.toByteArray()
            }
        }
    }

    fun readFileText(file: File): String {
        // Decodes with the platform default charset, so the result depends on the device setting.
        return file.readText(Charset.defaultCharset())
    }

    fun readFileBytes(file: File): ByteArray {
        return file.readBytes()
    }

    fun checkPostNotificationPermission(context: Context?, requestCode: Int = 365365) {
        if (context == null) return
        ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.POST_NOTIFICATIONS
        )
    }

    fun checkPostNotificationPermissionForPackage(context: Context?, packageName: String?, requestCode: Int = 365365) {
        if (context == null) return
        if (packageName == null) return

        ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Tries to open s with ACTION_VIEW. If startActivity throws, for example because no app
     * handles the URI, it opens the fixed store page instead, and if that also fails it shows a
     * toast. A null s does nothing.
     */
    fun openUrlOrStore(ctx: Context, s: String?) {
        if (s != null) {
            // 웹 브라우저로 연결
            if (
                runCatching {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // NEW_TASK lets the intent start from a non-activity context such as a service
                    // or the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse(s)
                    ctx.startActivity(intent)
                }.isSuccess == false
            ) {
                if (
                    runCatching {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.telsarix.v3mobilesecurity.soda")
                        ctx.startActivity(intent)
                    }.isSuccess == false
                ) {
                    Toast.makeText(ctx, "enable playstore app or install browser app", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Asks the system uninstaller to remove the package named by a package: URI.
     */
    fun uninstallPackage(ctx: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.fromParts("package", packageName, null)
        ctx.startActivity(intent)
    }

    /**
     * Parses both strings with dateFormat and returns (endDate - currentDate) in milliseconds
     * divided by 86,400,000, truncated toward zero. For example, a 36-hour gap gives 1, and an end
     * 36 hours before the current time gives -1. A parse failure or null parse returns 0.
     */
    fun getDaysBetween(dateFormat: String, currentDate: String, endDate: String): Int {
        return try {
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            val dateBefore = simpleDateFormat.parse(endDate) ?: return 0
            val dateAfter = simpleDateFormat.parse(currentDate) ?: return 0
            val difference = dateBefore.time - dateAfter.time
            (difference / (1000 * 60 * 60 * 24)).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 광고 상태 판단 함수.
     *
     * @param context 콘텍스트
     * @return
     * 0 : 정상
     * 1 : 월 구독 상태
     * 2 : 그 외 구독 상태
     * 3 : 구독 결과 코드가 400, 401, 502, 503 인 상태
     * 4 : v3365 광고제거 상태
     */
    fun getAdFreeStatus(context: Context) : Int {
        // 1. 광고제거 구독 상태
        val preferenceStore = PreferenceStore.getPreferences(context)
        // A stored purchase ID takes precedence: when it is non-empty, the result code alone
        // decides the answer and the legacy v3365 flag is never checked.
        val buyID = preferenceStore.getString("prefer_adfree_purchaseID", null)
        if (buyID != null && buyID.isNotEmpty()) {
            // A missing result code reads as 599, which falls to the else branch and yields 0.
            val buyState = preferenceStore.getInt("prefer_adfree_resultcode", 599)
            when (buyState) {
                200 -> {    // Success
                    // A successful purchase gives 2, or 1 for the monthly product ID. Either value
                    // becomes 0 once the current epoch milliseconds exceed the stored expiry.
                    // toLong is not guarded here, so a non-numeric expiry string throws out of
                    // this method.
                    var r = 2
                    if (buyID == "telsarix_vms_subscription_monthly") {
                        r = 1   // 월구독
                    }
                    val expiredTime = preferenceStore.getString("prefer_adfree_expiredtime", null)
                    if (expiredTime != null) {
                        val nowTime = System.currentTimeMillis()
                        if (nowTime > expiredTime.toLong()) {
                            r = 0
                        }
                    }
                    return r
                }
                400, 401, 502, 503 -> {
                    return 3
                }
                else -> {   // 그 외 결과 코드
                    return 0
                }
            }


        }

        // 2. 기존 광고제거 상태
        val eventFlag = preferenceStore.getString("v3365_expired", null)
        // The content of v3365_expired is not examined. Any non-empty value counts only if
        // AppHelper also reports the flag enabled, and only then is 4 returned.
        var eventFlagState = !(eventFlag == null || eventFlag.isEmpty())
        if (eventFlagState) {
            val appHelper = AppHelper()
            if (appHelper.isFlagEnabled(context)) {
                eventFlagState = true
            } else {
                eventFlagState = false
            }
        }
        if (eventFlagState) {
            return 4
        }

        // 3. 정상 사용
        return 0

    }

    /**
     * 파일 복사.
     *
     * @param src 원본 파일
     * @param dest 저장할 위치.
     */
    fun copyFile(src: File?, dest: File?): Long {
        // Returns the number of bytes copied, or -1 when either file is null or any exception
        // occurs. FileOutputStream truncates an existing dest before writing.
        if (src == null) return -1
        if (dest == null) return -1

        try {
            FileInputStream(src).use { inStream ->
                FileOutputStream(dest).use { outStream ->
                    return inStream.copyTo(outStream)
                }
            }
        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * 패키지명에 대한 아이콘 이미지 get.
     *
     * @param pkg 패키지명
     * @return 아이콘
     */
    fun getAppIcon(context: Context?, pkg: String?) : Drawable? {
        if (context == null) return null
        if (pkg == null) return null
        try {
            val drawable = context.packageManager.getApplicationIcon(pkg)
            // Rejects the icon only when both sides exceed 2048, so a 4096x100 icon is still
            // returned; OutOfMemoryError is caught as well and also gives null.
            if (drawable.intrinsicHeight > 2048 && drawable.intrinsicWidth > 2048) {
                // 이미지 크기가 2048x2048 보다 크면 사용하지 않음
                return null
            }
            return drawable
        } catch (e: Exception) {

        } catch (e: OutOfMemoryError) {

        }
        return null
    }

    /**
     * 패키지명에 대한 apk 경로 get.
     *
     * @param pkg 패키지명
     * @return path 경로
     */
    fun getApkSourceDir(ctx: Context, pkg: String): String? {
        try {
            // Returns the installed APK's sourceDir, or null when the package is not found.
            ctx.packageManager.getPackageInfo(
                pkg, PackageManager.GET_CONFIGURATIONS
            )?.applicationInfo?.let {
                return it.sourceDir
            }
        } catch (e: Exception) {

        }
        return null
    }

    fun getPrivateDirPath(context: Context?, folder: String?) : String? {
        if (context != null) {
            if (folder == null) {
                // A null folder means the app's filesDir. Otherwise getDir returns, creating it if
                // needed, a private directory whose name Android prefixes with "app_".
                return context.filesDir.absolutePath
            }
            else {
                return context.getDir(folder, Context.MODE_PRIVATE).absolutePath
            }
        }
        return null
    }

    /**
     * Uses the CIO engine on API 24 and above and the Android engine below that. Only the connect
     * timeout is bounded, at 10,000 ms. Each call builds a new client, which the caller owns and
     * must close.
     */
    fun createHttpClient(): HttpClient =
        HttpClient(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) CIO else Android) {
            install(HttpTimeout) {
                connectTimeoutMillis = 10000
            }
        }

    fun getAppLabel(context: Context?, packageName: String) : String {
        // Starts from the package name, so a null context or a failed lookup returns the package
        // name unchanged.
        var appName = packageName
        if (context != null) {
            try {
                val info = context.packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA)
                appName = context.packageManager.getApplicationLabel(info).toString()
            }catch (ex: Exception){
            }
        }
        return appName
    }

    fun getVersionCode(ctx: Context): Long {
        return try {
            // PackageInfoCompat combines versionCode and versionCodeMajor into one Long; any
            // failure gives 0.
            PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA))
        } catch (e: Exception) {
            0
        }
    }

    fun getDeviceModel(convertSpace: Boolean) : String? {
        // A model string of "A B" becomes "A-B".
        return if (convertSpace) {   // 공백은 하이픈으로 변경
            Build.MODEL.replace(' ', '-')
        } else {
            Build.MODEL
        }
    }

    /**
     * 디바이스 정책 액티브 패키지이름으로 componentName get.
     *
     * @param activePackageName 활성 패키지 이름
     * @return 컴포넌트 이름
     */
    fun getActiveAdmin(context: Context?, activePackageName: String?) : ComponentName? {
        if (context == null) return null

        if (activePackageName == null) return null
        // Returns the first active device admin component whose package matches; there are no
        // admins, no match, or no service → null.
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
        if (devicePolicyManager != null) {
            val activeAdmins = devicePolicyManager.activeAdmins
            if (activeAdmins != null) {
                for (componentName in activeAdmins) {
                    if (componentName.packageName == activePackageName) {
                        return componentName
                    }
                }
            }
        }
        return null
    }

    fun isProtectionEnabled(context: Context): Boolean {
        // 디바이스 보호 설정
        val restricted = isRestrictedInBackground(context)
        // URL 스캔 활성화 여부
        val urlScanOn = PreferenceStore.getBoolean(context, "KEY_URL_SCAN_STATE_ONOFF", false)
        // 알림 설정 접근권한 허용 여부
        val accessGranted = NotificationAccessChecker().hasAccess(context)
        // && binds tighter, so this is restricted || (urlScanOn && !accessGranted). It is true
        // when the background checks fail, or when URL scanning is on without notification access.
        return restricted || urlScanOn && !accessGranted
    }

    /**
     * Below API 26 this always returns false. Above that, it returns false only when the
     * notification status is zero or less, the status icon is enabled, and, on API 28+, the app is
     * not background-restricted.
     */
    private fun isRestrictedInBackground(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = NotificationHelper()
            var result = manager.getNotificationStatus(context)
            var isRestricted = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (activityManager.isBackgroundRestricted) {
                    isRestricted = true
                }
            }

            val isEnabled = StaticService.isStatusIconEnabled(context)

            if (result <= 0 && isEnabled && !isRestricted) {
                return false
            } else {
                return true
            }
        } else {
            return false
        }
    }

    fun getSimOperator(context: Context?) : String? {
        if (context == null) return null
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // simOperator is the SIM's MCC+MNC string. Any Throwable, such as a failing service
            // lookup, returns null.
            return telephonyManager.simOperator
        } catch (e: Throwable) {
            return null
        }
    }

    fun formatFileSize(size: Long): String {
        // Zero and negative sizes short-circuit to "0 B", which also keeps log10 away from
        // non-positive input.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is floor(log base 1024 of size). For 1536, log10(1536)/log10(1024) ≈ 1.058
        // gives 1, and 1536/1024 formats as "1.5 KB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("###0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) +
                " " + units[digitGroups]
    }

    fun getStorageUsedPercent(): Int {
        var percentage = 0
        // StatFs is built outside the try, so its failure is not caught here; only the arithmetic
        // below is protected.
        val stat = StatFs(Environment.getDataDirectory().path)
        try {
            val available = stat.availableBytes
            val total = stat.totalBytes
            // Integer division truncates the free share, so the used figure rounds up. For
            // example, 25 of 100 GB available gives 75, and a total of 0 throws
            // ArithmeticException, leaving 0.
            percentage = 100 - (available * 100 / total).toInt()
        } catch (ex: Exception) {

        }
        return percentage
    }

    fun getStatusMessage(context: Context, code: Int): String {
        var message = ""
        // Maps codes 1–3 from getAdFreeStatus to strings; 0, 4 and any other code give an empty
        // string.
        when(code) {
            1 -> {
                message = context.resources.getString(R.string.adfree_state_monthly)
            }
            2 -> {
                message = context.resources.getString(R.string.adfree_state_subscription)
            }
            3 -> {
                message = context.resources.getString(R.string.adfree_state_error)
            }
        }
        return message
    }



    fun getPackageVersionName(context: Context?, packageName: String): String {
        // A null context returns the package name itself. A missing versionName or any lookup
        // failure returns "0".
        if (context == null)
            return packageName

        return try {
            val pInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            val versionName = pInfo.versionName

            versionName ?: "0"
        } catch (e: Throwable) {
            "0"
        }

    }

    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        // run is inline, so the return true inside it exits the whole function. An exception or a
        // null context gives false.
        return context?.run {
            try {
                if (context.packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS) != null)
                    return true
            } catch (e: java.lang.Exception) {
            }
            false
        } ?: false
    }

    /**
     * Posts a plain notice with [text] under its own tag, for example when the notification
     * listener could not be rebound. Nothing is posted without the notification permission.
     */
    fun showNotification(context: Context, text: String) {
        // Returns silently when POST_NOTIFICATIONS has not been granted.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val notification = NotificationCompat.Builder(context, NotificationHelper.etcChannelId)
            .setContentTitle(context.getString(R.string.notificationTitle))
            .setContentText(text)
            .setSmallIcon(R.drawable.notificationSmallIcon)
            .setAutoCancel(true)
            .build()
        // The notification is keyed by tag plus id, so it replaces only an earlier notice with the
        // same pair and leaves untagged notifications with the same id alone.
        NotificationManagerCompat.from(context).notify(SERVICE_NOTICE_TAG, NotificationIds.notificationId, notification)
    }

    /**
     * Removes the notice that showNotification posted.
     */
    fun removeNotifications(context: Context) {
        // Cancels only the tag-and-id pair used by showNotification.
        NotificationManagerCompat.from(context).cancel(SERVICE_NOTICE_TAG, NotificationIds.notificationId)
    }

    private companion object {
        const val SERVICE_NOTICE_TAG = "service.notice"
    }
}
