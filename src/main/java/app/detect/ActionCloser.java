package app.detect;

/** Closes the page that showed a harmful URL. */
public interface ActionCloser {
    void close();
}
