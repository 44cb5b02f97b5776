/*
 * Closed-state check and close(), shared by both sink interfaces.
 */
package stream;

public interface StreamBase {
    boolean isClosed();

    void close();
}
