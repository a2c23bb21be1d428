/*
 * Shows the volume level: each progress callback writes the number into a TextView and sets the
 * icon. The icon is ic_volume_off at exactly 0 and ic_baseline_volume_up_24 for every other value,
 * negative ones included. Each value is also logged at error level under the tag "change".
 */
package com.gartanex.exoplayer.player;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartanex.exoplayer.R;

import listeners.OnSoundProgressChangeListener;

public final class VolumeProgressListener implements OnSoundProgressChangeListener {

    public final TextView volumeText;
    public final ImageView volumeIcon;

    public VolumeProgressListener(TextView volumeText, ImageView volumeIcon) {
        this.volumeText = volumeText;
        this.volumeIcon = volumeIcon;
    }

    @Override
    public void onProgressChanged(int progress) {
        Log.e("change", "" + progress);
        this.volumeText.setText("" + progress);
        if (progress == 0) {
            this.volumeIcon.setImageResource(R.drawable.ic_volume_off);
        } else {
            this.volumeIcon.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }
    }
}
