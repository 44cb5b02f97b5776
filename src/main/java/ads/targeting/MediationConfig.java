/*
 * Declares a mediation setup: timestamp, start and expire times, name, SDK version, timeout, retry
 * interval, enabled and mute flags, placement ID, provider options, a click handler and an ad
 * request builder.
 */
package ads.targeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.GfpProviderOptions;
import com.naver.gfpsdk.mediation.ProviderType;

import java.util.Set;

public interface MediationConfig {
    long getTimestamp();

    long getStartTime();

    long getExpireTime();

    @NonNull
    String getName();

    @NonNull
    String getSdkVersion();

    long getTimeout();

    long getRetryInterval();

    boolean isEnabled();

    /** Whether video ads start muted. */
    boolean isMuted();

    @NonNull
    String getPlacementId();

    /**
     * May return null for a type, unlike the non-null set below.
     */
    @Nullable
    GfpProviderOptions getProviderOptions(@NonNull ProviderType type);

    @NonNull
    Set<GfpProviderOptions> getProviderOptionsSet();

    @NonNull
    com.naver.ads.util.ClickHandler getClickHandler();

    @NonNull
    AdRequestBuilder getAdConfig();
}
