/*
 * Summary of one ad load, built by passing mediation events in order to recordEvent. It holds the
 * ad call start and end times, one AdapterResponse per adapter request, the adapter that loaded,
 * and errors from mediation and adapter loads. Latency getters subtract stored timestamps and give
 * 0 when either end is missing. toJson and toString render the whole summary, writing absent
 * strings as the text null.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.naver.ads.util.StringUtils;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.internal.AdEvents.AdCallResponseEvent;
import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.internal.AdEvents.AdapterErrorEvent;
import com.naver.gfpsdk.internal.AdEvents.AdapterEvent;
import com.naver.gfpsdk.internal.AdEvents.MediationErrorEvent;

public final class ResponseInfo2 {

    public static final String TO_STRING_ERROR_MESSAGE = "Error forming toString output.";

    @VisibleForTesting
    public String requestId;

    @VisibleForTesting
    public Long adCallStartTime;

    @VisibleForTesting
    public Long adCallEndTime;

    @VisibleForTesting
    public Long adapterRequestTime;

    @VisibleForTesting
    public Long loadedTime;

    @VisibleForTesting
    public String loadedAdapterName;

    /**
     * One entry per REQUESTED event, in order; load results and load errors attach to the last
     * entry.
     */
    @VisibleForTesting
    public final List<AdapterResponse> adapterResponses = new ArrayList<>();

    /**
     * Mediation errors and adapter load errors together, in arrival order.
     */
    @VisibleForTesting
    public final List<GfpError> errors = new ArrayList<>();

    /**
     * The event name must not be null, because a switch on a null String throws
     * NullPointerException. Unknown names are ignored. Each handler also checks the event class,
     * so a name paired with the wrong event type changes nothing.
     */
    public void recordEvent(@NonNull AdEvent2 event) {
        switch (event.getName()) {
            case "REQUESTED_AD_CALL":
                onAdCallRequested(event);
                break;
            case "RECEIVED_AD_CALL_RESPONSE":
                onAdCallResponse(event);
                break;
            case "REQUESTED":
                onRequested(event);
                break;
            case "LOADED":
                onLoaded(event);
                break;
            case "OCCURRED_MEDIATION_ERROR":
            case "REACHED_TO_EMPTY_RENDER_TYPE":
                onMediationError(event);
                break;
            case "OCCURRED_LOAD_ERROR":
                onLoadError(event);
                break;
            default:
                // ignore
        }
    }

    @VisibleForTesting
    public void onLoadError(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.AdapterErrorEvent) {
            AdapterErrorEvent errorEvent = (AdEvents.AdapterErrorEvent) event;
            if (!adapterResponses.isEmpty()) {
                AdapterResponse adapterResponse = adapterResponses.get(adapterResponses.size() - 1);
                if (adapterResponse != null) {
                    errors.add(errorEvent.getError());
                    AdapterResponse.recordLoadError(adapterResponse, errorEvent);
                }
            }
        }
    }

    @VisibleForTesting
    public void onRequested(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.AdapterEvent) {
            AdapterEvent adapterEvent = (AdapterEvent) event;
            adapterRequestTime = adapterEvent.getTimestamp();

            AdapterResponse adapterResponse = new AdapterResponse(adapterEvent.getAdapterName());
            AdapterResponse.recordRequestTime(adapterResponse, event.getTimestamp());

            adapterResponses.add(adapterResponse);
        }
    }

    @VisibleForTesting
    public void onLoaded(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.AdapterEvent) {
            AdapterEvent adapterEvent = (AdapterEvent) event;

            if (!adapterResponses.isEmpty()) {
                AdapterResponse adapterResponse = adapterResponses.get(adapterResponses.size() - 1);

                if (adapterResponse != null) {
                    loadedAdapterName = adapterEvent.getAdapterName();
                    loadedTime = adapterEvent.getTimestamp();

                    AdapterResponse.recordLoadedTime(adapterResponse, event.getTimestamp());
                }
            }

        }
    }

    @VisibleForTesting
    public void onMediationError(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.MediationErrorEvent) {
            MediationErrorEvent mediationError = (AdEvents.MediationErrorEvent) event;
            errors.add(mediationError.getError());
        }
    }

    @VisibleForTesting
    public void onAdCallResponse(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.AdCallResponseEvent) {
            AdCallResponseEvent responseEvent = (AdEvents.AdCallResponseEvent) event;
            adCallEndTime = event.getTimestamp();

            if (responseEvent.getResponse() != null) {
                requestId = responseEvent.getResponse().getRequestId();
            }
        }
    }

    @VisibleForTesting
    public void onAdCallRequested(@NonNull AdEvent2 event) {
        if (event instanceof AdEvents.RequestedAdCallEvent) {
            adCallStartTime = event.getTimestamp();
        }
    }

    /**
     * For example, an ad call requested at 1000 with its response at 1250 gives 250; the result is
     * 0 if either event was not seen.
     */
    public long getAdCallLatency() {
        if (adCallStartTime != null && adCallEndTime != null) {
            return adCallEndTime - adCallStartTime;
        }
        return 0;
    }

    public long getAdapterLoadLatency() {
        if (adapterRequestTime != null && loadedTime != null) {
            return loadedTime - adapterRequestTime;
        }
        return 0;
    }

    /**
     * Read-only views over the live lists, so they also show events recorded after the call.
     */
    public List<AdapterResponse> getAdapterResponses() {
        return Collections.unmodifiableList(adapterResponses);
    }

    public List<GfpError> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    public String getLoadedAdapterName() {
        return loadedAdapterName;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Spans from the ad call request to the adapter load; for example, 1000 and 1600 give 600, or
     * 0 if no load was recorded.
     */
    public long getTotalLoadLatency() {
        if (adCallStartTime != null && loadedTime != null) {
            return loadedTime - adCallStartTime;
        }
        return 0;
    }

    /**
     * Propagates JSONException from put or nested toJson calls; null strings become the text null
     * rather than JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestId", StringUtils.orDefault(requestId, "null"));
        json.put("adCallLatency", getAdCallLatency());
        json.put("totalLoadLatency", getTotalLoadLatency());
        json.put("adapterLoadLatency", getAdapterLoadLatency());
        json.put("loadedAdapterName", StringUtils.orDefault(loadedAdapterName, "null"));

        final JSONArray adapterResponsesJson = new JSONArray();
        for (AdapterResponse response : adapterResponses) {
            adapterResponsesJson.put(response.toJson());
        }
        json.put("adapterResponses", adapterResponsesJson);

        final JSONArray errorsJson = new JSONArray();
        for (GfpError error : errors) {
            errorsJson.put(error.toJson());
        }
        json.put("errors", errorsJson);

        return json;
    }

    @Override
    public @NonNull String toString() {
        String JSONObjectString = TO_STRING_ERROR_MESSAGE;
        try {
            JSONObjectString = toJson().toString(2);
        } catch (JSONException ignored) {
        }
        return JSONObjectString;
    }

    /**
     * Timing and error record for one adapter request; each field stays null until its matching
     * event is recorded.
     */
    public static final class AdapterResponse {
        public final String adapterName;

        public Long loadErrorTime;

        public Long loadedTime;

        public GfpError error;

        public Long requestTime;

        public AdapterResponse(String adapterName) {
            this.adapterName = adapterName;
        }

        public static void recordLoadedTime(AdapterResponse adapterResponse, long timestamp) {
            adapterResponse.setLoadedTime(timestamp);
        }

        public static void recordLoadError(AdapterResponse adapterResponse, AdapterErrorEvent event) {
            adapterResponse.setLoadError(event);
        }

        public static void recordRequestTime(AdapterResponse adapterResponse, long timestamp) {
            adapterResponse.setRequestTime(timestamp);
        }

        public final void setLoadedTime(long loadedTime) {
            this.loadedTime = loadedTime;
        }

        /**
         * Stores the error's timestamp and error object; a later error for the same response
         * replaces both.
         */
        public final void setLoadError(@NonNull AdapterErrorEvent event) {
            loadErrorTime = event.getTimestamp();
            error = event.getError();
        }

        public final void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public String getAdapterName() {
            return adapterName;
        }

        public GfpError getError() {
            return error;
        }

        /**
         * For example, requested at 200 and failed at 260 gives 60; the result is 0 unless both
         * times are set.
         */
        public long getLoadErrorLatency() {
            if (requestTime != null && loadErrorTime != null) {
                return loadErrorTime - requestTime;
            }
            return 0;
        }

        public long getLoadLatency() {
            if (requestTime != null && loadedTime != null) {
                return loadedTime - requestTime;
            }
            return 0;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("adapterName", StringUtils.orDefault(adapterName, "null"));
            json.put("loadLatency", getLoadLatency());
            json.put("loadErrorLatency", getLoadErrorLatency());
            // A missing error is written as the string null, not as an empty object.
            json.put("error", error != null ? error.toJson() : "null");

            return json;
        }

        @Override
        public @NonNull String toString() {
            String JSONObjectString = TO_STRING_ERROR_MESSAGE;
            try {
                JSONObjectString = toJson().toString(2);
            } catch (JSONException ignored) {
            }
            return JSONObjectString;
        }

    }
}
