/*
 * Gives each RoboSpice service in the app a shared notification for when the service runs. Before
 * it builds the notification, it makes sure a low-importance notification channel exists on
 * Android 8.0 and later, because notifications there need a channel. The channel is created once
 * and then reused on later calls, and a missing NotificationManager ends in an exception rather
 * than a null.
 */
package co.renmevex.android.app.network.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import co.renmevex.android.app.R;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public abstract class BaseSpiceService extends RetrofitGsonSpiceService {

    /**
     * One channel id, shared by every subclass; changing it creates a new channel and leaves the
     * old one behind on the device.
     */
    private static final String CHANNEL_ID = "SpiceChannel";

    @Override
    public Notification createDefaultNotification() {
        // The channel must exist before the notification is shown on API 26 and later; on older
        // versions NotificationCompat ignores the channel id.
        createChannelIfNeeded(this);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.loading_content))
                .build();
    }

    private static void createChannelIfNeeded(Context context) {
        // NotificationChannel exists only from API 26 (O), so older devices return before any
        // channel code runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { return; }
        // An existing channel is left untouched, so later calls skip the create call and keep any
        // settings the user changed.
        if (requireNotificationManager(context).getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        String channelName = context.getString(R.string.notification_channel_name_spice);

        // IMPORTANCE_LOW shows the notification without sound, and badge, vibration and lights are
        // turned off as well.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        channel.enableVibration(false);
        channel.enableLights(false);

        requireNotificationManager(context).createNotificationChannel(channel);
    }

    /**
     * Turns a null system service into a RuntimeException, so callers can use the result without a
     * null check.
     */
    private static NotificationManager requireNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            throw new RuntimeException("Cannot retrieve NotificationManager.");
        }
        return notificationManager;
    }

}
