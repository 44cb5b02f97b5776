// Stand-in for the Hover library (io.mattcarroll.hover; not served): the floating icon's state.
package io.mattcarroll.hover;

public enum r {
    /** Not shown. */
    CLOSED,
    /** The icon alone. */
    COLLAPSED,
    /** The icon with its message beside it. */
    PREVIEWED,
    /** Kept but out of sight, while the content it opened is shown. */
    HIDDEN
}
