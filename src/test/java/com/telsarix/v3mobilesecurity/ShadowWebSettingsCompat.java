package com.telsarix.v3mobilesecurity;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's WebView package, which Robolectric does not have: androidx.webkit
 * reports algorithmic darkening as supported on API 33+, but only a WebView package can take the
 * setting.
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {
    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
    }
}
