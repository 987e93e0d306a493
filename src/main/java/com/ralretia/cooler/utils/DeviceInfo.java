/*
 * Static helpers collect device, app and network facts from the platform, mostly through the
 * application instance's context rather than a passed-in one. Several identifiers (IMEI, IMSI, MAC
 * address, advertising ID) are cached in static fields so that later calls skip the system
 * lookups. The IMEI and IMSI caches are used only when non-empty, so a denied or failed read is
 * retried on the next call. Network reporting runs in two steps: getNetworkClassCode reads the
 * active connection and the telephony network type, then classifyNetworkType folds that raw value
 * into a wifi, not-connected, 2G, 3G, 4G or unknown code, which getNetworkTypeName turns into a
 * label. Two reflection helpers read declared fields of any object and restore each field's
 * accessible flag afterwards.
 */
package com.ralretia.cooler.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import lint.LintSuppression;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.library.ad.AdManager;
import ad.device.AnalyticsLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Sentinel codes are negative so they cannot collide with the class codes 0 to 3 or the raw
     * telephony types 0 to 15 that classifyNetworkType receives.
     */
    private final static int NETWORK_NOT_CONNECTED = -1;
    /**
     * Equal to NETWORK_WIFI_TYPE. getNetworkTypeName matches wifi under this name while
     * getNetworkClassCode produces the other one, and the two agree because both are -101.
     */
    private final static int NETWORK_WIFI_STATE = -101;
    private final static int NETWORK_WIFI_TYPE = -101;//Wifi网络类型定义为-101 立即返回
    private final static int NETWORK_ERROR = -1;
    private final static int NETWORK_CLASS_UNKNOWN = 0;
    private final static int NETWORK_CLASS_2G = 1;
    private final static int NETWORK_CLASS_3G = 2;
    private final static int NETWORK_CLASS_4G = 3;

    /**
     * Raw network types, numbered like the platform's TelephonyManager NETWORK_TYPE constants, so
     * classifyNetworkType can switch directly on getNetworkType() results.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1XRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Starts as an empty string while imsi starts null; both getters treat null and "" alike, so
     * either start value triggers a lookup.
     */
    private static String imei = "";

    private static String imsi;

    /**
     * Set only once a wlan0 address has been formatted; null means no address has been found yet.
     */
    private static String macAddress;
    private static String advertisingId;
    private static final String emptyString = "";

    /**
     * Reads the serial through the hidden SystemProperties get(key, default) by reflection, with
     * "" as the default. On API 26 and up, it falls back to Build.getSerial only when the property
     * is empty and phone-state permission is granted. Holding the class lock serialises concurrent
     * callers, and a null result is turned into an empty string, so callers never receive null.
     */
    public static String getSerialNumber() {
        synchronized (DeviceInfo.class) {
            String serialNumber = null;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                //先从系统属性 ro.serialno 读取序列号
                Method get = c.getMethod("get", String.class, String.class);
                if (get != null) {
                    // The Class object is passed as receiver; for a static method the receiver is
                    // ignored.
                    serialNumber = (String) (get.invoke(c, "ro.serialno", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(serialNumber)&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (ContextCompat.checkSelfPermission(CoolerMasterApplication.getInstance(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        serialNumber = Build.getSerial();
                    }else {
                        Log.d("MainActivity","userId 1 nil permission");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Log.d("MainActivity","userId 1_2:"+serialNumber);
            if (serialNumber == null) {
                serialNumber = emptyString;
            }
            return serialNumber;
        }
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The main process runs under the package name by default, so a secondary process such as
     * "pkg:remote" does not match. When the current name cannot be resolved it is null, equals
     * returns false, and so does this method.
     */
    public static boolean isMainProcess(Context context) {
        String mainProcessName;
        String currentProcessName;
        if (context == null) {
            return false;
        } else {
            currentProcessName = getCurrentProcessName(context);
            mainProcessName = context.getPackageName();
            return mainProcessName.equals(currentProcessName);
        }
    }

    public static String getAndroidId() {
        return Settings.System.getString(CoolerMasterApplication.getInstance().getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * Gives -1 when the package lookup fails, so callers can tell a missing version from a real
     * code.
     */
    public static int getVersionCode() {
        PackageInfo info = null;
        PackageManager packageManager = CoolerMasterApplication.getInstance().getPackageManager();
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = null;
        PackageManager packageManager = CoolerMasterApplication.getInstance().getPackageManager();
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Gives null on lookup failure, unlike getVersionCode's -1.
        return info == null ? null : info.versionName;
    }

    /**
     * Takes the first non-empty value among the SIM country, the network country and the default
     * locale's country, then upper-cases it. For example, an empty SIM ISO with network "us"
     * yields "US".
     */
    public static String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) CoolerMasterApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getSimCountryIso();

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = telephonyManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }

        return countryCode != null ? countryCode.toUpperCase() : "";
    }

    /**
     * Maps the class code from getNetworkClassCode to a label. The not-connected code -1 matches
     * no case, so it leaves the initial "NULL".
     */
    public static String getNetworkTypeName() {
        String name = "NULL";
        int code = getNetworkClassCode();
        switch (code) {
            case NETWORK_WIFI_STATE: //wifi
                name = "WIFI";
                break;
            case NETWORK_CLASS_UNKNOWN:
                name = "UNKNOWN";
                break;
            case NETWORK_CLASS_2G:
                name = "2G";
                break;
            case NETWORK_CLASS_3G:
                name = "3G";
                break;
            case NETWORK_CLASS_4G:
                name = "4G";
                break;

        }
        return name;
    }

    /**
     * Looks up the field only on the runtime class, not its superclasses, so an inherited field
     * gives null. The accessible flag is switched back off only if it was off before the read. A
     * null object, a missing field and an access failure all return null, which cannot be told
     * apart from a field holding null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        Field f = null;
        try {
            f = obj.getClass().getDeclaredField(fieldName);
            boolean originAccessOption = f.isAccessible();
            if (!originAccessOption) {
                f.setAccessible(true);
            }
            Object value = f.get(obj);
            if (!originAccessOption) {
                f.setAccessible(false);
            }
            return value;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first matching field in getDeclaredFields order, which the platform does not
     * fix. A Class argument matches only a field whose declared raw type is exactly that class.
     * The cast to T is unchecked, so a wrong T fails only where the caller assigns the result.
     */
    public static <T> T getFieldByType(Object obj, Type fieldType, int targetModifiers) {
        if (obj == null) {
            return null;
        }
        Field[] fs = obj.getClass().getDeclaredFields();

        for (Field f : fs) {
            // A targetModifiers of -1 accepts any modifiers; otherwise any shared bit is enough.
            // For example, Modifier.STATIC|Modifier.FINAL accepts a field that is static but not
            // final.
            if (f.getType().equals(fieldType) && (targetModifiers == -1 || (f.getModifiers() & targetModifiers) != 0)) {
                try {
                    boolean originAccessOption = f.isAccessible();
                    if (!originAccessOption) {
                        f.setAccessible(true);
                    }
                    @SuppressWarnings("unchecked") T value = (T) f.get(obj);
                    if (!originAccessOption) {
                        f.setAccessible(false);
                    }
                    return value;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serves the cached id once one has been fetched. Otherwise it fetches only in the main
     * process, judged by the ad manager's context rather than the argument. A null info or any
     * exception returns "" without caching, so the next call tries again. getAdvertisingIdInfo
     * blocks, and the advertising-ID library throws when it is called on the main thread; that
     * case also ends in the catch and returns "".
     */
    public static String getAdvertisingId(Context context) {
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        } else {
            if (!isMainProcess(AdManager.getContext())) {
                return "";
            }
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (idInfo != null) {
                    advertisingId = idInfo.getId();
                    return advertisingId;
                } else {
                    return "";
                }
            } catch (Exception e) {
                AnalyticsLogger.logException(e);
                return "";
            }
        }

    }

    /**
     * Returns the cached IMEI when non-empty; otherwise it reads getDeviceId only when phone-state
     * permission is granted. Exceptions are logged and leave the cache as it was, and a null read
     * is stored as "", so the result is never null and an empty result is retried on the next
     * call.
     */
    @LintSuppression("MissingPermission")
    public static String getImei(Context context) {
        if (imei != null && !"".equals(imei)) {
            return imei;
        } else if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                Logger2.logVerbose(e.getMessage());
            }

        }

        if (imei == null) {
            imei = "";
        }
        Log.d("MainActivity","userId 1_1:"+imei);
        return imei;
    }

    /**
     * Follows the same caching and retry rule as getImei, except that an exception explicitly
     * resets the cache to "".
     */
    @LintSuppression("MissingPermission")
    public static String getImsi(Context context) {
        if (imsi != null && !"".equals(imsi)) {
            return imsi;
        } else if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")) {
                    imsi = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                imsi = "";
                Logger2.logVerbose(e.getMessage());
            }

        }

        if (imsi == null) {
            imsi = "";
        }

        return imsi;
    }


    /**
     * URL-encodes the primary locale's language so it can go straight into a query string; a plain
     * code such as "en" passes through unchanged. UTF-8 support is guaranteed by Java, so the
     * catch branch exists only to satisfy the checked exception.
     */
    public static String getLanguage() {
        String language = "";
        try {
            Resources resources = CoolerMasterApplication.getInstance().getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            language = locale.getLanguage();
            language = URLEncoder.encode(language, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            language = "";
        }

        return language;
    }

    /**
     * Resolves the class name of the activity the launcher would start for this package. Returns
     * null for a null context, a package with no launch intent or an intent without a component.
     * The API-level check passes on every level from 3 up.
     */
    public static String getLaunchActivityName(Context context) {
        if (context == null) {
            return null;
        }
        String launchName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                ComponentName launchComponent = intent.getComponent();
                if (launchComponent != null) {
                    launchName = launchComponent.getClassName();
                }
            }
        }

        return launchName;
    }

    /**
     * Passes getLine1Number's result through, so the result can be null when the number is
     * unknown; "" comes back only when there is no telephony service or a call throws.
     */
    public static String getPhoneNumber() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CoolerMasterApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            } else {
                return telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The operator string is the MCC followed by the MNC, and the first three characters are the
     * country code. For example, "310260" gives 310. Strings shorter than four characters, or
     * non-numeric digits, give -1.
     */
    public static int getMobileCountryCode() {
        String networkOperator = getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
            try {
                String MCC = networkOperator.substring(0, 3);
                return Integer.parseInt(MCC);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * Everything after the first three characters is the network code, so "310260" gives 260.
     * Leading zeros are lost in parsing, so "23401" gives 1.
     */
    public static int getMobileNetworkCode() {
        String networkOperator = getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
            try {
                String MNC = networkOperator.substring(3);
                return Integer.parseInt(MNC);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Scans the interfaces for wlan0 and formats its hardware address as upper-case hex pairs
     * joined by colons. For example, bytes 0x02 and 0xAB give "02:AB"; %02X prints a negative byte
     * as its unsigned value. Only a formatted address is cached. A missing wlan0, a null hardware
     * address or an exception returns null, so the next call scans again.
     */
    public static String getMacAddress() {
        if (macAddress != null) {
            return macAddress;
        }
        String wlanMac = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String wlan = "wlan0";
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase(wlan)) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder macText = new StringBuilder();
                    for (byte b : macBytes) {
                        macText.append(String.format("%02X:", b));
                    }
                    // Every pair is written with a trailing colon, so the last character is
                    // dropped; the guard covers an empty byte array.
                    if (macText.length() > 0) {
                        macText.deleteCharAt(macText.length() - 1);
                    }
                    wlanMac = macText.toString();
                    macAddress = wlanMac;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return wlanMac;
    }

    /**
     * Reads a string from the manifest's application meta-data. Gives "" when the package lookup
     * fails, and null when the key is absent or its value is not a string, since Bundle.getString
     * returns null in both cases.
     */
    public static String getMetaData(String key) {
        String value = "";
        ApplicationInfo appInfo = null;
        PackageManager packageManager = CoolerMasterApplication.getInstance().getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            value = metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * For wifi, returns the first word of the upper-cased type name; otherwise it uses the
     * upper-cased subtype name when there is one. For example, "CDMA - EvDo rev. 0" becomes
     * "CDMA", and a mobile link with no subtype name gives "MOBILE". With no active network, the
     * result stays "default".
     */
    public static String getNetworkSubtype() {
        String extraInfo = "default";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CoolerMasterApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                extraInfo = networkInfo.getTypeName().toUpperCase();
            }
            //for wifi
            if (extraInfo.indexOf("WIFI") < 0) {
                //for 2G 3G
                //"CDMA - EvDo rev. 0"
                if (networkInfo.getSubtypeName() != null) {
                    extraInfo = networkInfo.getSubtypeName().toUpperCase();
                }

            }
            // Keeps only the first space-separated token; a name without spaces, such as "HSPA+",
            // is kept whole.
            extraInfo = extraInfo.split(" ")[0];
        } catch (Exception e) {
        }
        return extraInfo;
    }

    /**
     * Produces the raw input for classifyNetworkType: -101 for wifi, the telephony network type
     * for mobile, and -1 when no network is both available and connected. Other transports, or an
     * exception, leave 0. For example, a connected LTE link gives 13, which classifies as 4G.
     */
    private static int getNetworkClassCode() {
        int networkClassCode = NETWORK_CLASS_UNKNOWN;
        try {

            // 获取连接管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) CoolerMasterApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {

                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkClassCode = NETWORK_WIFI_TYPE;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) CoolerMasterApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                    networkClassCode = telephonyManager.getNetworkType();
                }

            } else {
                networkClassCode = NETWORK_NOT_CONNECTED;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return classifyNetworkType(networkClassCode);
    }

    /**
     * Gives the registered network's MCC and MNC digits, or "" when there is no telephony service
     * or a call throws; getMobileCountryCode and getMobileNetworkCode parse this string.
     */
    private static String getNetworkOperator() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CoolerMasterApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            } else {
                return telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取包名。
     */
    public static String getPackageName() {
        return CoolerMasterApplication.getInstance().getPackageName();
    }

    /**
     * 手机系统版本号。
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Finds this process's pid in the running-process list and returns its name. Returns null when
     * the list is null or the pid is absent. The context must be non-null; isMainProcess checks
     * this before calling.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList == null) {
            return processName;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                return processName;
            }
        }

        return processName;
    }

    /**
     * The sentinels -101 and -1 pass through unchanged. The listed 2G and 3G families map to 1 and
     * 2, and LTE maps to 3. Any other value, including platform types numbered above 15, becomes
     * 0.
     */
    private static int classifyNetworkType(int networkType) {
        switch (networkType) {

            // WIFI 与未连接直接返回
            case DeviceInfo.NETWORK_WIFI_TYPE:
                return DeviceInfo.NETWORK_WIFI_TYPE;
            case DeviceInfo.NETWORK_NOT_CONNECTED:
                return DeviceInfo.NETWORK_NOT_CONNECTED;

            // 2G
            case DeviceInfo.NETWORK_TYPE_GPRS:
            case DeviceInfo.NETWORK_TYPE_EDGE:
            case DeviceInfo.NETWORK_TYPE_CDMA:
            case DeviceInfo.NETWORK_TYPE_1XRTT:
            case DeviceInfo.NETWORK_TYPE_IDEN:
                return DeviceInfo.NETWORK_CLASS_2G;

            // 3G
            case DeviceInfo.NETWORK_TYPE_UMTS:
            case DeviceInfo.NETWORK_TYPE_EVDO_0:
            case DeviceInfo.NETWORK_TYPE_EVDO_A:
            case DeviceInfo.NETWORK_TYPE_HSDPA:
            case DeviceInfo.NETWORK_TYPE_HSUPA:
            case DeviceInfo.NETWORK_TYPE_HSPA:
            case DeviceInfo.NETWORK_TYPE_EVDO_B:
            case DeviceInfo.NETWORK_TYPE_EHRPD:
            case DeviceInfo.NETWORK_TYPE_HSPAP:
                return DeviceInfo.NETWORK_CLASS_3G;

            // 4G
            case DeviceInfo.NETWORK_TYPE_LTE:
                return DeviceInfo.NETWORK_CLASS_4G;

            // Unknown
            case DeviceInfo.NETWORK_TYPE_UNKNOWN:
            default:
                return DeviceInfo.NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * Returns the same constant on every call; it is not read from the package or the build.
     */
    public static int getProtocolVersion() {
        return 49;
    }

    /**
     * Like getProtocolVersion, this returns a constant rather than the value reported by
     * getVersionName.
     */
    public static String getLibVersion() {
        return "1.2.22";
    }


}
