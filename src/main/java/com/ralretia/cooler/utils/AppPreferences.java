/*
 * Persists the app's settings, counters, timestamps and package lists in several private
 * SharedPreferences files. These files are opened in static initializers when the class loads, so
 * the application instance must already exist then. Most method pairs are a setter that writes one
 * key with apply() or commit() and a getter that reads it back with a fixed default, so an unset
 * key reads as that default. Package sets use the package name as the key, which makes membership
 * a contains() check. White-list and ignore-list writes and the serialized point queue are written
 * on new background threads. processApplications tracks finished ignore writes in the shared
 * processedCount and fires its completion callback when the last one ends.
 */
package com.ralretia.cooler.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.data.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * All members are static; no instance is ever needed.
 */
public class AppPreferences {

  /**
   * Opened under the same file name as SECRET_PREFS_FILE, which getPreferencesForContext also
   * opens and caches in secretPrefsCache.
   */
  private static final SharedPreferences secretPrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences("com.easyxapp.secret.utils", Context.MODE_PRIVATE);
  /**
   * Holds the Base64 text of the serialized point queue under the key "points"; reached through
   * getPointsPrefs.
   */
  private static final SharedPreferences base64Prefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences("base64", Context.MODE_PRIVATE);
  private static final String SECRET_PREFS_FILE = "com.easyxapp.secret.utils";
  private static final String KEY_PROC_LIST_PREF_FILE = "key_proc_list_preference";
  private static final String WHITE_LIST_PREF_FILE = "white_list_preference";
  private static final String APP_SETTING_PREF_FILE = "app_setting_preference";
  private static final String IGNORE_LIST_PREF_FILE = "ignore_list_preference";
  private static final String UNINSTALL_LIST_PREF_FILE = "uninstall_list_preference";
  private static final String LOCK_SCREEN_APP_LIST_FILE = "lock_screen_app_list";
  /**
   * Set of process or package names that resetKeyProcList fills, with each name stored as both key
   * and value.
   */
  private static final SharedPreferences keyProcPrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences(KEY_PROC_LIST_PREF_FILE, Context.MODE_PRIVATE);
  private static final SharedPreferences whiteListPrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences(WHITE_LIST_PREF_FILE, Context.MODE_PRIVATE);
  private static final SharedPreferences uninstallPrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences(UNINSTALL_LIST_PREF_FILE, Context.MODE_PRIVATE);

  /**
   * Backing file for nearly every scalar setting, counter and timestamp in this class.
   */
  private static final SharedPreferences appSettingPrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences(APP_SETTING_PREF_FILE, Context.MODE_PRIVATE);
  private static final SharedPreferences ignorePrefs = CoolerMasterApplication.getInstance()
      .getSharedPreferences(IGNORE_LIST_PREF_FILE, Context.MODE_PRIVATE);
  /**
   * Sentinel child index for the result-page card pairs. A stored child equal to 3 marks a reset,
   * and parseIndexPair returns it when nothing valid is stored.
   */
  private static final int DEFAULT_INDEX = 3;
  /**
   * Joins the root and child card indices into one stored string such as "2@5". String.split
   * treats it as a regex, but @ has no special meaning there.
   */
  private static final String SEPARATOR = "@";
  /**
   * Filled lazily by getPreferencesForContext from the first Context passed in; later calls reuse
   * it whatever Context they pass.
   */
  private static SharedPreferences secretPrefsCache;
  /**
   * Number of finished ignore-list writes in the current processApplications run. It is reset to 0
   * there and raised by addIgnoredApp while holding the class lock.
   */
  private static int processedCount = 0;

  public static SharedPreferences getPointsPrefs() {
    return base64Prefs;
  }

  public static void setBookstoreReminder(boolean reminder) {
    SharedPreferences.Editor editor = appSettingPrefs.edit();
    editor.putBoolean("BOOKSTORE_REMINDER", reminder);
    editor.apply();
  }

  public static boolean isBookstoreReminder() {
    return appSettingPrefs.getBoolean("BOOKSTORE_REMINDER", false);
  }

