/*
 * Top-level shape of the remote JSON. It maps the short keys "en", "ko", "un", "ex" and "co" to
 * the English and Korean button sets, per-device limits, excluded packages and timing values.
 * Every section is nullable, and BoosterLauncher supplies its own fallback for each absent one.
 */
package booster.config

import com.google.gson.annotations.SerializedName

internal data class RemoteConfig(
    @SerializedName("en")
    private val english: ButtonConfig?,
    @SerializedName("ko")
    private val korean: ButtonConfig?,
    @SerializedName("un")
    private val unsupported: UnsupportedDeviceConfig?,
    @SerializedName("ex")
    private val exclusion: ExclusionConfig?,
    @SerializedName("co")
    private val config: TimingConfig?
) {

    fun readEnglish(): ButtonConfig? {
        return english
    }

    fun readKorean(): ButtonConfig? {
        return korean
    }

    fun readUnsupported(): UnsupportedDeviceConfig? {
        return unsupported
    }

    fun readExclusion(): ExclusionConfig? {
        return exclusion
    }

    fun readConfig(): TimingConfig? {
        return config
    }

    override fun toString(): String {
        return "BoosterRConfigData(english=$english, korean=$korean, unsupported=$unsupported, exclusion=$exclusion, config=$config)"
    }
}
