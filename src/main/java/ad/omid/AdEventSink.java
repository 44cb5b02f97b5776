package ad.omid;

/**
 * Receives an ad's tracking events as the app asked for them (setAdEventSink): an event type, or an
 * event type with its value (a tracked view key or URL).
 */
public interface AdEventSink {
    void trackEvent(String eventType);

    void trackEvent(String eventType, String eventValue);
}
