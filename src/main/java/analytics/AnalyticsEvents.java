/*
 * Collects analytics event names as string constants and sends events through a small set of
 * static logging methods. logEvent writes the name to the verbose log and forwards it to
 * logFacebookEvent. logAdEvent pulls a tag from an AdInfo and hands it to logAdEventWithTag, which
 * writes a tagged name built by tagEventName to the verbose log but sends the untagged name to
 * Facebook. logFacebookEvent is the only path that reaches the Facebook SDK, and it does nothing
 * beyond logging until the SDK reports it is initialized. The class keeps no mutable state, so
 * calls are independent and can come in any order.
 */
package analytics;

import android.os.Build;
import android.text.TextUtils;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.library.ad.core.AdInfo;

/**
 * Holds only static constants and static methods, with no fields that change after class
 * initialization.
 */
public class AnalyticsEvents {
    /**
     * The string values, not the constant names, are what reach the verbose log and Facebook, so
     * editing a value changes the event as reported while renaming a constant does not.
     */
    public static final String GA_PREFIX = "GA:";
    public static final String GA_TRACKING_ID = "UA-XXXXXXXX-X";
    public static final String ADMOB_AD_IMPRESSIONS = "Admob Ad Impressions";
    public static final String ADMOB_AD_CLICKS = "Admob Ad Clicks";
    public static final String AD_IMPRESSIONS = "Ad Impressions";
    public static final String AD_CLICKS = "Ad Clicks";
    public static final String AD_CLOSE = "Ad Close";
    public static final String FB_AD_IMPRESSIONS = "FB Ad Impressions";
    public static final String FB_AD_CLICKS = "FB Ad Clicks";
    /**
     * Names ending in _NQXP_Click or _NQXP_Show match none of AD_SUFFIXES, so passing them to
     * logAdEventWithTag leaves them untagged whatever the tag is.
     */
    public static final String CM_MOREPAGE_NATIVE_NQXP_CLICK = "CM_MorePage_Native_NQXP_Click";
    public static final String CM_LOCKPAGE_NATIVE_NQXP_CLICK = "CM_LockPage_Native_NQXP_Click";
    public static final String CM_CALL_REMINDER_NATIVE_NQXP_CLICK = "CM_NQCallReminder_Native_NQXP_Click";
    public static final String CM_MOREPAGE_NATIVE_NQXP_SHOW = "CM_MorePage_Native_NQXP_Show";
    public static final String CM_LOCKPAGE_NATIVE_NQXP_SHOW = "CM_LockPage_Native_NQXP_Show";
    public static final String CM_CALL_REMINDER_NATIVE_NQXP_SHOW = "CM_NQCallReminder_Native_NQXP_Show";
    /**
     * Names like this one end in a suffix from AD_SUFFIXES; with tag "X", tagEventName turns
     * CM_TriggeredAds_Interstitial_AM_Show into CM_TriggeredAds_Interstitial_<X>_AM_Show.
     */
    public static final String CM_TRIGGEREDADS_INTERSTITIAL_AM_SHOW = "CM_TriggeredAds_Interstitial_AM_Show";
    public static final String CM_TRIGGEREDADS_INTERSTITIAL_AM_CLICK = "CM_TriggeredAds_Interstitial_AM_Click";
    public static final String CM_STARTPAGE_INTERSTITIAL_AM_CLICK = "CM_StartPage_Interstitial_AM_Click";
    public static final String CM_STARTPAGE_INTERSTITIAL_AM_SHOW = "CM_StartPage_Interstitial_AM_Show";
    public static final String CM_MORE_PAGE_NATIVE_FB_SHOW = "CM_MorePage_Native_FB_Show";
    public static final String CM_MORE_PAGE_NATIVE_FB_CLICK = "CM_MorePage_Native_FB_Click";
    public static final String CM_MORE_PAGE_NATIVE_AM_SHOW = "CM_MorePage_Native_AM_Show";
    public static final String CM_MORE_PAGE_NATIVE_AM_CLICK = "CM_MorePage_Native_AM_Click";
    public static final String CM_STARTPAGE_NATIVE_FB_SHOW = "CM_StartPage_Native_FB_Show";
    public static final String CM_STARTPAGE_NATIVE_FB_CLICK = "CM_StartPage_Native_FB_Click";
    public static final String CM_STARTPAGE_NATIVE_AM_SHOW = "CM_StartPage_Native_AM_Show";
    public static final String CM_STARTPAGE_NATIVE_AM_CLICK = "CM_StartPage_Native_AM_Click";
    public static final String CM_TRIGGEREDADS_NATIVE_FB_SHOW = "CM_TriggeredAds_Native_FB_Show";
    public static final String CM_TRIGGEREDADS_NATIVE_FB_CLICK = "CM_TriggeredAds_Native_FB_Click";
    public static final String CM_STARTPAGE_INTERSTITIAL_FB_SHOW = "CM_StartPage_Interstitial_FB_Show";
    public static final String CM_STARTPAGE_INTERSTITIAL_FB_CLICK = "CM_StartPage_Interstitial_FB_Click";
    public static final String CM_HIGHTEMPREMINDER_INTERSTITIAL_AM_SHOW = "CM_HighTempReminder_Interstitial_AM_Show";
    public static final String CM_HIGHTEMPREMINDER_INTERSTITIAL_AM_CLICK = "CM_HighTempReminder_Interstitial_AM_Click";
    public static final String CM_LOCKPAGE_BANNER_AM_SHOW = "CM_LockPage_Banner_AM_Show";
    public static final String CM_LOCKPAGE_BANNER_AM_CLICK = "CM_LockPage_Banner_AM_Click";
    /**
     * The _BD_ suffixes are in AD_SUFFIXES as well, so these lock page names are tagged the same
     * way as the _AM_ and _FB_ ones.
     */
    public static final String CM_LOCKPAGE_NATIVE_BD_SHOW = "CM_LockPage_Native_BD_Show";
    public static final String CM_LOCKPAGE_NATIVE_BD_CLICK = "CM_LockPage_Native_BD_Click";
    public static final String CM_LOCKPAGE_NATIVE_AM_SHOW = "CM_LockPage_Native_AM_Show";
    public static final String CM_LOCKPAGE_NATIVE_AM_CLICK = "CM_LockPage_Native_AM_Click";
    public static final String CM_COOLDOWN_MAINPAGE = "CM_CoolDown_MainPage";
    public static final String CM_COOLDOWN_OUTSIDE = "CM_CoolDown_Outside";
    public static final String CM_COOLDOWN_1ST_MAINPAGE = "CM_CoolDown_1st_MainPage";
    public static final String CM_COOLDOWN_1ST_OUTSIDE = "CM_CoolDown_1st_Outside";
    public static final String CM_COOLDOWN_2ND_MAINPAGE = "CM_CoolDown_2nd_MainPage";
    public static final String CM_COOLDOWN_2ND_OUTSIDE = "CM_CoolDown_2nd_Outside";
    public static final String CM_COOLDOWN_3RD_MAINPAGE = "CM_CoolDown_3rd_MainPage";
    public static final String CM_COOLDOWN_3RD_OUTSIDE = "CM_CoolDown_3rd_Outside";
    public static final String CM_EXIT_INTERSTITIAL_AM_SHOW = "CM_Exit_Interstitial_AM_Show";
    public static final String CM_EXIT_INTERSTITIAL_AM_CLICK = "CM_Exit_Interstitial_AM_Click";
    public static final String CM_UNINSTALLCOOLER_INTERSTITIAL_AM_SHOW = "CM_UninstallCooler_Interstitial_AM_Show";
    public static final String CM_UNINSTALLCOOLER_INTERSTITIAL_AM_CLICK = "CM_UninstallCooler_Interstitial_AM_Click";
    public static final String DOWNLOAD = "Download";
    public static final String IAP_POPUP = "IAP Popup";
    /**
     * The trailing space belongs to the value; appending text such as "Monthly" yields "IAP Popup
     * Show Monthly", while logging it as is sends the space too.
     */
    public static final String IAP_POPUP_SHOW = "IAP Popup Show ";
    public static final String IAP_POPUP_CLICK = "IAP Popup Click ";
    /**
     * These eight labels form duration buckets running from the first half hour up to anything
     * beyond 168 hours; the text, including its non-Latin characters, is sent unchanged.
     */
    public static final String TIME_RANGE_0_TO_0_5_HOURS = "0:00-0:30小时";
    public static final String TIME_RANGE_0_5_TO_1_HOUR = "0:31-1:00小时";
    public static final String TIME_RANGE_1_TO_12_HOURS = "1:01-12:00小时";
    public static final String TIME_RANGE_12_TO_24_HOURS = "12:01-24::00小时";
    public static final String TIME_RANGE_24_TO_48_HOURS = "24:01-48:00小时";
    public static final String TIME_RANGE_48_TO_72_HOURS = "48:01-72:00小时";
    public static final String TIME_RANGE_72_TO_168_HOURS = "72:01-168:00小时";
    public static final String TIME_RANGE_OVER_168_HOURS = "168:00小时以上";
    public static final String DURATION_1_YEAR = "1 year";
    public static final String DURATION_3_MONTHS = "3 months";
    public static final String DURATION_1_MONTH = "1 month";
    public static final String E_logEvent_START_PAGE = "Start Page";
    public static final String E_logEvent_SHOW_START_PAGE = "Show Start Page";
    public static final String E_logEvent_LUCKY_PAGE_NQSELF_CLICK = "Lucky Page NQself Click";
    public static final String E_logEvent_LUCKY_PAGE_NQSELF_SHOW = "Lucky Page NQself Show";
    public static final String E_logEvent_LOCK_PAGE_NQSELF_CLICK = "Lock Page NQself Click";
    public static final String E_logEvent_LOCK_PAGE_NQSELF_SHOW = "Lock Page NQself Show";
    /**
     * Holds the same text as CM_STARTPAGE_INTERSTITIAL_AM_CLICK, and the next constant matches
     * CM_STARTPAGE_INTERSTITIAL_AM_SHOW, so events logged through either constant of a pair arrive
     * under one name.
     */
    public static final String CM_STARTPAGE_INTERSTITIAL_AM_CLICK_ALT = "CM_StartPage_Interstitial_AM_Click";
    public static final String CM_STARTPAGE_INTERSTITIAL_AM_SHOW_ALT = "CM_StartPage_Interstitial_AM_Show";
    public static final String E_logEvent_TAP_LUCKY_ICON_ON_MAIN_SCREEN = "Tap Lucky Icon On Main Screen";
    public static final String E_logEvent_TAP_CPU_ON_MAIN_SCREEN = "Tap CPU On Main Screen";
    public static final String E_logEvent_TAP_RAM_ON_MAIN_SCREEN = "Tap RAM On Main Screen";
    public static final String E_logEvent_TAP_IAP_ICON_ON_MAIN_PAGE = "Tap IAP Icon On Main Page";
    public static final String E_logEvent_TAP_NOVEL_ICON_ON_MAIN_PAGE = "Tap NOVEL Icon On Main Page";
    public static final String E_logEvent_TAP_IAP_ICON_ON_MORE_PAGE = "Tap IAP Icon On More Page";
    public static final String E_logEvent_OPEN = "Open";
    public static final String E_logEvent_CLICK_CLEANUP = "ClickCleanup";
    public static final String E_logEvent_CLICK_GIFT = "ClickGIft";
    public static final String E_logEvent_CLICK_MAIN_SCAN = "ClickMainScan";
    public static final String E_logEvent_CLICK_NOTIFICATION = "ClickNotifacation";
    public static final String E_logEvent_SHOW_STARTUP_ANIMATION_PAGE = "Show Startup animation Page";
    public static final String E_logEvent_TAP_DETECT_OVERHEATING_APPS = "Tap Detect Overheating Apps";
    public static final String E_logEvent_TAP_WEATHER = "Tap Weather";
    public static final String E_logEvent_TAP_COOLING_ANIMATION = "Tap Cooling Animation";
    public static final String E_logEvent_TAP_APP_NAME = "Tap App Name";
    public static final String E_logEvent_TAP_SETTINGS = "Tap Settings";
    public static final String E_logEvent_LONG_LAST_COOLING = "Long Last Cooling";
    public static final String E_logEvent_START_LONG_LAST_COOLING_ANIMATION = "Start Long Last Cooling Animation";
    public static final String E_logEvent_ENTER_LONG_LAST_COOLING_RESULT_PAGE = "Enter Long Last Cooling Result Page";
    public static final String E_logEvent_TAP_COOL_BUTTON_ON_MAIN_SCREEN = "Tap Cool Button On Main Screen";
    public static final String E_logEvent_TAP_CLOSE_ICON_ON_START_PAGE = "Tap Close Icon On Start Page";
    public static final String E_logEvent_SETTING_PAGE = "Setting Page";
    /**
     * Equal in value to E_logEvent_SETTING_PAGE, as E_logEvent_START_PAGE_ALT is to
     * E_logEvent_START_PAGE; the two constants of each pair cannot be told apart once logged.
     */
    public static final String E_logEvent_SETTING_PAGE_2 = "Setting Page";
    public static final String E_logEvent_HANG_UP_IN_THE_LONG_LAST_COOLING = "Hang Up In The Long Last Cooling";
    public static final String E_logEvent_START_PAGE_ALT = "Start Page";
    public static final String E_logEvent_SUCCESS = "Success";
    /**
     * Built once during class initialization from Build.MODEL and Build.VERSION.RELEASE and fixed
     * for the life of the process; with model "M1" and release "13" the value reads Timeout(Phone
     * Model:M1,Android Version:13).
     */
    public static final String E_logEvent_TIMEOUT_MESSAGE = "Timeout(Phone Model:" + Build.MODEL + ",Android Version:" + Build.VERSION.RELEASE + ")";
    public static final String E_logEvent_EXCEPTION = "Exception";
    public static final String E_logEvent_TAP_IAP_ICON_ON_RESULT_PAGE = "Tap IAP Icon On Result Page";
    public static final String E_logEvent_TAP_IAP_ICON_ON_STARTUP_PAGE = "Tap IAP Icon On Startup Page";
    public static final String E_logEvent_UNINSTALL_REMINDER = "Uninstall Reminder";
    public static final String E_logEvent_IAP_OPTION_PAGE = "IAP Option Page";
    public static final String E_logEvent_IAP_OPTION_PAGE_SHOW = "IAP Option Page Show";
    public static final String E_logEvent_IAP_OPTION_PAGE_CLICK = "IAP Option Page Click";
    public static final String E_logEvent_UNINSTALL_COOLDOWN_REMINDER_POPUP_SHOW = "Uninstall CoolDown Reminder Popup Show";
    public static final String E_logEvent_UNINSTALL_COOLDOWN_REMINDER_POPUP_CLICK_COOLDOWN = "Uninstall CoolDown Reminder Popup Click CoolDown";
    public static final String E_logEvent_UNINSTALL_COOLDOWN_REMINDER_POPUP_CLICK_CLOSE = "Uninstall CoolDown Reminder Popup Click Close";
    public static final String E_UNINSTALL_POPUP_NQSELF_SHOW = "Uninstall Popup NQself Show";
    public static final String E_UNINSTALL_POPUP_NQSELF_CLICK = "Uninstall Popup NQself Click";
    public static final String E_NOVEL_CLICK = "NOVEL Click";
    public static final String E_logEvent_RESULT_PAGE_AD_SHOW_TIME = "Result page AD Show Time";
    public static final String E_logEvent_SMART_LOCKER_NAME = "Smart Locker";
    public static final String E_logEvent_SMART_LOCKER_PAGE_SHOW = "Smart Locker Page Show";
    public static final String E_logEvent_RESULT_PAGE_SMART_LOCKER_CARD_SHOW = "Result Page Smart Locker Card Show";
    public static final String E_logEvent_RESULT_PAGE_SMART_LOCKER_CARD_CLICK = "Result Page Smart Locker Card Click";
    public static final String E_logEvent_RESULT_PAGE_NQSELF_CLICK = "Result Page NQself Click";
    public static final String E_logEvent_RESULT_PAGE_NQSELF_SHOW = "Result Page NQself Show";
    public static final String E_logEvent_RESULT_PAGE_STK_CARD_SHOW = "Result Page STK Card Show";
    public static final String E_logEvent_RESULT_PAGE_STK_CARD_CLICK = "Result Page STK Card Click";
    public static final String E_MORE_PAGE_NQSELF_SHOW = "More Page NQself Show";
    public static final String E_MORE_PAGE_NQSELF_CLICK = "More Page NQself Click";
    public static final String E_ATF_NQSELF_BANNER = "ATF_NQself_Banner";
    public static final String E_BOOSTER_NQSELF_BANNER = "Booster_NQself_Banner";
    public static final String E_STK_NQSELF_BANNER = "STK_NQself_Banner";
    public static final String E_FRUITGO_NQSELF_BANNER = "FruitGo_NQself_Banner";
    public static final String E_WIFI_NQSELF_BANNER = "WiFi_NQself_Banner";
    public static final String E_NQMS_NQSELF_BANNER = "NQMS_NQself_Banner";
    public static final String E_WORD_NQSELF_BANNER = "Word_NQself_Banner";
    public static final String E_CB_NQSELF_BANNER = "CB_NQself_Banner";
    public static final String E_MAKE9_NQSELF_BANNER = "Make9_NQself_Banner";
    public static final String E_NQ_CALL_REMINDER_NQSELF_SHOW = "NQ Call Reminder Page NQself Show";
    public static final String E_NQ_CALL_REMINDER_NQSELF_CLICK = "NQ Call Reminder Page NQself Click";
    public static final String E_FIRST_RESULT_PAGE_NQSELF_SHOW = "First Result Page NQself Show";
    public static final String E_FIRST_RESULT_PAGE_NQSELF_CLICK = "First Result Page NQself Click";
    public static final String E_logEvent_RESULT_PAGE_WIFI_SECURITY_CARD_SHOW = "Result Page WiFi Security Card Show";
    public static final String E_logEvent_RESULT_PAGE_WIFI_SECURITY_CARD_CLICK = "Result Page WiFi Security Card Click";
    public static final String E_logEvent_RESULT_PAGE_WIFI_BOOST_CARD_SHOW = "Result Page WiFi Boost Card Show";
    public static final String E_logEvent_RESULT_PAGE_WIFI_BOOST_CARD_CLICK = "Result Page WiFi Boost Card Click";
    public static final String E_logEvent_CALLER_REMINDER_TURN_OFF = "Caller Reminder Turn Off";
    public static final String E_logEvent_HIGH_TEMP_REMINDER_POPUP = "High Temp Reminder Popup";
    public static final String E_logEvent_HIGH_TEMP_REMINDER_SHOW = "High Temp Reminder Show";
    public static final String E_logEvent_HIGH_TEMP_REMINDER_CLICK_CLOSE = "High Temp Reminder Click Close";
    public static final String E_logEvent_HIGH_TEMP_REMINDER_CLICK = "High Temp Reminder Click";
    public static final String E_logEvent_HIGH_TEMP_APPS_REMINDER_SHOW = "High Temp Apps Reminder Show";
    public static final String E_logEvent_HIGH_TEMP_APPS_REMINDER_CLICK_CLOSE = "High Temp Apps Reminder Click Close";
    public static final String E_logEvent_HIGH_TEMP_APPS_REMINDER_CLICK = "High Temp Apps Reminder Click";
    /**
     * These lowercase result page names match none of AD_SUFFIXES, because String.lastIndexOf is
     * case-sensitive, so tagEventName returns them unchanged.
     */
    public static final String E_logEvent_RESULT_PAGE_INTERSTITIAL_CLICK = "result_page_interstitia_click";
    public static final String E_logEvent_RESULT_PAGE_INTERSTITIAL_SHOW = "result_page_interstitial_show";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_CLICK = "result_page_native_click";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_SHOW = "result_page_native_show";
    public static final String E_logEvent_RESULT_PAGE_INTERSTITIAL_FB_SHOW = "result_page_interstitial_fb_show";
    public static final String E_logEvent_RESULT_PAGE_INTERSTITIAL_FB_CLICK = "result_page_interstitial_fb_click";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_FB_SHOW = "result_page_native_fb_show";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_FB_CLICK = "result_page_native_fb_click";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_XP_SHOW = "result_page_native_xp_show";
    public static final String E_logEvent_RESULT_PAGE_NATIVE_XP_CLICK = "result_page_native_xp_click";
    public static final String E_logEvent_RESULT_PAGE_POWER_ATF_CARD_SHOW = "Result Page Power ATF Card Show";
    public static final String E_logEvent_RESULT_PAGE_POWER_ATF_CARD_CLICK = "Result Page Power ATF Card Click";
    public static final String E_logEvent_RESULT_PAGE_LONG_LAST_COOLING_CARD_SHOW = "Result Page Long Last Cooling Card Show";
    public static final String E_logEvent_RESULT_PAGE_LONG_LAST_COOLING_CARD_CLICK = "Result Page Long Last Cooling Card Click";
    public static final String E_logEvent_RESULT_PAGE_NQ_CALL_REMINDER_CARD_SHOW = "Result Page NQ Call Reminder Card Show";
    public static final String E_logEvent_RESULT_PAGE_NQ_CALL_REMINDER_CARD_CLICK = "Result Page NQ Call Reminder Card Click";
    public static final String E_logEvent_RESULT_INTERSTITIAL_SHOW_TIME = "result_interstitial_show_time";
    public static final String E_logEvent_RESULT_NATIVE_SHOW_TIME = "result_native_show_time";
    public static final String E_logEvent_MAIN_SCREEN = "Main Screen";
    public static final String E_logEvent_ENTER_MAIN_SCREEN = "Enter Main Screen";
    public static final String E_logEvent_IAP_CLICK = "IAP Click";
    public static final String E_logEvent_NEW_FEATURE_GUIDE_SCREEN = "New Feature Guide Screen";
    public static final String E_logEvent_NEW_FEATURE_GUIDE_SCREEN_SHOW = "New Feature Guide Screen Show";
    public static final String E_logEvent_NEW_FEATURE_GUIDE_SCREEN_CLICK_OK = "New Feature Guide Screen Click OK";
    /**
     * Like several popup and family names, this value ends in a space that is kept in the logged
     * event name.
     */
    public static final String E_MAIN_PAGE_WIFI_DOCTOR_POPUP_AD_SHOW = "Main Page WiFi Doctor Popup Ad Show ";
    public static final String E_MAIN_PAGE_WIFI_DOCTOR_POPUP_AD_CLICK = "Main Page WiFi Doctor Popup Ad Click ";
    public static final String E_MAIN_PAGE_MAKE9_POPUP_AD_SHOW = "Main Page Make 9 Popup Ad Show ";
    public static final String E_MAIN_PAGE_MAKE9_POPUP_AD_CLICK = "Main Page Make 9 Popup Ad Click ";
    public static final String E_logEvent_FAMILY_CARD_AD_SHOW = "Family Card Ad Show";
    public static final String E_logEvent_FAMILY_CARD_AD_CLICK = "Family Card Ad Click";
    public static final String E_logEvent_FAMILY_BUTTON_AD_SHOW = "Family Button Ad Show";
    public static final String E_logEvent_FAMILY_BUTTON_AD_CLICK = "Family Button Ad Click";
    public static final String E_logEvent_FAMILY_SHOW = "Family Show";
    public static final String E_logEvent_FAMILY_CLICK = "Family Click";
    public static final String E_FIRST_EXIT_FRUITGO_POPUP_AD_SHOW = "First Exit FruitGo Popup Ad Show ";
    public static final String E_FIRST_EXIT_FRUITGO_POPUP_AD_CLICK = "First Exit FruitGo Popup Ad Click ";
    public static final String FAMILY = "Family ";
    /**
     * NO_NETWORK and NETWORK differ only by the leading "No ", which is the only thing separating
     * the two once logged.
     */
    public static final String NO_NETWORK = "No Network";
    public static final String NETWORK = "Network";
    public static final String E_logEvent_NQXP_AD_IMPRESSIONS = "NQXP Ad Impressions";
    public static final String E_logEvent_NQXP_AD_CLICKS = "NQXP Ad Clicks";
    public static final String E_logEvent_FEATURE_CARD_IMPRESSIONS = "Feature Card Impressions";
    public static final String E_logEvent_FEATURE_CARD_CLICKS = "Feature Card Clicks";
    // Ad network and action suffixes that an ad tag is inserted in front of
    private static final String[] AD_SUFFIXES = new String[] {"_AM_Show", "_AM_Click", "_FB_Show", "_FB_Click", "_BD_Show", "_BD_Click"};

