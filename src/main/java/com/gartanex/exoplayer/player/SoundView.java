package com.gartanex.exoplayer.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import listeners.OnSoundProgressChangeListener;

/**
 * A vertical level bar (brightness or volume): the lower part, up to progress/max, is filled.
 * Each new progress is clamped to [0, max] and reported to the listener.
 */
public class SoundView extends View {
    private final Paint trackPaint = new Paint();
    private final Paint levelPaint = new Paint();
    private OnSoundProgressChangeListener listener;
    private int max = 100;
    private int progress;

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.DKGRAY);
        levelPaint.setColor(Color.WHITE);
    }

    public void setOnsoundProgressChangeListner(OnSoundProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxprogress(int max) {
        // A max below 1 becomes 1, so the division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        // Clamps the current progress to the new max and reports the result to the listener.
        setProgress(progress);
    }

    public int getMaxprogress() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0. The listener fires on every call, even
        // when the value is unchanged.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this.progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        // Fills from the bottom: a height of 200 with progress 25 of 100 puts the top of the fill
        // at 150.
        canvas.drawRect(0, height - (float) height * progress / max, width, height, levelPaint);
    }
}
