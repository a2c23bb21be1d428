/*
 * Supplies the Google Cast framework with its configuration: a media notification with rewind,
 * play/pause, forward and disconnect actions, VideoPlayerActivity as both notification target and
 * expanded controller, a CastImagePicker for artwork, and the receiver application ID. If building
 * any of these throws, the error is logged and options holding only the receiver ID are returned
 * instead.
 */
package com.gartanex.exoplayer.player;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

import unnamed.CastImagePicker;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * Provides Cast options for the CAF framework (Google Cast).
 */
public class CastOptionsProvider implements OptionsProvider {
    
    private static final String TAG = "CastOptionsProvider";
    
    @Override
    public CastOptions getCastOptions(Context context) {
        try {
            // Configure notification actions for media control
            NotificationOptions notificationOptions = new NotificationOptions.Builder()
                    .setActions(Arrays.asList(
                            "com.google.android.gms.cast.framework.action.REWIND",
                            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                            "com.google.android.gms.cast.framework.action.FORWARD",
                            "com.google.android.gms.cast.framework.action.DISCONNECT"),
                            new int[]{0, 1, 2})
                    .setSkipStepMs(10000L)
                    .setTargetActivityClassName(VideoPlayerActivity.class.getName())
                    .build();

            // Configure media options (notifications, expanded controller, images)
            CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                    .setNotificationOptions(notificationOptions)
                    .setExpandedControllerActivityClassName(
                            VideoPlayerActivity.class.getName())
                    .setImagePicker(new CastImagePicker())
                    .build();

            // Configure the main Cast options
            return new CastOptions.Builder()
                    .setReceiverApplicationId("CC1AD845")
                    .setCastMediaOptions(mediaOptions)
                    .setStopReceiverApplicationWhenEndingSession(true)
                    .build();
        } catch (Exception e) {
            // Logs the message and stack trace under TAG; the fallback below keeps the same
            // receiver ID but drops the notification, expanded controller and image picker
            // settings.
            Log.e(TAG, "Error creating CastOptions: " + e.getMessage(), e);
            
            // Return a minimal Cast options configuration as fallback
            return new CastOptions.Builder()
                    .setReceiverApplicationId("CC1AD845")
                    .build();
        }
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Registers no additional session providers.
        return null;
    }
}
