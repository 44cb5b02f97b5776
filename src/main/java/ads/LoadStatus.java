/*
 * Lists four load states: INIT, WORKING, DONE and FAILED.
 */
package ads;

public enum LoadStatus {
    INIT,
    WORKING,
    DONE,
    FAILED,
}
