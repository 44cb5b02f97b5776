package com.telsarix.v3mobilesecurity.applock.service

import android.content.Context
import app.prefs.LauncherPackages

/**
 * 앱잠금 서비스를 위한 캐시용 클래스입니다.
 */
object LockedAppCache {
    /**
     * 캐시용 패키지 set 입니다.
     */
    private val cachedPackages: MutableSet<String> = mutableSetOf()

    /**
     * 앱 잠금 여부를 캐시를 통해 확인합니다.
     * @param context Context
     * @param packageName 현재 실행 중인 앱 패키지명
     * @return 현재 실행 중인 앱 잠금 여부
     */
    @JvmStatic
    fun isAppLocked(context: Context, packageName: String): Boolean {
        // Filled once from the home packages. If that lookup returns nothing, it is retried on the
        // next call.
        if (cachedPackages.isEmpty()) {
            cachedPackages.addAll(LauncherPackages.findHomePackages(context))
        }
        return cachedPackages.contains(packageName)
    }
}
