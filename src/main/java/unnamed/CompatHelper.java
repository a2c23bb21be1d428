/*
 * Static wrappers over platform calls for job constraints, notification channels, receiver
 * registration, font variation settings and number picker focus. None of them checks the SDK
 * level, so callers must invoke each one only on a platform that provides the API it wraps.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextPaint;

import com.shawnlin.numberpicker.NumberPicker;

public abstract class CompatHelper {
    public static void setStorageNotLow(JobInfo.Builder jobInfoBuilder, boolean required) {
        jobInfoBuilder.setRequiresStorageNotLow(required);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setLightColorRed(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * The argument order differs from the NotificationChannel constructor: importance comes first
     * here and last there.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * The name and default importance are fixed here, and the description is set separately by
     * setFcmDescription.
     */
    public static NotificationChannel createFcmChannel(String id) {
        String name = "FCM";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        return new NotificationChannel(id, name, importance);
    }

    public static Intent registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Returns the first sticky broadcast that matches the filter, or null if there is none.
        // The flag stops other apps from delivering broadcasts to this receiver.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void noop() {

    }

    public static void setFcmDescription(NotificationChannel channel) {
        channel.setDescription("Firebase Cloud Messaging");
    }

    /**
     * Same as setStorageNotLow called with true.
     */
    public static void requireStorageNotLow(JobInfo.Builder jobInfoBuilder) {
        jobInfoBuilder.setRequiresStorageNotLow(true);
    }

    public static void setBatteryNotLow(JobInfo.Builder jobInfoBuilder, boolean required) {
        jobInfoBuilder.setRequiresBatteryNotLow(required);
    }

    public static void setFontVariation(TextPaint textPaint, String settings) {
        textPaint.setFontVariationSettings(settings);
    }

    public static void makeFocusable(NumberPicker picker) {
        picker.setFocusable(NumberPicker.FOCUSABLE);
    }

    public static void checkBadge(NotificationChannel channel) {
        channel.canShowBadge();
    }
}
