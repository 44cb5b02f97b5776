package com.telsarix.v3mobilesecurity.urlscan

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Patterns
import app.remoteconfig.RemoteUtil

class UrlScanManager {

    /**
     * 서비스 중단 체크 (서버 점검)
     *
     * Remote Config url_scan_server_available 값 반환
     *
     * @return 서버 가용 여부
     */
    val isServerAvailable: Boolean
        get() = RemoteUtil.getBoolean("url_scan_server_available")

    /**
     * text에서 URL 목록 추출
     *
     * 로직:
     * 1. text를 스페이스와 개행(\n) 기준으로 분리
     * 2. Patterns.WEB_URL로 URL 파싱
     * 3. 마지막 문자가 "/"면 제거
     * 4. 중복 제거
     *
     * @param urls 추출할 텍스트
     * @return 추출된 URL Set
     */
    fun extractUrls(urls: String): Set<String> {
        // Only spaces and newlines split tokens; tabs and carriage returns stay inside them. Empty
        // tokens from repeated separators are skipped.
        val tokens = urls.split(" ", "\n")
        val urlSet = HashSet<String>()

        for (token in tokens) {
            if (token == "") continue

            val m = Patterns.WEB_URL.matcher(token)
            // find() accepts a token containing any URL, and the whole token is kept, punctuation
            // included.
            if (m.find()) {
                var url = token
                // 마지막에 "/" 제거
                if (url.endsWith("/")) {
                    // Only one trailing slash is removed, so "a.com/" and "a.com" collapse into
                    // one entry.
                    url = url.substring(0, url.length - 1)
                }
                urlSet.add(url)
            }
        }

        return urlSet
    }

    /**
     * UrlScanActivity 활성화
     *
     * UrlScanActivity 컴포넌트를 enabled 상태로 설정
     *
     * @param ctx 안드로이드 컨텍스트
     */
    fun enableScanActivity(ctx: Context) {
        val component_name = ComponentName(ctx, UrlScanActivity::class.java)
        val cur_state =
            ctx.packageManager.getComponentEnabledSetting(component_name)

        // PackageManager.COMPONENT_ENABLED_STATE_ENABLED = 1
        if ((cur_state and PackageManager.COMPONENT_ENABLED_STATE_ENABLED) == 0) {
            ctx.packageManager.setComponentEnabledSetting(
                component_name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

}
