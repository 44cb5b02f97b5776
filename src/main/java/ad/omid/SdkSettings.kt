package ad.omid

import ads.preference.Preference

/**
 * The GFP SDK's settings. The publisher code comes from the app's manifest meta-data
 * (com.naver.gfpsdk.PUBLISHER_CD); the other settings have no source here and keep their defaults.
 */
object SdkSettings {
    val publisherCd: Preference<String> = Preference.createStringPreference("com.naver.gfpsdk.PUBLISHER_CD", "", 1, -1)

    val serviceCd: Preference<String> = Fixed("")

    val autoInitialize: Preference<Boolean> = Fixed(false)

    val neloReportEnabled: Preference<Boolean> = Fixed(false)

    val neloProjectId: Preference<String> = Fixed("")

    private class Fixed<T>(override val value: T) : Preference<T>
}
