/*
 * Tests the static notification calls on MainActivity under Robolectric. Each test schedules
 * through SetNotification or SetRepeatingNotification and inspects the alarm recorded by the
 * shadow AlarmManager. Where needed, it fires that alarm and reads the posted Notification back
 * from NotificationManager. setUp builds a bare Activity and publishes it through
 * UnityPlayer.currentActivity before any call. The helpers share that activity and the two service
 * handles set there.
 */
package com.zenlelor.local.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.galnetra.google.rwp.resources.R;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity activity;
    /**
     * Shadow of the activity's AlarmManager; it records each alarm set or cancelled, so tests can
     * count, read and fire them.
     */
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The MainActivity methods take no Context, so the activity is published here before any
        // of them runs.
        UnityPlayer.currentActivity = activity;
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Wraps SetNotification with a 60000 ms delay, message "Message", vibrate 1, lights 0, icons
     * notify_sprite and notify_icon and a fixed color, leaving id, title, ticker, sound flag,
     * small icon name and repeat mode to each test.
     */
    private static void schedule(int id, String title, String ticker, int sound, String s_icon, int repeat) {
        MainActivity.SetNotification(id, 60000, title, "Message", ticker, sound, 1, 0,
                "notify_sprite", "notify_icon", s_icon, 0xff336699, repeat, Activity.class.getName());
    }

    /**
     * Fails unless exactly one alarm is pending, so tests that schedule twice also prove the
     * earlier alarm was replaced or removed.
     */
    private ScheduledAlarm onlyAlarm() {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    /**
     * The trigger time is computed inside the scheduling call, so it must fall between the clock
     * read before the call plus delay and the clock now plus delay; with before 1000 and delay
     * 60000, anything from 61000 up to now plus 60000 passes.
     */
    private static void assertAt(long before, long delay, ScheduledAlarm alarm) {
        assertTrue(alarm.triggerAtTime >= before + delay && alarm.triggerAtTime <= System.currentTimeMillis() + delay);
    }

    /**
     * The PendingIntent's saved Intent carries the extras the plug-in put on the alarm.
     */
    private static Intent extras(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Firing only delivers the broadcast, and idling the main looper lets the receiver run and
     * post. The notification is then looked up by the id extra, or -1 if it is missing, so a
     * notification posted under any other id comes back null.
     */
    private Notification fire(ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(extras(alarm).getIntExtra("id", -1));
    }

    /**
     * RemoteViews hold no views, so applying them inflates the layout into a throwaway parent,
     * where the TextView's text can be read.
     */
    private String text(RemoteViews views, int id) {
        return ((TextView) views.apply(activity, new FrameLayout(activity)).findViewById(id)).getText().toString();
    }

    @Test
    public void setNotificationSchedulesOneAlarmWithItsExtras() {
        long now = System.currentTimeMillis();
        schedule(7, "Title", "Ticker", 1, "notify_icon_small", 1);
        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertAt(now, 60000, alarm);
        // The PendingIntent's request code is the notification id.
        assertEquals(7, shadowOf(alarm.operation).getRequestCode());
        Intent intent = extras(alarm);
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals("Message", intent.getStringExtra("message"));
        assertEquals("Ticker", intent.getStringExtra("ticker"));
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals(0xff336699, intent.getIntExtra("color", 0));
        assertEquals("notify_sprite", intent.getStringExtra("icon"));
        assertEquals("notify_icon", intent.getStringExtra("l_icon"));
        assertEquals("notify_icon_small", intent.getStringExtra("s_icon"));
        assertEquals(Activity.class.getName(), intent.getStringExtra("activity"));
    }

    @Test
    public void repeatingNotificationRepeatsAndPostsItsTitleAndMessage() {
        long now = System.currentTimeMillis();
        // Schedules id 3, first due after 5000 ms and then every 3600000 ms (one hour), with
        // sound, vibrate and lights all 0 and an empty name for the first of the two icon
        // arguments.
        MainActivity.SetRepeatingNotification(3, 5000, "Daily", "Come back", "", 3600000, 0, 0, 0,
                "", "notify_icon_small", 0, Activity.class.getName());
        ScheduledAlarm alarm = onlyAlarm();
        assertAt(now, 5000, alarm);
        assertEquals(3600000, alarm.interval);
        Notification notification = fire(alarm);
        // The title shows in the collapsed contentView and the message in the text view of
        // bigContentView.
        assertEquals("Daily", text(notification.contentView, R.id.title));
        assertEquals("Come back", text(notification.bigContentView, R.id.text));
    }

    @Test
    public void firedAlarmPostsTheNotification() {
        schedule(7, "Title", "Ticker", 1, "notify_icon_small", 1);
        Notification notification = fire(onlyAlarm());
        // The notification is posted on game_notifications, and that channel must exist under this
        // display name.
        assertEquals("game_notifications", notification.getChannelId());
        assertEquals("Game notifications", notifications.getNotificationChannel("game_notifications").getName());
        assertEquals("Ticker", notification.tickerText);
        assertEquals(0xff336699, notification.color);
        assertEquals(R.drawable.notify_icon_small, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertNotNull(notification.vibrate);
        assertEquals("Title", text(notification.contentView, R.id.title));
        // The collapsed layout's text view stays empty; the message appears only in the expanded
        // layout.
        assertEquals("", text(notification.contentView, R.id.text));
        assertEquals("Title", text(notification.bigContentView, R.id.title));
        assertEquals("Message", text(notification.bigContentView, R.id.text));
        ImageView image = notification.bigContentView.apply(activity, new FrameLayout(activity)).findViewById(R.id.icon_small);
        // The expanded layout's icon_small image is drawn from the sprite name passed as the icon
        // argument.
        assertEquals(R.drawable.notify_sprite, shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification targets the activity class named in the last argument of
        // SetNotification.
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void cancelNotificationCancelsOnlyThatAlarm() {
        schedule(1, "One", "", 0, "notify_icon_small", 0);
        schedule(2, "Two", "", 0, "notify_icon_small", 0);
        // Only the alarm under id 1 goes; the one under id 2 must stay pending.
        MainActivity.CancelNotification(1);
        assertEquals("Two", extras(onlyAlarm()).getStringExtra("title"));
    }

    @Test
    public void cancelAllNotificationsRemovesThoseShown() {
        schedule(1, "One", "", 0, "notify_icon_small", 0);
        // Fired first, so that a notification is actually shown before the cancel-all.
        fire(onlyAlarm());
        assertEquals(1, shadowOf(notifications).size());
        MainActivity.CancelAllNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void repeatPicksTheAlarmKind() {
        // Repeat mode 2 gives an exact alarm allowed while idle, 1 an ordinary exact one and 5 an
        // inexact one. Each call reuses id 1, so onlyAlarm sees just the latest.
        schedule(1, "Idle", "", 0, "", 2);
        assertTrue(onlyAlarm().allowWhileIdle);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, onlyAlarm().getWindowLengthMs());
        schedule(1, "Exact", "", 0, "", 1);
        assertFalse(onlyAlarm().allowWhileIdle);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, onlyAlarm().getWindowLengthMs());
        schedule(1, "Inexact", "", 0, "", 5);
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, onlyAlarm().getWindowLengthMs());
    }

    @Test
    public void onlyOneCountsAsTrue() {
        // Sound flag 2 reads as false, vibrate 1 as true and lights 0 as false: only the value 1
        // counts as on.
        schedule(1, "Title", "", 2, "", 0);
        Intent intent = extras(onlyAlarm());
        assertFalse(intent.getBooleanExtra("sound", true));
        assertTrue(intent.getBooleanExtra("vibrate", false));
        assertFalse(intent.getBooleanExtra("lights", true));
    }

    @Test
    public void emptyTickerAndSmallIconLeaveTheBuilderDefault() {
        // An empty ticker and an empty small-icon name leave both unset on the posted
        // notification.
        schedule(1, "Title", "", 0, "", 0);
        Notification notification = fire(onlyAlarm());
        assertNull(notification.tickerText);
        assertNull(notification.getSmallIcon());
    }

    @Test
    public void secondScheduleUnderOneIdReplacesTheFirst() {
        // The same id 4 twice: the second call must replace the pending alarm rather than add
        // another.
        schedule(4, "First", "", 0, "", 0);
        schedule(4, "Second", "", 0, "", 1);
        assertEquals("Second", extras(onlyAlarm()).getStringExtra("title"));
    }
}
