/*
 * Holds two optional Firebase Analytics consent statuses, one for ad storage and one for analytics
 * storage, and converts them to a map keyed by consent type. Setters store values as given;
 * getConsentMap reads both fields when called and builds a new map each time, so later setter
 * calls leave an earlier map unchanged.
 */
package consent2;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

@kotlin.Deprecated(
  message = "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration."
)
public final class ConsentSettings {
    /**
     * Null means no entry: getConsentMap skips a null field instead of mapping its type to null.
     */
    @Nullable
    private FirebaseAnalytics.ConsentStatus adStorage;
    @Nullable
    private FirebaseAnalytics.ConsentStatus analyticsStorage;

    @Nullable
    public final FirebaseAnalytics.ConsentStatus getAdStorage() {
        return this.adStorage;
    }

    public final void setAdStorage(@Nullable FirebaseAnalytics.ConsentStatus adStorage) {
        this.adStorage = adStorage;
    }

    @Nullable
    public final FirebaseAnalytics.ConsentStatus getAnalyticsStorage() {
        return this.analyticsStorage;
    }

    public final void setAnalyticsStorage(@Nullable FirebaseAnalytics.ConsentStatus analyticsStorage) {
        this.analyticsStorage = analyticsStorage;
    }

    @NonNull
    public final Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> getConsentMap() {
        // LinkedHashMap keeps insertion order, so AD_STORAGE always precedes ANALYTICS_STORAGE
        // when both are set; with neither set the map is empty.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new LinkedHashMap<>();
        FirebaseAnalytics.ConsentStatus adStorageValue = this.adStorage;
        if (adStorageValue != null) {
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStorageValue);
        }
        FirebaseAnalytics.ConsentStatus analyticsStorageValue = this.analyticsStorage;
        if (analyticsStorageValue != null) {
            consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStorageValue);
        }
        return consentMap;
    }
}
