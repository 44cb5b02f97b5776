/*
 * Plays an animated GIF as a View by decoding it into an android.graphics.Movie, either from a
 * byte array or from a file stream that stays open until detach. The decoding constructors call
 * initView to cache the movie's size and duration, which onMeasure reports. Each onDraw picks a
 * frame from the uptime elapsed since the first draw, then invalidates so drawing repeats.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class GIFView extends View {
    private InputStream mInputStream;
    private Movie mMovie;
    private long mMovieStart;
    private int movieDuration;
    private int movieHeight;
    private int movieWidth;

    /**
     * Leaves mMovie null and the cached size at 0, so this view measures to 0 by 0 and onDraw
     * draws no frames.
     */
    public GIFView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initView() {
        this.movieWidth = this.mMovie.width();
        this.movieHeight = this.mMovie.height();
        this.movieDuration = this.mMovie.duration();
    }

    public long getMovieDuration() {
        return this.movieDuration;
    }

    public int getMovieHeight() {
        return this.movieHeight;
    }

    public int getMovieWidth() {
        return this.movieWidth;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (this.mInputStream != null) {
                this.mInputStream.close();
            }
        } catch (Exception e) {
        }
    }

    protected void onDraw(Canvas canvas) {
        int duration;
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Zero means no draw has happened yet, so the first draw fixes the start time and playback
        // begins at frame time 0.
        if (this.mMovieStart == 0) {
            this.mMovieStart = uptimeMillis;
        }
        if (this.mMovie != null) {
            // fall back to one second when the movie reports no duration
            if (this.mMovie.duration() == 0) {
                duration = 1000;
            } else {
                duration = this.mMovie.duration();
            }
            // Wraps the elapsed time so the animation loops, e.g. start 1000, now 3500 and
            // duration 1000 give frame time 500.
            this.mMovie.setTime((int) ((uptimeMillis - this.mMovieStart) % duration));
            this.mMovie.draw(canvas, 0.0F, 0.0F);
            // render in a software layer
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            invalidate();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs.
        setMeasuredDimension(this.movieWidth, this.movieHeight);
    }

    public GIFView(Context context, byte[] gifBytes) {
        super(context);
        this.mMovie = Movie.decodeByteArray(gifBytes, 0, gifBytes.length);
        initView();
    }

    public GIFView(Context context, File file) throws FileNotFoundException {
        super(context);
        // The stream is kept in mInputStream so onDetachedFromWindow can close it.
        this.mInputStream = new FileInputStream(file);
        this.mMovie = Movie.decodeStream(this.mInputStream);
        initView();
    }
}
