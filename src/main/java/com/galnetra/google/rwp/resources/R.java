package com.galnetra.google.rwp.resources;

// Declares the Android resource ids used by this library.
public final class R
{
    private R() {}; // Not instantiable; only holds the nested classes listed below.

    public static final class xml
    {
        private xml() {};
        public static final int network_security_config = 0x7f0a0000;
    }
    public static final class string
    {
        private string() {};
        public static final int app_name = 0x7f080000;
        public static final int background_description = 0x7f080001;
        public static final int notification_channel_description = 0x7f080003;
        public static final int notification_channel_id = 0x7f080004;
        public static final int notification_channel_name = 0x7f080005;
        public static final int notification_icon_description = 0x7f080006;
    }
    public static final class layout
    {
        private layout() {};
        // layout files.
        public static final int notification_big = 0x7f060000;
        public static final int notification_small = 0x7f060001;
    }
    public static final class id
    {
        private id() {};
        // view ids used by the notification layouts.
        public static final int icon_background = 0x7f040000;
        public static final int icon_small = 0x7f040001;
        public static final int layout = 0x7f040002;
        public static final int text = 0x7f040003;
        public static final int title = 0x7f040004;
    }
    public static final class drawable
    {
        private drawable() {};
        // images used for notification.

        public static final int notification_bg = 0x7f030000;

        public static final int notify_icon = 0x7f030001;
        public static final int notify_icon_small = 0x7f030002;
        public static final int notify_sprite = 0x7f030003;
        public static final int notify_sprite_small = 0x7f030004;
    }

    public static final class dimen
    {
        private dimen() {};
        // text sizes used by notifications.
        public static final int message_size = 0x7f020000;
        public static final int title_size = 0x7f020001;
    }
    public static final class color
    {
        private color() {};
        // colors used by the notifications.
        public static final int notification_background_color = 0x7f010000;
        public static final int notification_message_color = 0x7f010001;
        public static final int notification_title_color = 0x7f010002;
    }
}
