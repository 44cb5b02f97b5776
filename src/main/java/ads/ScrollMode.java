/*
 * Picks one of two scrolling modes, AUTO or SCROLL.
 */
package ads;

public enum ScrollMode {
    AUTO,
    SCROLL,
}
