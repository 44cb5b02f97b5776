package com.zenvitec.buzzad.benefit.core.ad

import android.net.Uri

/** The click address of a campaign: its raw click url with the user's and the campaign's data added. */
class ClickUrlBuilder(private val rawClickUrl: String) {
    private val params = linkedMapOf<String, String?>()

    fun campaignExtra(extraJsonString: String?) = apply { params["campaign_extra"] = extraJsonString }
    fun campaignPayload(payload: String?) = apply { params["campaign_payload"] = payload }
    fun packageName(packageName: String?) = apply { params["package_name"] = packageName }
    fun unitDeviceToken(unitDeviceToken: String?) = apply { params["unit_device_token"] = unitDeviceToken }
    fun deviceId(deviceId: Any?) = apply { params["device_id"] = deviceId?.toString() }

    /** Values left empty are not added. */
    fun build(): String {
        val builder = Uri.parse(rawClickUrl).buildUpon()
        params.forEach { (key, value) -> if (!value.isNullOrEmpty()) builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}
