package listener;

/**
 * Told by the private gallery's multi-item screen when the back key is pressed and when a
 * hide/restore/delete task over the selected items ends (cancelled or not).
 */
public interface SelectionListener {
    void handleBackPressed();

    void onTaskFinished(boolean cancelled);
}
