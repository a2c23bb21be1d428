package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the app's notification channel (API 26+). The channel's id is also its user-visible name,
 * so the name comes from the same string resource.
 */
public abstract class ChannelFactory {
    public static NotificationChannel create(String id) {
        return new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void initialize(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void configure(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
