/*
 * Handles incoming push messages, choosing by the notification's click action. For "RateDriver" it
 * reads driver id, name and image from the JSON string in the data entry "message". It sends them
 * as a local "RatingDriver" broadcast when Home is the top activity, and otherwise stores them in
 * shared preferences. "OrderDetails" posts a notification whose tap starts an activity by that
 * action string. Any other message with a notification payload posts one that opens Home. Both
 * posting methods use notification id 0, so a new notification replaces the previous one.
 */
package com.garvirix.JSA_C_Store1.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Click actions are compared as exact strings. A notification with no click action falls
        // through to the plain notification at the end, and a data-only message is ignored.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null && remoteMessage.getNotification().getClickAction().equals("RateDriver")) {
            try {

                // Malformed JSON, or a missing DriverId, DriverName or DriverImage key, throws
                // JSONException. It is caught below, so neither the broadcast nor the stored
                // values happen.
                JSONObject dataObj = new JSONObject(remoteMessage.getData().get("message").toString());
                // A receiver must register for this exact action string to get the driver extras.
                Intent ratingDriver = new Intent("RatingDriver");
                ratingDriver.putExtra("DriverId", dataObj.getString("DriverId"));
                ratingDriver.putExtra("DriverName", dataObj.getString("DriverName"));
                ratingDriver.putExtra("DriverImage", dataObj.getString("DriverImage"));

                // Broadcast directly when Home is on top, otherwise keep the driver for later
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Asks for one running task only and takes its top activity.
                ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
                // compareTo returns 0 only when both package name and class name match Home.
                if (topActivity.compareTo(new ComponentName(getPackageName(), Home.class.getName())) == 0) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(ratingDriver);
                } else {
                    // Each value goes under its own fixed key, so a reader must use these exact
                    // names.
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID", dataObj.getString("DriverId"));
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName", dataObj.getString("DriverName"));
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage", dataObj.getString("DriverImage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null && remoteMessage.getNotification().getClickAction().equals("OrderDetails")) {
            // The click action becomes the intent action, and the raw data "message" string is
            // attached under the extra key "message".
            sendNotificationClick(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getClickAction(), remoteMessage.getData().get("message"), "message");
        } else if (remoteMessage.getNotification() != null) {
            // Only the title and body are used here; any data entries are dropped.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }


    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token is only printed; nothing in this class sends it anywhere.
        System.out.println("onNewToken");
    }

    private void sendNotification(final String title, final String messageBody) {
        Intent intent = new Intent(this, Home.class);
        // CLEAR_TOP removes activities above an existing Home instead of stacking another one on
        // top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT makes the PendingIntent usable once. Request code 0 is shared with
        // sendNotificationClick.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // The channel id comes from resources and is used both for the builder and for creating
        // the channel below.
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification. The platform does not duplicate a channel whose id
            // already exists.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        try {
            // Plays the default notification sound directly. Any failure is logged to Crashlytics
            // and printed, and the notification is still posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this, notification);
            r.play();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // A fixed id of 0 means each call overwrites whatever notification this service posted
        // last.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendNotificationClick(final String title, final String messageBody, String clickAction, String message, String extras) {
        // This is an implicit intent. Tapping only opens something if an activity declares an
        // intent filter for this action.
        Intent intent = new Intent(clickAction);
        intent.putExtra(extras, message);
        // "isFromOS" is set to false so the opened activity can tell this path apart.
        intent.putExtra("isFromOS", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        try {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this, notificationSound);
            r.play();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Uses the same id 0 as sendNotification, so an order notification and a plain one replace
        // each other.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
