/*
 * Declares what an ad request reads: several IDs, targeting, a test flag, locale, gender and age,
 * child and consent flags, header and extra maps, a session ID and a user-agent factory, with
 * refresh and reset.
 */
package ads.targeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.util.ContextStringFactory;
import com.naver.gfpsdk.Gender;

import java.util.Map;

public interface AdRequestInfo {

    @Nullable
    String getAppId();

    @Nullable
    String getId();

    @NonNull
    AdTargetingBuilder getTargeting();

    boolean isTest();

    @Nullable
    String getLanguage();

    @Nullable
    String getCountry();

    @Nullable
    Gender getGender();

    @Nullable
    Integer getAge();

    /**
     * Boxed, so null is a third state.
     */
    @Nullable
    Boolean getTagForChild();

    @Nullable
    Boolean getConsent();

    @Nullable
    String getAdUnitId();

    @NonNull
    Map<String, String> getHeaders();

    @NonNull
    Map<String, String> getExtras();

    @Nullable
    String getSessionId();

    @NonNull
    ContextStringFactory getUserAgentFactory();

    void refresh();

    void reset();
}
