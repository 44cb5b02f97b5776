/*
 * Callbacks a floating view reports to: drag start, move, release and finish, each with a point,
 * plus a click and drop-zone enter, over and exit.
 */
package com.zenrovel.pointhome.button;

import androidx.annotation.NonNull;

import android.graphics.PointF;

public interface IFloatingViewCallback {
    void actionStart(@NonNull PointF pivot);

    void actionFinished(@NonNull PointF position);

    void actionRelease(@NonNull PointF margin);

    void actionMove(@NonNull PointF margin);

    void actionClick();

    void actionDropEnter();

    void actionDropOver();

    void actionDropExit();
}
