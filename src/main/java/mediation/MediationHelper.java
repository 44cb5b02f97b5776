package mediation;

import androidx.annotation.NonNull;

import ad.omid.MediationListener;

import com.naver.gfpsdk.internal.AdCallResponse;

/**
 * The base mediator's part in a cancelled ad call and in a received ad call response: it keeps no
 * state of either (the response goes on to the adapters through MediationProcessor), so both are
 * left to mediators that report them further, such as the unified ad's.
 */
public final class MediationHelper {
    private MediationHelper() {
    }

    public static void start(@NonNull MediationListener<?> listener) {
    }

    public static void mediate(@NonNull MediationListener<?> listener, @NonNull AdCallResponse adCallResponse) {
    }
}
