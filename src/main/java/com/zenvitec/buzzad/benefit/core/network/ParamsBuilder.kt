package com.zenvitec.buzzad.benefit.core.network

import android.content.Context
import android.os.Build
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import java.util.Locale
import java.util.TimeZone

/**
 * Query parameters of the reward server's requests. add(key) fills the value from the device or
 * the host app; a key with no such value (the SDK's own version is not in this build) is left out.
 * compact() drops empty values before build().
 */
class ParamsBuilder(private val context: Context) {

    enum class Key(val key: String) {
        Anonymous("anonymous"),
        AdId("ad_id"),
        AppId("app_id"),
        AppVersionCode("app_version_code"),
        AppVersionName("app_version_name"),
        BirthYear("birth_year"),
        Categories("categories"),
        CpsCategory("cps_category"),
        Cursor("cursor"),
        DeviceName("device_name"),
        Gender("gender"),
        Locale("locale"),
        OsVersion("os_version"),
        PlaceType("place_type"),
        QueryKey("query_key"),
        RevenueTypes("revenue_types"),
        SdkVersion("sdk_version"),
        SessionKey("session_key"),
        Size("size"),
        TimeZone("timezone"),
        Types("types"),
        UnitId("unit_id"),
        UserAgent("user_agent")
    }

    private val params = LinkedHashMap<String, String?>()

    fun add(key: Key): ParamsBuilder = add(key, deviceValue(key))

    fun add(key: Key, value: String?): ParamsBuilder {
        params[key.key] = value
        return this
    }

    fun categories(categories: String?) = add(Key.Categories, categories)

    fun queryKey(queryKey: String?) = add(Key.QueryKey, queryKey)

    fun userProfile(userProfile: UserProfile?): ParamsBuilder {
        if (userProfile != null) {
            add(Key.AdId, userProfile.adId)
            add(Key.SessionKey, userProfile.sessionKey)
            add(Key.BirthYear, userProfile.birthYear?.toString())
            add(Key.Gender, userProfile.gender?.name)
        }
        return this
    }

    fun compact(): ParamsBuilder {
        params.entries.removeAll { it.value.isNullOrEmpty() }
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Map<String, String> = LinkedHashMap(params.filterValues { it != null }) as Map<String, String>

    private fun deviceValue(key: Key): String? = when (key) {
        Key.OsVersion -> Build.VERSION.RELEASE
        Key.UserAgent -> System.getProperty("http.agent")
        Key.DeviceName -> Build.MODEL
        Key.Locale -> Locale.getDefault().toString()
        Key.TimeZone -> TimeZone.getDefault().id
        Key.AppVersionCode -> packageInfo()?.let { @Suppress("DEPRECATION") it.versionCode.toString() }
        Key.AppVersionName -> packageInfo()?.versionName
        else -> null
    }

    private fun packageInfo() =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
}
