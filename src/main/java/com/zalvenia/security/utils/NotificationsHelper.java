/*
 * Builds and posts the app's notifications, all on one low-importance channel that
 * getNotificationManager creates on first use on Android 8 and later. A plain text notification
 * reuses a fixed id and is skipped when SP.isNotificationsEnabled() is false. A malware warning
 * gets a random id shared by its notification and by its ignore and delete broadcasts to
 * AntivirusNotificationReceiver. A persistent controls notification opens MainActivity with a
 * different action for each button.
 */
package com.zalvenia.security.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalvenia.security.R;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antivirus.service.AntivirusNotificationReceiver;

public class NotificationsHelper {

    /**
     * Channel id passed to every builder here; on versions before Android 8 the builders ignore
     * it.
     */
    public static String INFO_CHANNEL = "Info";

    public static void showSimpleNotification(Context context, String title, String message){
        if(!SP.isNotificationsEnabled())
            return;
        NotificationManager notificationManager = getNotificationManager(context);
        Notification notification =  new NotificationCompat.Builder(context, INFO_CHANNEL).setContentTitle(title).
                setContentText(message).
                setSmallIcon(R.drawable.ic_notification).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification)).
                build();
        // The fixed id 1 makes each new simple notification replace the previous one.
        notificationManager.notify(1, notification);
    }
    public static void showSimpleNotification(Context context, String message){
        showSimpleNotification(context, context.getString(R.string.app_name), message);
    }

    public static NotificationManager getNotificationManager(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(INFO_CHANNEL);
            // Once a channel exists the system keeps its importance, light and vibration settings,
            // so the values below only take effect when the channel is first created.
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_LOW; //Set the importance level
                notificationChannel = new NotificationChannel(INFO_CHANNEL, context.getString(R.string.general_notification), importance);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationManager;
    }

    public static void showRealtimeProtectionWarning(Context context, String finfo){
        showRealtimeProtectionWarning(context, finfo, false);
    }

    public static void showRealtimeProtectionWarning(Context context, String finfo, boolean uninstall_only) {
        // Math.random() is below 1, so the id lies between 10000 and 19999; it also serves as the
        // request code of both PendingIntents.
        int notification_id = (int) (Math.random() * 10000 + 10000);
        RemoteViews customSmallView = new RemoteViews(context.getPackageName(), R.layout.notification_realtime_threat_small);
        String warning = String.format(context.getString(R.string.filename_s_contains_malware), finfo);
        customSmallView.setTextViewText(R.id.filename, warning);

        Intent ignore = new Intent(context, AntivirusNotificationReceiver.class);
        ignore.setAction("ANTIVIRUS_IGNORE");
        ignore.putExtra("REALTIME_NOTIFICATION_ID", notification_id);
        // FLAG_UPDATE_CURRENT matches an existing PendingIntent with the same request code and an
        // equal intent and replaces its extras; the ignore and delete intents differ in action, so
        // they stay separate although they share the request code.
        customSmallView.setOnClickPendingIntent(R.id.ignore, PendingIntent.getBroadcast(context, notification_id, ignore, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent delete = new Intent(context, AntivirusNotificationReceiver.class);
        // The delete button sends ANTIVIRUS_UNINSTALL instead of ANTIVIRUS_DELETE when
        // uninstall_only is set; either way the intent carries finfo and the notification id.
        if(uninstall_only)
            delete.setAction("ANTIVIRUS_UNINSTALL");
        else delete.setAction("ANTIVIRUS_DELETE");
        delete.putExtra("REALTIME_NOTIFICATION_ID", notification_id);
        delete.putExtra("VIRUS_FILE", finfo);
        customSmallView.setOnClickPendingIntent(R.id.delete, PendingIntent.getBroadcast(context, notification_id, delete, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = getNotificationManager(context);
        // The same layout serves as both the collapsed and the expanded view.
        Notification notification =  new NotificationCompat.Builder(context, INFO_CHANNEL)
                .setCustomBigContentView(customSmallView)
                .setCustomContentView(customSmallView)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                .build();
        notificationManager.notify(notification_id, notification);
    }

    public static void showControlsNotification(Context context){
        final RemoteViews customView;
        NotificationManager notificationManager;

        notificationManager = getNotificationManager(context);

        customView = new RemoteViews(context.getPackageName(), R.layout.notification_controls);
        // Ongoing marks it as a persistent notification, and with the fixed id 1232131 and
        // setOnlyAlertOnce, calling this again updates it in place without alerting again.
        Notification notification = new NotificationCompat.Builder(context, INFO_CHANNEL)
                .setCustomContentView(customView)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                .build();
        // Each button gets its own request code and action, so the five PendingIntents stay
        // distinct.
        customView.setOnClickPendingIntent(R.id.notification_main, PendingIntent.getActivity(context, 111, getIntent(context, "Notifications_MAIN"), PendingIntent.FLAG_UPDATE_CURRENT));
        customView.setOnClickPendingIntent(R.id.notification_antivirus, PendingIntent.getActivity(context, 222, getIntent(context, "Notifications_ANTIVIRUS"), PendingIntent.FLAG_UPDATE_CURRENT));
        customView.setOnClickPendingIntent(R.id.notification_mem_cleaner, PendingIntent.getActivity(context, 333, getIntent(context, "Notifications_MEM_CLEANER"), PendingIntent.FLAG_UPDATE_CURRENT));
        customView.setOnClickPendingIntent(R.id.notification_battery, PendingIntent.getActivity(context, 444, getIntent(context, "Notifications_BATTERY"), PendingIntent.FLAG_UPDATE_CURRENT));
        customView.setOnClickPendingIntent(R.id.notification_webfilter, PendingIntent.getActivity(context, 555, getIntent(context, "Notifications_WEBFILTER"), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationManager.notify(1232131, notification);
    }

    private static Intent getIntent(Context context, String action){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        // NEW_TASK is needed to start an activity from outside an activity context, and CLEAR_TOP
        // removes any activities stacked above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