    public static final String NOTIFICATION_TOOLBAR = "Notification Toolbar";
    public static final String NOTIFICATION_TOOLBAR_SHOW = "Notification Toolbar Show";
    public static final String NOTIFICATION_TOOLBAR_CLICK = "Notification Toolbar Click";
    public static final String OVERHEAT_NOTIFICATION = "Overheat Notification";

    public static final String CALL_REMINDER = "Call reminder";
    /**
     * Same text as E_logEvent_SMART_LOCKER_NAME, so either constant produces one event name.
     */
    public static final String SMART_LOCKER = "Smart Locker";

    public static final String OPEN_APP = "Open App";
    public static final String UNINSTALLED = "Uninstalled";
    public static final String INSTALLED = "Installed";
    public static final String BOTH = "Both";
    public static final String NONE = "None";

    public static final String FUNCTION = "Function";
    public static final String ICON = "Icon";

    public static final String CLOSE = "Close";

    /**
     * Inserts the given tag in front of the ad suffix of the event name. Names without a known ad suffix,
     * and empty tags, leave the name unchanged.
     *
     * @param base the event name
     * @param tag  the event tag
     * @return the tagged event name
     */
    private static String tagEventName(String base, String tag) {
        // TextUtils.isEmpty is true for both null and "", so a missing tag returns base before
        // base is read; with a non-empty tag, a null base throws NullPointerException at
        // lastIndexOf.
        if (TextUtils.isEmpty(tag)) {
            return base;
        }
        // Suffixes are tried in array order and the first one found wins, not the one nearest the
        // end of the name; a name containing both _AM_Show and _FB_Show is tagged in front of
        // _AM_Show.
        for (String suffix : AD_SUFFIXES) {
            // lastIndexOf picks the last occurrence of this suffix, so any earlier copy of the
            // same suffix in the name stays before the tag.
            int idx = base.lastIndexOf(suffix);
            if (idx >= 0) {
                // Only text before the suffix is kept, and anything after it is dropped; for base
                // "CM_Exit_Interstitial_AM_Click" and tag "t1", idx points at "_AM_Click" and the
                // result is "CM_Exit_Interstitial_<t1>_AM_Click", while "A_AM_ShowX" with tag "t"
                // becomes "A_<t>_AM_Show".
                return base.substring(0, idx) + "_<" + tag + ">" + suffix;
            }
        }
        // Reached when no suffix occurs anywhere in base, which includes an empty base.
        return base;
    }

