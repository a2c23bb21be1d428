/*
 * Shows a brightness value as text: each progress callback from the seek bar it is attached to
 * writes the plain integer into the given TextView.
 */
package com.gartanex.exoplayer.player;

import android.widget.TextView;

import listeners.OnSoundProgressChangeListener;

public final class BrightnessProgressListener implements OnSoundProgressChangeListener {

    public final TextView brightnessText;

    public BrightnessProgressListener(TextView brightnessText) {
        this.brightnessText = brightnessText;
    }

    @Override
    public void onProgressChanged(int progress) {
        this.brightnessText.setText("" + progress);
    }
}
