// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.manager;

import android.content.Context;

import com.imgmodule.load.Transformation;

public class BlurTransformation implements Transformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
