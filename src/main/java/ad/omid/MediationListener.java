package ad.omid;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.AdCallResponse;

/**
 * What MediationProcessor reports to its mediator: the ad call's response, an adapter created for
 * the next ad, an error with one ad (the next one is tried), a failure of the whole mediation, and
 * a cancel while the ad call was still running.
 */
public interface MediationListener<T> {
    void mediateWithRequest(@NonNull AdCallResponse adCallResponse);

    void onAdapterCreated(@NonNull T adapter);

    void onErrorDuringAdapterPick(@NonNull GfpError error);

    void onFailedToMediate(@NonNull GfpError error);

    void startLoading();
}
