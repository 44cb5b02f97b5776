package ads.lifecycle

/**
 * The fragment lifecycle steps the ads SDK's fragment component can report.
 */
enum class LifecycleEvent {
    ATTACHED,
    CREATED,
    VIEW_CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    SAVE_INSTANCE_STATE,
    VIEW_DESTROYED,
    DESTROYED,
    DETACHED,
}
