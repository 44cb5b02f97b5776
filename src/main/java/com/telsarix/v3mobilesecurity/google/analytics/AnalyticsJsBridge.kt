package com.telsarix.v3mobilesecurity.google.analytics

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import org.json.JSONException
import org.json.JSONObject

/**
 * JavaScript to Android bridge interface
 */
class AnalyticsJsBridge {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun logEvent(jsonParams: String) {
        val bundle = toBundle(jsonParams)
        // Every JS call logs the same event name; only the parameters differ.
        Firebase.analytics.logEvent("select_content", bundle)
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String) {
        Firebase.analytics.setUserProperty(name, value)
    }

    @Throws(JSONException::class)
    private fun toBundle(jsonArray: String): Bundle {
        val param = Bundle()
        val jsonObject = JSONObject(jsonArray)
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Every value is stored as a string; a number, boolean, null or nested object
            // is converted to its string form.
            val value = jsonObject.getString(key)
            param.putString(key, value)
        }
        return param
    }
}
