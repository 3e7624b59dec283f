/*
 * Checks how the push message service routes a message by its click action and by which screen is
 * on top. The helper onTop makes the given activity the top of the only running task. The helper
 * tapOfLatest reads the notification posted under id 0, checks its title and returns the Intent
 * its tap would fire. A RateDriver message becomes a local "RatingDriver" broadcast while Home is
 * on top; while Cart is on top it is saved to preferences and no notification is posted. The other
 * two messages post a notification.
 */
package com.garvirix.JSA_C_Store1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.cart.Cart;
import com.garvirix.JSA_C_Store1.home.Home;
import com.garvirix.JSA_C_Store1.orderDetails.OrderDetails;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingServiceTest extends AppTest {

    private static void onTop(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context(), screen);
        shadowOf(context().getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }

    private static Intent tapOfLatest(String title) {
        Notification shown = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesRouteByClickAction() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("RatingDriver"));
        RemoteMessage rate = new RemoteMessage(Map.of("message",
                "{\"DriverId\":\"7\",\"DriverName\":\"Sample Driver\",\"DriverImage\":\"driver7.png\"}"), "Rate", "Rate your driver", "RateDriver");

        onTop(Home.class);
        service.onMessageReceived(rate);
        // Local broadcasts are delivered through the main looper, so it is run until idle before
        // the receiver's list is checked; the same holds after the second message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
        assertEquals("7", broadcasts.get(0).getStringExtra("DriverId"));
        assertEquals("Sample Driver", broadcasts.get(0).getStringExtra("DriverName"));
        assertNull(SharedPreferenceData.getPrefData(context(), "RatingDriverID"));

        onTop(Cart.class);
        service.onMessageReceived(rate);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1: with Cart on top the message is stored, not broadcast.
        assertEquals(1, broadcasts.size());
        assertEquals("7", SharedPreferenceData.getPrefData(context(), "RatingDriverID"));
        assertEquals("Sample Driver", SharedPreferenceData.getPrefData(context(), "RatingDriverName"));
        assertEquals(0, shadowOf(context().getSystemService(NotificationManager.class)).size());

        service.onMessageReceived(new RemoteMessage(Map.of("message", "{\"OrderId\":\"2\"}"), "Order 2", "On the way", "OrderDetails"));
        // Both later checks find their notification under id 0, so each new message's notification
        // takes that same slot.
        Intent order = tapOfLatest("Order 2");
        assertEquals("OrderDetails", order.getAction());
        assertEquals("{\"OrderId\":\"2\"}", order.getStringExtra("message"));
        // The tap Intent carries an action, not a class, so it is resolved through the package
        // manager to show which activity the manifest maps that action to.
        assertEquals(OrderDetails.class.getName(), context().getPackageManager().resolveActivity(order, 0).activityInfo.name);

        service.onMessageReceived(new RemoteMessage(Map.of(), "News", "Fresh bread today", null));
        // With no click action and an empty payload, the tap Intent names Home directly.
        assertEquals(Home.class.getName(), tapOfLatest("News").getComponent().getClassName());
    }
}
