/*
 * The receiver opens the preferences itself and checks the notification switch. It then builds the
 * notification for the device's API level and posts it under a fixed id.
 */
package com.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melsaro.big2.susun.capsa.DashBoard;
import com.melsaro.big2.susun.capsa.R;

/**
 * Receives DashBoard's daily alarms: while notifications are on, it invites the player back with a
 * notification that opens DashBoard.
 */
public class NotifyUser extends BroadcastReceiver {

    static final String channelId = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // No screen may have run in this process yet, so init is needed before isNotification is
        // read.
        PreferenceManager.init(context);
        if (!PreferenceManager.isNotification()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O on, a notification must name a channel. Creating an existing channel
        // again does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE stops
        // the intent from being changed by whoever sends it.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, DashBoard.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.avatar)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your chips are waiting. Come back and play!")
                .setContentIntent(openApp)
                .setAutoCancel(true);
        // The fixed id 1 makes each reminder replace the last one instead of stacking.
        manager.notify(1, builder.build());
    }
}