  public static void setAppAtfValid(boolean appAtfValid) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("APP_ATF_VALID", appAtfValid);
    e.apply();
  }

  public static boolean isAppAtfValid() {
    return appSettingPrefs.getBoolean("APP_ATF_VALID", true);
  }

  public static void setAppStkValid(boolean appStkValid) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("APP_STK_VALID", appStkValid);
    e.apply();
  }

  public static boolean isAppStkValid() {
    return appSettingPrefs.getBoolean("APP_STK_VALID", true);
  }

  public static void setAppWifiDoctorValid(boolean appWifiDoctorValid) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("APP_WIFI_DOCTOR_VALID", appWifiDoctorValid);
    e.apply();
  }

  public static boolean isAppWifiDoctorValid() {
    return appSettingPrefs.getBoolean("APP_WIFI_DOCTOR_VALID", true);
  }

  public static void setEnterSplashTimes(int times) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("ENTER_SPLASH_TIMES", times);
    e.apply();
  }

  public static int getEnterSplashTimes() {
    return appSettingPrefs.getInt("ENTER_SPLASH_TIMES", 0);
  }

  /**
   * Stores the current wall-clock time in milliseconds; getEnterSplashTime returns 0 until this
   * has run once.
   */
  public static void refreshEnterSplashTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("ENTER_SPLASH_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getEnterSplashTime() {
    return appSettingPrefs.getLong("ENTER_SPLASH_TIME", 0);
  }

  public static boolean isSmartLocker() {
    return appSettingPrefs.getBoolean("SMART_LOCKER", true);
  }

  /**
   * Returns the values of every entry in the ignore file. addIgnoredApp stores each package name
   * as its own value, so these are the ignored package names, in whatever order the map from
   * getAll() yields.
   */
  public static ArrayList<String> getIgnoreList() {
    Collection<String> list = (Collection<String>) ignorePrefs.getAll().values();
    ArrayList<String> result = new ArrayList<String>();
    for (String each : list) {
      result.add(each);
    }
    return result;
  }

  public static boolean setLocalCode(String code) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("LocalCode", code);
    e.apply();
    return true;
  }

  public static String getLocalCode() {
    return appSettingPrefs.getString("LocalCode", "Auto");
  }

  public static int getDistanceRecordCount() {
    return appSettingPrefs.getInt("DestanceRecordCount", 1);
  }

  /**
   * Reads and then writes, so the stored value is one more than what getDistanceRecordCount
   * returns, starting from its default of 1; the first call stores 2.
   */
  public static boolean incrementDistanceRecordCount() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    int index = getDistanceRecordCount();
    e.putInt("DestanceRecordCount", index + 1);
    e.apply();
    return true;
  }

  public static boolean setBoosterOpen(boolean isBoosterOpen) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("isBoosterOpen", isBoosterOpen);
    e.apply();

    return true;
  }

  public static boolean isBoosterOpen() {
    return appSettingPrefs.getBoolean("isBoosterOpen", false);
  }

  /**
   * Uses commit(), so the write finishes synchronously and the return value reports whether it
   * reached storage, unlike the apply()-based setters that always return true.
   */
  public static boolean setPhoneState(int state) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("phoneState", state);
    return e.commit();
  }

  public static int getPhoneState() {
    return appSettingPrefs.getInt("phoneState", -1);
  }

  public static boolean setAppsTime(long time) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("appsTime", time);
    e.apply();
    return true;
  }

  public static long getAppsTime() {
    return appSettingPrefs.getLong("appsTime", 0);
  }

  public static boolean setThresholdTemp(int temperature) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("ThresholdTemp", temperature);
    e.apply();

    return true;
  }

  public static boolean setBoosterDistance(int distance) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("BoosterDestance", distance);
    e.apply();

    return true;
  }

  /**
   * Defaults to 2 * 1000 = 2000 when no distance was ever saved.
   */
  public static int getBoosterDistance() {
    return appSettingPrefs.getInt("BoosterDestance", 2 * 1000);
  }

  public static int getThresholdTemp() {
    return appSettingPrefs.getInt("ThresholdTemp", 36);
  }

  public static boolean setRandom(String random) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("random", random);
    e.apply();
    return true;
  }

  public static String getRandom() {
    return appSettingPrefs.getString("random", "");
  }

  /**
   * Moves the stored time forward only when newTime is more than 3 days (3 * 24 * 60 * 60 * 1000 =
   * 259200000 ms) past it; otherwise the value is left as is. With nothing stored the base is 0,
   * so any current epoch time is written. Returns true in both cases.
   */
  public static boolean updateAdShowTime(long newTime) {
    long time = getAdShowTime();
    long diff = newTime - time;
    // 三天
    if (diff > 3L * 24 * 60 * 60 * 1000) {
      SharedPreferences.Editor e = appSettingPrefs.edit();
      e.putLong("AdShowTime", newTime);
      e.apply();
    }
    return true;
  }

  public static long getAdShowTime() {
    return appSettingPrefs.getLong("AdShowTime", 0);
  }

  public static boolean setCoolDownTime(long coolDownTime) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("coolDownTime", coolDownTime);
    e.apply();
    return true;
  }

  public static long getCoolDownTime() {
    return appSettingPrefs.getLong("coolDownTime", 0);
  }

  public static boolean setNotificationOpen(boolean isNotificationOpen) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("isNotificationOpen", isNotificationOpen);
    e.apply();
    return true;
  }

  /**
   * Returns true without reading storage when the application instance is null. Otherwise it reads
   * the flag from appSettingPrefs, or opens the same file by name if that field is null; an unset
   * flag reads as true either way.
   */
  public static boolean isNotificationOpen() {
    if (CoolerMasterApplication.getInstance() == null) {
      return true;
    }
    if (appSettingPrefs == null) {
      return CoolerMasterApplication.getInstance()
          .getSharedPreferences(APP_SETTING_PREF_FILE, Context.MODE_PRIVATE)
          .getBoolean("isNotificationOpen", true);
    } else {
      return appSettingPrefs.getBoolean("isNotificationOpen", true);
    }
  }

  public static boolean setSoundOpen(boolean isSoundOpen) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("isSoundOpen", isSoundOpen);
    e.apply();

    return true;
  }

  public static boolean isSoundOpen() {
    return appSettingPrefs.getBoolean("isSoundOpen", false);
  }

  /**
   * Like setPhoneState, this is written with commit() and returns its result.
   */
  public static boolean setCentigrade(boolean isCentigrade) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("isCentigrade", isCentigrade);
    return e.commit();
  }

  public static boolean isCentigrade() {
    return appSettingPrefs.getBoolean("isCentigrade", true);
  }

  public static boolean isCentigradeFirst() {
    return appSettingPrefs.getBoolean("isCentigradeFrist", false);
  }

  public static boolean setCentigradeFirst(boolean isCentigradeFrist) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("isCentigradeFrist", isCentigradeFrist);
    return e.commit();
  }

  public static boolean setLastVersion(String lastVersion) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("lastVersion", lastVersion);
    e.apply();

    return true;
  }

  public static String getLastVersion() {
    return appSettingPrefs.getString("lastVersion", "");
  }

  /**
   * Removes every saved package size synchronously and reports whether the commit succeeded.
   */
  public static boolean clearUninstallList() {
    SharedPreferences.Editor e = uninstallPrefs.edit();
    return e.clear().commit();
  }

  public static void refreshNewUserFbFirstShowTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("NEW_USER_FB_FIRST_SHOW_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getNewUserFbFirstShowTime() {
    return appSettingPrefs.getLong("NEW_USER_FB_FIRST_SHOW_TIME", 0);
  }

  public static void refreshNewUserFbSecondShowTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("NEW_USER_FB_SECOND_SHOW_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getNewUserFbSecondShowTime() {
    return appSettingPrefs.getLong("NEW_USER_FB_SECOND_SHOW_TIME", 0);
  }

  public static void setNewUserInterstitialTimes(int newUserInterstitialTimes) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("NEW_USER_INTERSTITIAL_TIMES", newUserInterstitialTimes);
    e.apply();
  }

  public static int getNewUserInterstitialTimes() {
    return appSettingPrefs.getInt("NEW_USER_INTERSTITIAL_TIMES", 0);
  }

  public static void setNewUserNativeAdTimes(int newUserNativeAdTimes) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("NEW_USER_NATIVE_AD_TIMES", newUserNativeAdTimes);
    e.apply();
  }

  public static int getNewUserNativeAdTimes() {
    return appSettingPrefs.getInt("NEW_USER_NATIVE_AD_TIMES", 0);
  }

  public static void refreshNewUserInterstitialFirstShowTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("NEW_USER_INTERSTITIAL_FIRST_SHOW_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getNewUserInterstitialFirstShowTime() {
    return appSettingPrefs.getLong("NEW_USER_INTERSTITIAL_FIRST_SHOW_TIME", 0);
  }

  public static void refreshNewUserInterstitialSecondShowTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("NEW_USER_INTERSTITIAL_SECOND_SHOW_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getNewUserInterstitialSecondShowTime() {
    return appSettingPrefs.getLong("NEW_USER_INTERSTITIAL_SECOND_SHOW_TIME", 0);
  }

  public static long getResultPageEverydayFirstTime() {
    return appSettingPrefs.getLong("RESULT_PAGE_EVERYDAY_FIRST_TIME", 0);
  }

  public static long getLastResultAdTime() {
    return appSettingPrefs.getLong("RESULT_AD_LAST_TIME", 0);
  }

  public static int getResultAdCount() {
    return appSettingPrefs.getInt("RESULT_AD_COUNT", 0);
  }

  /**
   * 结果页广告展示后调用: 记录展示时间, 累计当天的展示次数(跨天从 1 重新计数)
   */
  public static void recordResultAdShown() {
    long now = System.currentTimeMillis();
    // Example: last shown earlier today with a count of 2 gives 3. Last shown on a different day,
    // as judged by CommonUtils.isSameDay, restarts the count at 1.
    int count = CommonUtils.isSameDay(getLastResultAdTime(), now) ? getResultAdCount() + 1 : 1;
    // Time and count go through one editor so they are applied together.
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("RESULT_AD_LAST_TIME", now);
    e.putInt("RESULT_AD_COUNT", count);
    e.apply();
  }

  public static void refreshResultPageEverydayFirstTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("RESULT_PAGE_EVERYDAY_FIRST_TIME", System.currentTimeMillis());
    e.apply();
  }

  /**
   * 在后台线程中写入白名单.
   */
  public static void addWhiteListApp(final String key) {
    // The write runs on a new thread and this method returns before it happens, so an
    // isWhiteListed call made right after may not see the key yet.
    new Thread(new Runnable() {
      @Override
      public void run() {
        SharedPreferences.Editor e = getWhiteListPrefs().edit();
        // The package name is both key and value; isWhiteListed checks only the key.
        e.putString(key, key);
        e.apply();
      }
    }).start();
  }

  public static boolean clearWhiteList() {
    SharedPreferences.Editor e = whiteListPrefs.edit();
    return e.clear().commit();
  }

  /**
   * Stores packageName with a synchronous commit on a new thread. It then raises processedCount
   * and calls callback while holding the class lock, so each thread's increment and the callback's
   * read of the count happen as one step.
   */
  public static void addIgnoredApp(final String packageName, final Callback callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        SharedPreferences.Editor e = getIgnoreListPrefs().edit();
        e.putString(packageName, packageName);
        // commit() blocks this worker until the write returns, so the count rises only after the
        // entry has been stored.
        e.commit();
        synchronized (AppPreferences.class) {
          int count = getProcessedCount() + 1;
          setProcessedCount(count);
          if (callback != null) {
            callback.onFinished();
          }
        }
      }
    }).start();
  }

  /**
   * 运用知识点:回调函数
   */
  public static void processApplications(final ArrayList<Application> applications,
      final Callback callback) {
    // The shared counter is reset before any worker starts, so counts left from an earlier run are
    // not carried in.
    setProcessedCount(0);
    // A null list returns without ever calling callback.
    if (applications == null) {
      return;
    }
    final int size = applications.size();
    // An empty list calls callback at once on the caller's thread, because no worker will.
    if (size == 0) {
      callback.onFinished();
    }
    for (int i = 0; i < size; i++) {
      Application each = applications.get(i);
      // Each worker's callback runs under the class lock right after that worker's increment.
      // Within one run, only the worker that brings the count to size calls the outer callback, on
      // its own thread. For 3 apps the finishing workers see 1, 2 and 3, and only the one seeing 3
      // calls it.
      addIgnoredApp(each.packageName, new Callback() {
        @Override
        public void onFinished() {
          if (getProcessedCount() >= size) {
            callback.onFinished();
          }
        }
      });
    }
  }

  /**
   * 知识点:接口的使用
   */
  public interface Callback {

    /**
     * Takes no arguments. From processApplications it runs on a background worker thread, or on
     * the caller's thread when the list is empty.
     */
    public void onFinished();
  }

  public static void removeIgnoredApp(String packageName) {
    SharedPreferences.Editor editor = ignorePrefs.edit();
    editor.remove(packageName);
    editor.apply();
  }

  public static boolean isIgnoredApp(String packageName) {
    return ignorePrefs.contains(packageName);
  }

  /**
   * Stores a size for each package in the uninstall file; isUninstallListed checks only whether
   * the key is present.
   */
  public static void savePackageSize(String packageName, long size) {
    SharedPreferences.Editor editor = uninstallPrefs.edit();
    editor.putLong(packageName, size);
    editor.apply();
  }

  /**
   * Returns 0 for a package with no saved size.
   */
  public static long getPackageSize(String packageName) {
    return uninstallPrefs.getLong(packageName, 0);
  }

  public static void removePackageSize(String packageName) {
    SharedPreferences.Editor editor = uninstallPrefs.edit();
    editor.remove(packageName);
    editor.apply();
  }

  public static boolean isUninstallListed(String packageName) {
    return uninstallPrefs.contains(packageName);
  }

  public static boolean setWhiteListGuided(boolean guided) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("WhiteListGuided", guided);
    e.apply();
    return true;
  }

  public static boolean isWhiteListGuided() {
    return appSettingPrefs.getBoolean("WhiteListGuided", false);
  }

  /**
   * Replaces the whole key process list with five fixed names. SharedPreferences applies clear()
   * before the puts made in the same editor, so the new entries survive whatever the call order.
   */
  public static void resetKeyProcList() {
    SharedPreferences.Editor editor = keyProcPrefs.edit();
    editor.clear();
    editor.putString("com.android.phone", "com.android.phone");
    editor.putString("com.android.providers.telephony", "com.android.providers.telephony");
    editor.putString("android.process.acore", "android.process.acore");
    editor.putString("com.android.systemui", "com.android.systemui");
    editor.putString("system", "system");
    editor.apply();
  }

  public static boolean isKeyProc(String packageName) {
    return keyProcPrefs.contains(packageName);
  }

  public static boolean isWhiteListed(String packageName) {
    return whiteListPrefs.contains(packageName);
  }

  /**
   * Opens the same file name as secretPrefs through the given Context on the first call only, and
   * reuses that cached object afterwards.
   */
  private static SharedPreferences getPreferencesForContext(Context context) {
    if (secretPrefsCache == null) {
      secretPrefsCache = context.getSharedPreferences(SECRET_PREFS_FILE, Context.MODE_PRIVATE);
    }
    return secretPrefsCache;
  }

  public static void setAccessibilityValid(boolean accessibilityValid) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("ACCESSIBILITY_VALID", accessibilityValid);
    e.apply();
  }

  public static boolean isAccessibilityValid() {
    return appSettingPrefs.getBoolean("ACCESSIBILITY_VALID", true);
  }

  public static void setShouldGuideComment(Context context, boolean value) {
    SharedPreferences prefs = getPreferencesForContext(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("SHOULD_GUIDE_COMMENT", value);
    editor.apply();
  }

  public static boolean shouldGuideComment(Context context) {
    SharedPreferences prefs = getPreferencesForContext(context);
    return prefs.getBoolean("SHOULD_GUIDE_COMMENT", false);
  }

  public static boolean isShownExitActivityAdFruitGo() {
    return appSettingPrefs.getBoolean("SHOWN_EXIT_ACTIVITY_AD_FRUIT_GO", false);
  }

  public static void setFirstRun(boolean firstRun) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("FIRST_RUN", firstRun);
    e.apply();
  }

  public static boolean isFirstRun() {
    return appSettingPrefs.getBoolean("FIRST_RUN", true);
  }

  public static void setConfirmText(String confirmText) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("CONFIRM_TEXT", confirmText);
    e.apply();
  }

  public static String getConfirmText() {
    return appSettingPrefs.getString("CONFIRM_TEXT", "");
  }

  public static void setForceStopText(String forceStopText) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("FORCE_STOP_TEXT", forceStopText);
    e.apply();
  }

  public static String getForceStopText() {
    return appSettingPrefs.getString("FORCE_STOP_TEXT", "");
  }

  public static int getEnterAppNumber() {
    return appSettingPrefs.getInt("enterAppNumber", 0);
  }

  public static boolean setEnterAppNumber(int number) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("enterAppNumber", number);
    e.apply();
    return true;
  }

  public static void refreshFirstInstallTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("FIRST_INSTALL_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getFirstInstallTime() {
    return appSettingPrefs.getLong("FIRST_INSTALL_TIME", 0);
  }

  public static void setHighTemperatureReminded(boolean isHighTemperatureReminded) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putBoolean("HIGH_TEMPERATURE_REMINDED", isHighTemperatureReminded);
    e.apply();
  }

  public static boolean isHighTemperatureReminded() {
    return appSettingPrefs.getBoolean("HIGH_TEMPERATURE_REMINDED", true);
  }

  public static void refreshHighTemperatureReminderTime() {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putLong("HIGH_TEMPERATURE_REMINDER_TIME", System.currentTimeMillis());
    e.apply();
  }

  public static long getHighTemperatureReminderTime() {
    return appSettingPrefs.getLong("HIGH_TEMPERATURE_REMINDER_TIME", 0);
  }

  public static void setResultType(int type) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("RESULT_TYPE", type);
    e.apply();
  }

  public static int getResultType() {
    return appSettingPrefs.getInt("RESULT_TYPE", 1);
  }

  public static boolean setHeatingCoolCount(int count) {
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putInt("HeatingCoolCount", count);
    e.apply();
    return true;
  }

  public static int getHeatingCoolCount() {
    return appSettingPrefs.getInt("HeatingCoolCount", 1);
  }

  /**
   * Adds one to the stored count but saves only while the result is below 5. From the default of 1
   * it goes 2, 3, 4 and then stays at 4.
   */
  public static void recordCoolDown() {
    int count = getHeatingCoolCount() + 1;
    if (count < 5) {
      setHeatingCoolCount(count);
    }
  }

  /**
   * Stores the pair as one string, root@child; root 2 and child 5 become "2@5".
   */
  private static void saveResultShownAppCardIndex(int root, int child) {
    String value = root + SEPARATOR + child;
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("RESULT_SHOWN_APP_CARD_CURRENT_INDEX", value);
    e.apply();
  }

  /**
   * Same format as saveResultShownAppCardIndex under a separate key, so app and function cards
   * advance independently.
   */
  private static void saveResultShownFunctionCardIndex(int root, int child) {
    String value = root + SEPARATOR + child;
    SharedPreferences.Editor e = appSettingPrefs.edit();
    e.putString("RESULT_SHOWN_FUNCTION_CARD_INDEX_VALUE", value);
    e.apply();
  }

  public static boolean isDefaultCardIndex(int index) {
    return index == DEFAULT_INDEX;
  }

  /**
   * Saves the root with the child set to the sentinel, so the next advanceAppCardIndex restarts
   * the child at 1. Returns that sentinel.
   */
  public static int resetAppCardIndex(int root) {
    saveResultShownAppCardIndex(root, DEFAULT_INDEX);
    return DEFAULT_INDEX;
  }

  public static int resetFunctionCardIndex(int root) {
    saveResultShownFunctionCardIndex(root, DEFAULT_INDEX);
    return DEFAULT_INDEX;
  }

  private static String getResultShownAppCardIndexRaw() {
    return appSettingPrefs.getString("RESULT_SHOWN_APP_CARD_CURRENT_INDEX", null);
  }

  private static String getResultShownFunctionCardIndexRaw() {
    return appSettingPrefs.getString("RESULT_SHOWN_FUNCTION_CARD_INDEX_VALUE", null);
  }

  /**
   * Parses "root@child" into {root, child}; for example "2@5" splits into "2" and "5" and returns
   * {2, 5}. Null, empty or separator-less input gives {-1, DEFAULT_INDEX}, that is {-1, 3}.
   * Non-numeric parts make Integer.parseInt throw.
   */
  private static int[] parseIndexPair(String raw, String separator) {
    if (!TextUtils.isEmpty(raw) && raw.contains(separator)) {
      String[] split = raw.split(separator);
      return new int[]{
          Integer.parseInt(split[0]),
          Integer.parseInt(split[1])
      };
    } else {
      return new int[]{-1, DEFAULT_INDEX};
    }
  }

  public static int[] getResultShownAppCardIndex() {
    return parseIndexPair(getResultShownAppCardIndexRaw(), SEPARATOR);
  }

  public static int[] getResultShownFunctionCardIndex() {
    return parseIndexPair(getResultShownFunctionCardIndexRaw(), SEPARATOR);
  }

  /**
   * Sets the root to nextRootIndex and steps the child; the previous root is ignored. A stored
   * child of 5 becomes 6, while the sentinel 3, also what a missing value parses to, becomes 1.
   * Starting from the sentinel the child runs 1, 2, 3, and 3 counts as the sentinel again, so it
   * cycles back to 1.
   */
  public static void advanceAppCardIndex(int nextRootIndex) {
    int childIndex = getResultShownAppCardIndex()[1];
    if (!isDefaultCardIndex(childIndex)) {
      childIndex++;
    } else {
      childIndex = 1;
    }
    saveResultShownAppCardIndex(nextRootIndex, childIndex);
  }

  /**
   * Same stepping as advanceAppCardIndex, applied to the function card pair.
   */
  public static void advanceFunctionCardIndex(int nextRootIndex) {
    int childIndex = getResultShownFunctionCardIndex()[1];
    if (!isDefaultCardIndex(childIndex)) {
      childIndex++;
    } else {
      childIndex = 1;
    }
    saveResultShownFunctionCardIndex(nextRootIndex, childIndex);
  }

  public static int getProcessedCount() {
    return processedCount;
  }

  /**
   * A plain static write with no lock of its own; addIgnoredApp calls it only while holding the
   * class lock.
   */
  public static void setProcessedCount(int processedCount) {
    AppPreferences.processedCount = processedCount;
  }

  public static SharedPreferences getIgnoreListPrefs() {
    return ignorePrefs;
  }

  public static SharedPreferences getWhiteListPrefs() {
    return whiteListPrefs;
  }

  /**
   * On a new thread, serializes the whole queue with Java object serialization and turns the bytes
   * into text with Base64Codec. It then stores that text under "points" with apply(). The method
   * returns before any of this runs, and Point objects must be serializable for the queue to be
   * written.
   */
  public static void savePoints(final ArrayBlockingQueue<Point> points) throws IOException {
    new Thread(new Runnable() {
      @Override
      public void run() {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteOutputStream = null;

        byteOutputStream = new ByteArrayOutputStream();
        try {
          objectOutputStream = new ObjectOutputStream(byteOutputStream);
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          objectOutputStream.writeObject(points);
        } catch (IOException e) {
          e.printStackTrace();
        }
        String base64 = Base64Codec.encode(byteOutputStream.toByteArray());
        SharedPreferences.Editor e = getPointsPrefs().edit();
        e.putString("points", base64);
        e.apply();
      }
    }).start();
  }

  /**
   * Reverses savePoints: reads the "points" text, decodes it with Base64Codec and deserializes it
   * back into the queue. Decoding, stream and class errors reach the caller, because nothing here
   * catches them. A read made just after savePoints can still see the older data, since that save
   * runs asynchronously.
   */
  public static ArrayBlockingQueue<Point> getSavedPoints() throws Exception {
    SharedPreferences sharedPreferences = getPointsPrefs();
    String base64 = sharedPreferences.getString("points", "");
    byte[] decode = Base64Codec.decode(base64);

    ObjectInputStream objectInputStream = null;
    ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decode);
    objectInputStream = new ObjectInputStream(byteInputStream);
    return (ArrayBlockingQueue<Point>) objectInputStream.readObject();
  }
}
