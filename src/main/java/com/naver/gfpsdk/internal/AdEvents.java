/*
 * Defines the string names and typed event objects that describe mediation and adapter activity.
 * Each event is an AdEvent2 holding a category, a name and a creation timestamp. MediationEvent
 * subclasses fix the category to MEDIATION and AdapterEvent subclasses fix it to ADAPTER, and each
 * subclass adds a payload: request params and class names, an ad call response, picked adapter
 * info, or a GfpError. The static factories at the end supply a fixed name where an event has one,
 * and take the name from the caller for error and adapter events. Names are plain strings, so any
 * string is accepted where a name is expected.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdEvents {

    public static final String SKIPPED = "SKIPPED";

    public static final String CLOSED = "CLOSED";

    /**
     * Source-only retention: the annotation is dropped at compile time, so it adds no runtime
     * check and cannot be read by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImpressionEventKind {
    }

    public static final String MEDIATION = "MEDIATION";
    public static final String ADAPTER = "ADAPTER";

    public static final String REQUESTED_AD_CALL = "REQUESTED_AD_CALL";
    public static final String RECEIVED_AD_CALL_RESPONSE = "RECEIVED_AD_CALL_RESPONSE";

    public static final String TRIED_TO_PICK_ADAPTER = "TRIED_TO_PICK_ADAPTER";
    public static final String OCCURRED_MEDIATION_ERROR = "OCCURRED_MEDIATION_ERROR";
    public static final String REACHED_TO_EMPTY_RENDER_TYPE = "REACHED_TO_EMPTY_RENDER_TYPE";

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediationEventKind {
    }

    public static final String REQUESTED = "REQUESTED";
    public static final String LOADED = "LOADED";
    public static final String RENDERED = "RENDERED";
    public static final String DESTROYED = "DESTROYED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterEventKind {
    }

    public static final String REQUESTED_TO_PROVIDER = "REQUESTED_TO_PROVIDER";

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdCallEventKind {
    }

    public static final String ATTACHED = "ATTACHED";
    public static final String OCCURRED_RENDERED_IMPRESSION = "OCCURRED_RENDERED_IMPRESSION";
    public static final String OCCURRED_VIEWABLE_IMPRESSION = "OCCURRED_VIEWABLE_IMPRESSION";
    public static final String OCCURRED_V_IMP_1PX = "OCCURRED_V_IMP_1PX";
    public static final String OCCURRED_V_IMP_100 = "OCCURRED_V_IMP_100";
    public static final String OCCURRED_V_IMP_100P = "OCCURRED_V_IMP_100P";
    public static final String OCCURRED_BOUNCE = "OCCURRED_BOUNCE";

    public static final String CLICKED = "CLICKED";
    public static final String MUTED = "MUTED";

    public static final String OCCURRED_LOAD_ERROR = "OCCURRED_LOAD_ERROR";
    public static final String OCCURRED_START_ERROR = "OCCURRED_START_ERROR";

    public static final String PAUSED = "PAUSED";
    public static final String RESUMED = "RESUMED";
    public static final String TRACKED_VIEW = "TRACKED_VIEW";
    public static final String UNTRACKED_VIEW = "UNTRACKED_VIEW";
    public static final String COMPLETED = "COMPLETED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorEventKind {
    }

    /**
     * Base event whose category, name and timestamp are final, so an event cannot be relabelled
     * after construction; subclasses only add payload fields.
     */
    public static class AdEvent2 {

        public final String name;
        public final long timestamp;

        public final String category;

        public AdEvent2(@NonNull String category, @NonNull String name) {
            this.category = category;
            this.name = name;
            // Wall-clock milliseconds taken when the object is built, not when it is delivered, so
            // an event dispatched later keeps its creation time.
            this.timestamp = System.currentTimeMillis();
        }

        public String getName() {
            return name;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getCategory() {
            return category;
        }
    }

    public static class MediationEvent extends AdEvent2 {

        public MediationEvent(@NonNull String name) {
            // Every event in this subtree gets category MEDIATION, so listeners can branch on
            // category before casting to a concrete subclass.
            super(MEDIATION, name);
        }
    }

    public static class RequestedAdCallEvent extends MediationEvent {

        public final Map<String, String> params;
        public final List<String> classNames;

        public <T> RequestedAdCallEvent(
            @NonNull String name,
            @NonNull Map<String, String> params,
            @NonNull Set<Class<? extends T>> classSet
        ) {
            super(name);
            // The caller's map is stored as given rather than copied, so later changes to that map
            // show through this event.
            this.params = params;
            // Keeps only simple class names, in the set's iteration order. Two classes with the
            // same simple name in different packages both appear; for example, a.Foo and b.Foo
            // give [Foo, Foo].
            this.classNames = classSet.stream().map(Class::getSimpleName).collect(java.util.stream.Collectors.toList());
        }

        public List<String> getClassNames() {
            return classNames;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    public static class AdCallResponseEvent extends MediationEvent {

        public final AdCallResponse response;

        public AdCallResponseEvent(@NonNull String name, @NonNull AdCallResponse response) {
            super(name);
            this.response = response;
        }

        public AdCallResponse getResponse() {
            return response;
        }
    }

    public static class TryPickAdapterEvent extends MediationEvent {

        public final Ad adapterInfo;

        public TryPickAdapterEvent(@NonNull String name, @NonNull Ad adapterInfo) {
            super(name);
            this.adapterInfo = adapterInfo;
        }

        public Ad getAdapterInfo() {
            return adapterInfo;
        }
    }

    public static class MediationErrorEvent extends MediationEvent {

        public final GfpError error;

        public MediationErrorEvent(@NonNull String name, @NonNull GfpError error) {
            super(name);
            this.error = error;
        }

        public GfpError getError() {
            return error;
        }
    }

    public static class AdapterEvent extends AdEvent2 {

        public final String adapterName;

        public AdapterEvent(@NonNull String name, @NonNull String adapterName) {
            // Every adapter event gets category ADAPTER; the name is whatever constant the caller
            // passes, such as LOADED or OCCURRED_LOAD_ERROR.
            super(ADAPTER, name);
            this.adapterName = adapterName;
        }

        public String getAdapterName() {
            return adapterName;
        }
    }

    public static class AdapterErrorEvent extends AdapterEvent {

        public final GfpError error;

        public AdapterErrorEvent(@NonNull String name, @NonNull String adapterName, @NonNull GfpError error) {
            super(name, adapterName);
            this.error = error;
        }

        public GfpError getError() {
            return error;
        }
    }

    /**
     * Type parameter T only constrains the set's element type; the event keeps the classes' simple
     * names, not the Class objects.
     */
    public static <T> AdEvent2 requestedAdCallEvent(
        @NonNull Map<String, String> params,
        @NonNull Set<Class<? extends T>> classSet
    ) {
        return new RequestedAdCallEvent(REQUESTED_AD_CALL, params, classSet);
    }

    public static AdEvent2 adCallResponseEvent(@NonNull AdCallResponse response) {
        return new AdCallResponseEvent(RECEIVED_AD_CALL_RESPONSE, response);
    }

    public static AdEvent2 tryPickAdapterEvent(@NonNull Ad adapterInfo) {
        return new TryPickAdapterEvent(TRIED_TO_PICK_ADAPTER, adapterInfo);
    }

    /**
     * Unlike the fixed-name factories above, the caller chooses the name, for example
     * OCCURRED_MEDIATION_ERROR or REACHED_TO_EMPTY_RENDER_TYPE. Nothing here checks it against the
     * constants.
     */
    public static AdEvent2 mediationErrorEvent(@NonNull String name, @NonNull GfpError error) {
        return new MediationErrorEvent(name, error);
    }

    public static AdEvent2 adapterEvent(@NonNull String name, @NonNull String adapterName) {
        return new AdapterEvent(name, adapterName);
    }

    public static AdEvent2 adapterErrorEvent(
        @NonNull String name,
        @NonNull String adapterName,
        @NonNull GfpError error
    ) {
        return new AdapterErrorEvent(name, adapterName, error);
    }
}
