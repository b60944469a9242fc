/*
 * Receives Firebase Cloud Messaging data messages and turns each into a notification that opens
 * MainActivity for a lead. onMessageReceived reads "body" and "leadId" from the payload,
 * defaulting to empty strings, and passes them to displayCustomNotification. On Android O and
 * later that method re-creates channel CHANNEL_ID before building. Notification IDs come from a
 * static counter shared by every instance in the process. onNewToken only logs the new
 * registration token.
 */
package com.garvivia.collector.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.ui.activity.MainActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = "FCM - Msg";
    /**
     * Replaced with a new builder for every notification, so nothing carries over between
     * messages.
     */
    NotificationCompat.Builder builder;
    int type = 0;
    String ServiceCallId = "";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Logs the token at error level under the tag "Token1".
        Log.e("Token1", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Map<String, String> data = null;
        try {
            data = remoteMessage.getData();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Missing keys leave empty strings, so the notification shows empty text and MainActivity
        // receives "" under "type".
        String body = "";
        String leadId = "";

        if (data.containsKey("body")) {
            body = data.get("body");
        }

        if (data.containsKey("leadId")) {
            leadId = data.get("leadId");
        }

        displayCustomNotification(leadId, body);

    }

    private void displayCustomNotification(String lead_id, String body) {

        // The cast keeps only the low 32 bits of the clock, so the value can be negative. Messages
        // a millisecond or more apart get different request codes, so FLAG_UPDATE_CURRENT does not
        // overwrite an earlier notification's extras.
        int requestCode = (int) System.currentTimeMillis();

        notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 (O). Creating a channel with an existing ID is allowed,
        // and here it sets the description to the latest body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            mChannel = new NotificationChannel(CHANNEL_ID, BaseApplication.getInstance().getAppName(), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(body);
            mChannel.enableVibration(true);
            notifManager.createNotificationChannel(mChannel);
        }

        Intent intent = new Intent(FirebaseMessageService.this, MainActivity.class);
        // The lead id is passed under the key "type", which is the key MainActivity must read.
        intent.putExtra("type", lead_id);
        // If MainActivity is already in the task, activities above it are cleared and that
        // instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // Later builder calls override earlier ones: the small icon ends up as
        // push_notification_small whatever getNotificationIcon returns, and the badge icon type
        // ends up as BADGE_ICON_LARGE.
        Notification notification = builder
                .setContentTitle(BaseApplication.getInstance().getAppName())
                .setSmallIcon(getNotificationIcon())
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setNumber(1)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setSmallIcon(R.drawable.push_notification_small)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                .setSound(
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();

        // getID gives 1, 2, 3… across the app's process, since the system may create a new
        // service for each message. Posting with an ID that is still shown replaces that
        // notification.
        notifManager.notify(getID(), notification);

    }

    /**
     * Both are reassigned on every notification, so they hold only the most recent manager and
     * channel.
     */
    private NotificationManager notifManager;
    private NotificationChannel mChannel;
    private static final String CHANNEL_ID = "my_channel_id_01";
    /**
     * Starts at 0, so the first ID is 1. It resets when the process restarts.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(0);

    /**
     * incrementAndGet is atomic, so concurrent messages never receive the same ID.
     */
    public int getID() {
        return notificationIdCounter.incrementAndGet();
    }

    private int getNotificationIcon() {
        // For example, API 21 or later returns push_notification_small, while API 20 returns
        // app_icon.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.push_notification_small : R.drawable.app_icon;
    }
}
