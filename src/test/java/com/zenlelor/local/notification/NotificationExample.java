/*
 * Runs both notification calls once, end to end under Robolectric, and prints each stage. It lists
 * the alarms scheduled and the notification each one posts when fired. It then lists what is left
 * after cancelling, both as alarms and as notifications shown.
 */
package com.zenlelor.local.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.galnetra.google.rwp.resources.R;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Start of the notification plug-in: plays Unity (its activity and static calls) and the alarm clock
 * (firing the scheduled alarms). mvn -q test -Dtest=NotificationExample -Dtitle=.. -Dmessage=..
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationExample {
    @Test
    public void run() {
        // Each value falls back to its default when no -D property is given; delay must parse as a
        // long, or the run stops with NumberFormatException.
        String title = System.getProperty("title", "Your energy is full");
        String message = System.getProperty("message", "Come back and play!");
        String ticker = System.getProperty("ticker", "Energy full");
        long delay = Long.parseLong(System.getProperty("delay", "60000"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither MainActivity call takes a Context, so the activity is published before
        // scheduling.
        UnityPlayer.currentActivity = activity;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is a one-off with sound, vibrate and lights all 1 and repeat mode 1. Id 2 repeats
        // every 86400000 ms (one day) with no sound, vibration or lights.
        MainActivity.SetNotification(1, delay, title, message, ticker, 1, 1, 1,
                "notify_sprite", "notify_icon", "notify_icon_small", 0xffe65c00, 1, Activity.class.getName());
        MainActivity.SetRepeatingNotification(2, delay, title, message, ticker, 86400000, 0, 0, 0,
                "notify_icon", "notify_icon_small", 0xff2e9e44, Activity.class.getName());
        printAlarms(alarms);

        // Firing every pending alarm only queues the deliveries; the looper idle below runs them,
        // so the notifications get posted.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            Notification n = posted.getNotification();
            // Each RemoteViews is inflated so the title can be read from the collapsed layout and
            // the message from the expanded one.
            View small = n.contentView.apply(activity, new FrameLayout(activity));
            View big = n.bigContentView.apply(activity, new FrameLayout(activity));
            System.out.println("posted: id " + posted.getId() + ", channel " + n.getChannelId() + ", ticker " + n.tickerText
                    + ", title " + ((TextView) small.findViewById(R.id.title)).getText()
                    + ", text " + ((TextView) big.findViewById(R.id.text)).getText());
        }

        // Cancels id 1 alone and then everything; the second listing and the count show what
        // survives both calls.
        MainActivity.CancelNotification(1);
        MainActivity.CancelAllNotifications();
        printAlarms(alarms);
        System.out.println("notifications shown: " + shadowOf(notifications).size());
    }

    private static void printAlarms(ShadowAlarmManager alarms) {
        System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The request code is the id given when scheduling, and the remaining time is measured
            // against the clock at print time.
            System.out.println("  id " + shadowOf(alarm.operation).getRequestCode() + " in "
                    + (alarm.triggerAtTime - System.currentTimeMillis()) + " ms, every " + alarm.interval + " ms");
        }
    }
}
