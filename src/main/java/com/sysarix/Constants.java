/*
 * App-wide strings: fixed labels, preference keys and option names as final constants, plus
 * mutable static fields that hold the current language, user details and chart URLs while the
 * process runs.
 */
package com.sysarix;

public class Constants {

    public static final String TELUGU = "తెలుగు";

    public static final String ENGLISH = "English";

    public static final String SELECT_LANGUAGE = "Select Language";

    /**
     * Compared with equals against TELUGU to choose the REST service and toast text, so any other
     * value, ENGLISH included, selects the English variants.
     */
    public static String MY_LANGUAGE = ENGLISH;

    public static final String HASLOGGEDIN = "hasLoggedIn";

    public static final String HASREGISTER = "hasRegisteredIn";

    public static final String CALLMOBILENUMBER = "callUsMobile";

    /**
     * Its current value serves as the SharedPreferences key under which getBidPoints reads the
     * user id, so reassigning it changes which entry is read.
     */
    public static String USER_ID = "";

    public static String USER_GENDER = "";

    public static String CALL_US_MOBILE = "";

    public static String PANA_CHART = "http://charts.example/pana_chart_offline.php";

    public static String PANA_CHART_ENGLISH = "http://charts.example/pana_chart_offline.php";


    public static final String COMMON_PANNA = "Add Common Panna";

    public static final String COMMON_PANNA_TEL = "సాధారణ పన్నాని జోడించండి";

    public static final String MOTOR_PANNA = "Add Motor Panna";

    public static final String MOTOR_PANNA_TEL = "మోటార్ పన్నాను జోడించండి";

    public static final String BID = "bid";

    public static final String PROMOTION = "Promotion";

    public static final String ANNIVERSARY = "anniversary";

    public static final String BIRTHDATE = "birthdate";

    public static final String BACK_IMAGE_URL = "back_image_url";

    public static final String FRONT_IMAGE_URL = "front_image_url";

    public static final String DAY = "day";

    public static final String MONTH = "month";

    public static final String YEAR = "year";

    public static final String RESTAURANT = "Restaurant";

    public static final String PENDING = "Pending";

    public static String RGID = "";

    public static String NAME = "";

    public static String EMAIL = "";

    public static String MOBILE = "";

    public static final String INTENT_ACTION_GPS_LOCATION = "intent_gps_location";

    public static final String DAILY = "Daily";

    public static final String WEEKLY = "Weekly";

    public static final String MONTHLY = "Monthly";

    public static final String ADHOCDATES = "Ad Hoc Dates";

    public static final String BIRTHDAY = "Birthday";

    public static final String Anniversary = "Anniversary";

    public static final String ANNUALLY = "Annually";

    /**
     * Key for the total that getBidPoints writes with putInt and reads back with getInt, so the
     * stored value must stay an int.
     */
    public static final String TOTAL_POINTS = "totalPoints";

    public static final String NUMBER_ARRAY = "number_array";

    public static String VENDOR_ID ="";

    public static String USER_NAME = "";

    public static String GAME_TIME = "";
}
