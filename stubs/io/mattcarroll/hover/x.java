// Stand-in for the Hover library (io.mattcarroll.hover; not served): where the floating icon docks.
package io.mattcarroll.hover;

public class x {
    /** A dock: side 0 is the left edge, 1 the right; the vertical position is a fraction of the height. */
    public static class a {
        final int side;
        final float verticalPosition;

        public a(int side, float verticalPosition) {
            this.side = side;
            this.verticalPosition = verticalPosition;
        }
    }
}
