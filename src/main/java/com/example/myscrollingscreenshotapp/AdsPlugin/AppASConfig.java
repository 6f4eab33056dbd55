/*
 * Holds shared constants: preference key strings, broadcast action names, integer option codes,
 * file and directory names, and a few mutable static limits and durations.
 */
package com.example.myscrollingscreenshotapp.AdsPlugin;

public class AppASConfig {
    // ###############################################################################################
    //############################# AS App specific values #############################
    public static int AS_INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT = 3;
    /**
     * Like the other non-final ints and longs here, this limit can be reassigned at runtime,
     * unlike the final keys.
     */
    public static int AS_INTERSTITIAL_AD_FOR_SETTINGS_LIMIT_AS = 1;
    // Tour values
    public static final String AS_PREF_IS_FIRST_RUN = "prefIsFirstRun";
    public static final String AS_PREF_IS_APP_TOUR_SHOWN = "isAppTourShown";
    public static final String AS_AUTO_HISTORY_INTERVAL = "autoHistoryInterval";
    public static final String AS_IS_AUTO_HISTORY_ENABLED = "isAutoHistoryEnabled";
    public static final String AS_ACTION_STOP_ALTITUDE_HISTORY = "actionStopAltitudeHistory";
    public static final String AS_USER_IS_FB_NOTIFICATIONS_ENABLED = "isFBNotificationsEnabled";
    public static final String AS_TIME_FORMAT = "timeFormat";
    /**
     * The values 0 and 1 tell the 12-hour and 24-hour clock settings apart.
     */
    public static final int AS_TIME_FORMAT_12_HOURS = 0;
    public static final int AS_TIME_FORMAT_24_HOURS = 1;
    public static final String AS_IS_APP_CLOSED = "isAppClosed";
    public static final String AS_UNITS_SETTINGS_CHANGED_BROAD_CAST = "unitsSettingsChanged";
    //Other Settings values
    public static final String AS_PREF_MAP_TYPE = "mapType";
    /**
     * AS_ACTION_NONE is -1, so it cannot collide with the real action codes 0 to 2.
     */
    public static final int AS_ACTION_NONE = -1;
    public static final int AS_ACTION_SETTINGS = 0;
    public static final int AS_ACTION_HISTORY = 1;
    public static final int AS_ACTION_DAILY = 2;
    /**
     * These are not final and nothing here assigns them, so they read 0 until some code sets them.
     */
    public static int AS_DEVICE_HEIGHT;
    public static int AS_DEVICE_WIDTH;
    public static boolean IS_GROUPS_LISTING_ALTERED = true;
    // User Id
    public static final String AS_USER_ID = "userID";
    // User Type
    public static final String AS_USER_TYPE = "userType";
    public static final String AS_IMAGE_PROFILE_NAME = "IMG_MP_Profile_Temp.jpg";
    public static final String AS_IMAGE_DIRECTORY = "Images";
    public static final String AS_IMAGES_DIRECTORY = "saved_images";
    public static final String AS_HISTORY_TIMER_UPDATED_BROAD_CAST = "historyTimerUpdatedBR";
    public static final String AS_ALTITUDE_HISTORY_TRIAL_EXPIRED_BROAD_CAST = "historyTrialExpired";
    /**
     * PurchaseASDialog reads and writes this boolean key: true means show the dialog, and its
     * don't-show checkbox stores the inverse.
     */
    public static final String AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX = "shouldShowPurchaseDialog";
    public static final String AS_NEXT_NOTIFICATION_ID = "nextNotificationID";
    public static final String AS_LOCATION_UPDATED_BROAD_CAST = "locationUpdatedBR";                // Location broadcast
    public static final String AS_GPS_COORD_FORMAT = "gpsCoordFormat";                                // User settings Specific
    /**
     * Decimal is 0 and sexagesimal (degrees, minutes, seconds) is 1.
     */
    public static final int AS_GPS_COORD_FORMAT_DECIMAL = 0;
    public static final int AS_GPS_COORD_FORMAT_SEXAGESIMAL = 1;
    public static final String AS_HISTORY_DETAIL_LAT_LNG_INTERVAL = "historyDetailLatLngInterval";
    /**
     * SplashScreenActivity adds one to the int under this key each time it is created, so the
     * value counts splash launches.
     */
    public static final String AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG = "ratingDialogFirstTimeCounter";
    public static final String AS_COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS_AS = "interAdForSettingsCounter";
    public static int AS_FIRST_TIME_RATINGS_DIALOG_LIMIT = 3;
    /**
     * This key string is not final, unlike the other keys, so it can be reassigned.
     */
    public static String AS_LAST_RATING_API_DIALOG_VIEW_TIME = "lastRatingAPIDialogViewTime";
    public static long AS_RATING_API_DIALOG_INTERVAL = 172800000;      // 1000*60*60*24*2  --> 2 days
    // Rewards
    public static long AS_UNLOCK_TIME_AFTER_VIDEO_VIEWED = 3600000;   // 1000*60*60   --> 1 hour
}
