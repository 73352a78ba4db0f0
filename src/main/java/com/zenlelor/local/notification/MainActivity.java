/*
 * Schedules local notifications through AlarmManager and posts them when each alarm broadcast
 * comes back to this receiver. The static methods run against Unity's current activity. They pack
 * the title, message, icon names, color and the sound, vibrate and light flags into extras of an
 * Intent aimed at this class, then wrap it in a broadcast PendingIntent whose request code is the
 * notification id. When the alarm fires, onReceive reads the same extra keys back, builds a
 * Notification and posts it under that id. Any key renamed in a setter must also be renamed in
 * onReceive.
 */
package com.zenlelor.local.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.unity3d.player.UnityPlayer;

/**
 * Receives the alarm broadcasts scheduled below; each Intent names this class as its component, so
 * no action string is involved.
 */
public class MainActivity extends BroadcastReceiver
{
    private NotificationManager notificationManager;  // Unused.
    /**
     * Created inside onReceive on first need and reused while this instance lives. Its id, name
     * and description come from string resources looked up by name.
     */
    private NotificationChannel notificationChannel;  // Required for Android 8/Oreo and later.

    /**
     * Schedules one notification _time milliseconds from now, e.g. 60000 fires a minute after the
     * call. _id is both the PendingIntent request code and the notification id. Scheduling the
     * same _id again updates the extras (FLAG_UPDATE_CURRENT) and replaces the pending alarm.
     * _repeat picks the alarm precision: 2 is exact even while the device idles, 1 is exact, and
     * any other value is inexact.
     */
    public static void SetNotification(
        int    _id      ,
        long   _time    ,
        String _title   ,
        String _message ,
        String _ticker  ,
        int    _sound   ,
        int    _vibrate ,
        int    _lights  ,
        String _icon    ,
        String l_icon   ,
        String s_icon   ,
        int    _color   ,
        int    _repeat  ,
        String _activity)
    {
        // Needs a running Unity activity; it supplies the system service and the PendingIntent
        // context.
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(activity, MainActivity.class);
        notificationIntent.putExtra("ticker"  , _ticker);
        notificationIntent.putExtra("title"   , _title);
        notificationIntent.putExtra("message" , _message);
        notificationIntent.putExtra("id"      , _id);
        notificationIntent.putExtra("color"   , _color);
        // The int flags become booleans here: only 1 gives true, so 0, 2 or -1 all mean off.
        // onReceive reads them back with a default of false.
        notificationIntent.putExtra("sound"   , _sound   == 1);
        notificationIntent.putExtra("vibrate" , _vibrate == 1);
        notificationIntent.putExtra("lights"  , _lights  == 1);
        notificationIntent.putExtra("icon"    , _icon);
        notificationIntent.putExtra("l_icon"  , l_icon);
        notificationIntent.putExtra("s_icon"  , s_icon);
        notificationIntent.putExtra("activity" , _activity);

        // setExactAndAllowWhileIdle only exists from API 23, so older devices always fall back to
        // inexact set regardless of _repeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (_repeat == 2)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _time, PendingIntent.getBroadcast(activity, _id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            else if(_repeat == 1)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _time, PendingIntent.getBroadcast(activity, _id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _time, PendingIntent.getBroadcast(activity, _id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _time, PendingIntent.getBroadcast(activity, _id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Repeating variant: it first fires at now plus _time, then every _interval milliseconds. It
     * puts no "icon" extra, so its layouts show no image.
     */
    public static void SetRepeatingNotification(
            int    _id       ,
            long   _time     ,
            String _title    ,
            String _message  ,
            String _ticker   ,
            long   _interval ,
            int    _sound    ,
            int    _vibrate  ,
            int    _lights   ,
            String l_icon    ,
            String s_icon    ,
            int    _color    ,
            String _activity)
    {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(activity, MainActivity.class);
        notificationIntent.putExtra("ticker"  , _ticker);
        notificationIntent.putExtra("title"   , _title);
        notificationIntent.putExtra("message" , _message);
        notificationIntent.putExtra("id"      , _id);
        notificationIntent.putExtra("color"   , _color);
        notificationIntent.putExtra("sound"   , _sound   == 1);
        notificationIntent.putExtra("vibrate" , _vibrate == 1);
        notificationIntent.putExtra("lights"  , _lights  == 1);
        notificationIntent.putExtra("l_icon"  , l_icon);
        notificationIntent.putExtra("s_icon"  , s_icon);
        notificationIntent.putExtra("activity" , _activity);

        // _interval is in milliseconds, e.g. _time 0 and _interval 86400000 fire now and then
        // every 24 hours. The request code is _id, the same id space SetNotification uses, so
        // CancelNotification(_id) stops either kind.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + _time, _interval, PendingIntent.getBroadcast(activity, _id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String ticker  = intent.getStringExtra("ticker");
        String title   = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String icon    = intent.getStringExtra("icon"); 
        String s_icon  = intent.getStringExtra("s_icon");
        String l_icon  = intent.getStringExtra("l_icon");
        // Missing extras fall back to defaults: color 0 (fully transparent ARGB), id 0 and
        // booleans false.
        int   color    = intent.getIntExtra("color", 0);
        String _activity = intent.getStringExtra("activity");

        Boolean sound = intent.getBooleanExtra("sound", false);
        Boolean vibrate = intent.getBooleanExtra("vibrate", false);
        Boolean lights = intent.getBooleanExtra("lights", false);

        int id = intent.getIntExtra("id", 0);

        Resources resources = context.getResources();

        Notification.Builder bld;
        // _activity is a fully qualified class name; tapping the notification opens that activity.
        // A lookup failure is only printed.
        Class<?> cls = null;
        try {
            cls = Class.forName(_activity);
        } catch (ClassNotFoundException e){ e.printStackTrace(); }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, cls), 0);
        // Notification channels exist from API 26, and the builder there requires a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = context.getSystemService(NotificationManager.class);
            }
            // Create a NotificationChannel

            if (null == notificationChannel)
            {
                // Looked up by name through getIdentifier in the app's own package, so the app
                // must define notification_channel_id, notification_channel_name and
                // notification_channel_description. getIdentifier returns 0 for a missing name,
                // and getString(0) throws Resources.NotFoundException.
                String notification_channel_id =
                    context.getResources().getString(resources.getIdentifier("notification_channel_id", "string", context.getPackageName()));

                String notification_channel_name =
                    context.getResources().getString(resources.getIdentifier("notification_channel_name", "string", context.getPackageName()));

                String notification_channel_description =
                    context.getResources().getString(resources.getIdentifier("notification_channel_description", "string", context.getPackageName()));

                notificationChannel = new NotificationChannel(notification_channel_id, notification_channel_name,
                                                              NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(notification_channel_description);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            bld = new Notification.Builder(context, notificationChannel.getId());
        }
        else {
            bld = new Notification.Builder(context);
        }


        // Auto-cancel removes the notification from the shade once it is tapped.
        bld.setContentIntent(contentIntent).setWhen(System.currentTimeMillis()).setAutoCancel(true);
        // setColor exists from API 21; the color is an ARGB int passed straight from the
        // scheduler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bld.setColor(color);
        }
        if (ticker != null && ticker.length() > 0){
            bld.setTicker(ticker);
        }
        // Icons arrive as drawable names rather than ids and are resolved at run time; a null or
        // empty name skips the call.
        if(s_icon != null && s_icon.length() > 0) {
            bld.setSmallIcon(resources.getIdentifier(s_icon, "drawable", context.getPackageName()));
        }
        if(l_icon != null && l_icon.length() > 0) {
            bld.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(l_icon, "drawable", context.getPackageName())));
        }
        if(sound) {
            bld.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if(vibrate) {
            // Pattern: wait 1000 ms, then vibrate 1000 ms.
            bld.setVibrate(new long[] {1000, 1000});
        }

        if(lights) {
            // Green light, 3000 ms on and 3000 ms off.
            bld.setLights(Color.GREEN, 3000, 3000);
        }
        
     //custom layout available only for android 7.0 and next
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
              // Use custom layout   
             RemoteViews notificationLayoutSmall  = new RemoteViews(context.getPackageName(), resources.getIdentifier("notification_small", "layout", context.getPackageName()));
            // The collapsed layout shows the title and blanks its text view; only the expanded
            // layout shows the message.
            notificationLayoutSmall.setTextViewText(resources.getIdentifier("title", "id", context.getPackageName()),title);
            notificationLayoutSmall.setTextViewText(resources.getIdentifier("text", "id", context.getPackageName()),"");
            // The image is resolved from the "icon" extra by drawable name, not from s_icon or
            // l_icon; without it the layouts show no image.
            if(icon != null && icon.length() > 0) {
                notificationLayoutSmall.setImageViewResource(resources.getIdentifier("icon_small", "id", context.getPackageName()), resources.getIdentifier(icon, "drawable", context.getPackageName()));
            }

            RemoteViews notificationLayout  = new RemoteViews(context.getPackageName(), resources.getIdentifier("notification_big", "layout", context.getPackageName()));
            notificationLayout.setTextViewText(resources.getIdentifier("title", "id", context.getPackageName()),title);
            notificationLayout.setTextViewText(resources.getIdentifier("text", "id", context.getPackageName()),message);
            if(icon != null && icon.length() > 0) {
                notificationLayout.setImageViewResource(resources.getIdentifier("icon_small", "id", context.getPackageName()), resources.getIdentifier(icon, "drawable", context.getPackageName()));
            }

            // Collapsed and expanded states use the two different layouts.
            bld.setCustomContentView(notificationLayoutSmall);
            bld.setCustomBigContentView(notificationLayout);
      }
        Notification notification = bld.build();

        // Posting with an id already on screen replaces that notification instead of adding
        // another.
        notificationManager.notify(id, notification);
    }

    /**
     * The Intent carries no extras, but PendingIntent matching ignores extras. With the same
     * component and request code it matches the one scheduled by either setter, and cancel removes
     * that alarm. A notification already on screen stays.
     */
    public static void CancelNotification(int _identifier)
    {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(activity, MainActivity.class);
        alarmManager.cancel(PendingIntent.getBroadcast(activity, _identifier, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    /**
     * Removes every notification this app is showing, but leaves scheduled alarms in place.
     */
    public static void CancelAllNotifications()
    {
        Activity activity = UnityPlayer.currentActivity;
        ((NotificationManager) (activity.getSystemService(Context.NOTIFICATION_SERVICE))).cancelAll();
    }

}
