package com.zenvitec.buzzad.benefit.pop;

import androidx.annotation.NonNull;

/**
 * Where the floating Pop icon first docks: the screen's left or right edge, at a height given as a
 * fraction of the screen (0 top, 1 bottom).
 */
public class SidePosition {
    public enum Side { LEFT, RIGHT }

    private final Side side;
    private final float verticalPercentage;

    public SidePosition(@NonNull Side side, float verticalPercentage) {
        this.side = side;
        this.verticalPercentage = verticalPercentage;
    }

    @NonNull
    public Side getSide() {
        return side;
    }

    public float getVerticalPercentage() {
        return verticalPercentage;
    }
}
