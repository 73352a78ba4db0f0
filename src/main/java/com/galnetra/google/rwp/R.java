package com.galnetra.google.rwp;

public final class R
{
    public static final class xml
    {
        public static final int network_security_config = 0x7f0a0000;
    }
    public static final class style
    {
        public static final int BaseUnityTheme = 0x7f090000;
        public static final int UnityThemeSelector = 0x7f090001;
        public static final int UnityThemeSelector_Translucent = 0x7f090002;
    }
    public static final class string
    {
        public static final int app_name = 0x7f080000;
        public static final int background_description = 0x7f080001;
        public static final int common_google_play_services_unknown_issue = 0x7f080002;
        public static final int notification_channel_description = 0x7f080003;
        public static final int notification_channel_id = 0x7f080004;
        public static final int notification_channel_name = 0x7f080005;
        public static final int notification_icon_description = 0x7f080006;
    }
    public static final class mipmap
    {
        // logos and icons.
        public static final int app_icon = 0x7f070000;
        public static final int app_icon_round = 0x7f070001;
        public static final int ic_launcher_background = 0x7f070002;
        public static final int ic_launcher_foreground = 0x7f070003;
    }
    public static final class layout
    {
        // layout files.
        public static final int notification_big = 0x7f060000;
        public static final int notification_small = 0x7f060001;
    }
    public static final class integer
    {
        public static final int google_play_services_version = 0x7f050000;
    }

    public static final class id
    {
        // view ids used by the notification layouts.
        public static final int icon_background = 0x7f040000;
        public static final int icon_small = 0x7f040001;
        public static final int layout = 0x7f040002;
        public static final int text = 0x7f040003;
        public static final int title = 0x7f040004;
    }
    public static final class drawable
    {
        // image used for notification.

        public static final int notification_bg = 0x7f030000;

        public static final int notify_icon = 0x7f030001;
        public static final int notify_icon_small = 0x7f030002;
        public static final int notify_sprite = 0x7f030003;
        public static final int notify_sprite_small = 0x7f030004;
    }

    public static final class dimen
    {
        // text sizes used by notifications.
        public static final int message_size = 0x7f020000;
        public static final int title_size = 0x7f020001;
    }
    public static final class color
    {
        // colors used by the notifications.
        public static final int notification_background_color = 0x7f010000;
        public static final int notification_message_color = 0x7f010001;
        public static final int notification_title_color = 0x7f010002;
    }
}