    /**
     * Sends the name untouched: the verbose line is labelled AppsFlyer_eventName but only Logger2
     * receives it here, and Facebook gets the same name through logFacebookEvent.
     */
    public static void logEvent(String name) {
        // Every method here logs under the GA_Event tag, so filtering the log on that tag shows
        // all events passing through this class.
        Logger2.logVerbose("GA_Event", "AppsFlyer_eventName: " + name);
        logFacebookEvent(name);
    }

    /**
     * A null adInfo leaves tag as "", which tagEventName treats as no tag; otherwise whatever
     * getTag returns, null included, is passed on and handled by the same empty check.
     */
    public static void logAdEvent(String eventName, AdInfo adInfo) {
        String tag = "";
        if (adInfo != null) {
            tag = adInfo.getTag();
        }
        logAdEventWithTag(eventName, tag);
    }

    /**
     * The tag only affects the verbose log line; Facebook receives the plain eventName, so tagged
     * and untagged calls with the same name are counted together there, and an empty tag makes
     * this behave exactly like logEvent.
     */
    public static void logAdEventWithTag(String eventName, String tag) {
        Logger2.logVerbose("GA_Event", "AppsFlyer_eventName: " + tagEventName(eventName, tag));
        logFacebookEvent(eventName);
    }

    /**
     * The FB_eventName log line is written on every call, even when the SDK is not ready; events
     * logged before FacebookSdk.isInitialized returns true are dropped, not queued.
     */
    public static void logFacebookEvent(String name) {
        Logger2.logVerbose("GA_Event", "FB_eventName: " + name);
        if (FacebookSdk.isInitialized()) {
            // A new logger is created for every event from the context returned by
            // CoolerMasterApplication.getContext(), so no logger is held between calls.
            AppEventsLogger loggerInstance = AppEventsLogger.newLogger(CoolerMasterApplication.getContext());
            // Only the name is passed to AppEventsLogger.logEvent, so no parameters or numeric
            // value accompany the event.
            loggerInstance.logEvent(name);
        }
    }
}
