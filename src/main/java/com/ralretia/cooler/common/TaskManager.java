/*
 * Finds installed and running third-party apps, drops those on a fixed exclusion list, device
 * admins, and packages named in lists from a bundled encoded JSON asset, then classifies the
 * phone's state for a scan callback. scheduleScan runs a one-shot timer task that refreshes
 * installed apps through getApps, which reuses a cached list for three minutes. It then gathers
 * running apps with getRunningAppsWithLabels and maps temperature, CPU load and cooldown to a
 * state code. Running processes come from ActivityManager, running services or a root ps call,
 * depending on the API level. getRunningApps builds a CPU-sorted list and fills backgroundApps
 * with ignored apps, which the scan reads back for one state. Most lists are static fields shared
 * by every instance.
 */
package com.ralretia.cooler.common;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.cache.CacheFactory;
import com.ralretia.cooler.cache.CacheStorage;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.data.CpuOccupancyTracker;
import com.ralretia.cooler.data.ProcessInfo;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.cooler.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import compat.ApiLevel;
import config.CacheConfig;

public class TaskManager extends RunningAppsScanner {
    private static final String TAG = "TaskMgr";

    /**
     * Accumulates apps during scanInstalledApps; getApps clears it first so each scan appends to
     * an empty list.
     */
    private static ArrayList<Application> installedApps;
    /**
     * Packages no scan path ever reports; matched by exact package or process name.
     */
    private static final List<String> excludedPackages = Arrays.asList(
            "com.ralretia.cooler", "com.ralretia.wifi",
            "com.ralretia.antivirus", "com.picoo.antivirus",
            "com.netqin.aotkiller", "com.netqin.mm",
            "com.netqin.mobileguard", "com.nqmobile.battery",
            "com.lexing.greenbattery",
            "com.netqin.ps", "com.nqmobile.antivirus20",
            "com.picoo.newlynx", "com.picoo.launcher",
            "com.zrgiu.antivirus");
    /**
     * Taken from the application singleton at class load, so that singleton must exist before this
     * class is first touched.
     */
    private static final PackageManager packageManager;
    public static ArrayList<Application> runningApps = new ArrayList<>();
    /**
     * Every labelled, non-ignored app seen by getRunningApps, including preinstalled ones; it
     * feeds the fallback used before API 18.
     */
    private static ArrayList<Application> lastApps = new ArrayList<>();
    /**
     * Last state code handed to the callback; stays -1 until a scan task finishes.
     */
    public static int phoneState = -1;
    public static boolean scheduled = false;
    private final int mode = 1;

    /**
     * Ignored apps found by getRunningApps, kept without duplicate packages; the scan reports them
     * when it picks state 7.
     */
    private ArrayList<Application> backgroundApps = new ArrayList<>();
    private CpuOccupancyTracker processSnapshot;
    private Timer timer;

    static {
        packageManager = CoolerMasterApplication.getInstance().getPackageManager();
        installedApps = new ArrayList<>();
    }

    /**
     * Returns a copy of applications without any app whose package name is on the exclusion list
     * or in any of the seven config lists, keeping null entries; e.g. an app listed only in
     * alarmList is dropped, while one in no list survives.
     */
    private static ArrayList<Application> filterApps(ArrayList<Application> applications, ArrayList<String> musicList, ArrayList<String> imList, ArrayList<String> criticalPackageList, ArrayList<String> criticalUidList, ArrayList<String> alarmList, ArrayList<String> nonCriticalPackageList, ArrayList<String> groupList) {
        ArrayList listFiltersApplication = new ArrayList(applications);
        // Walks backward so that removing an entry does not shift the entries still to be visited.
        for (int i = listFiltersApplication.size() - 1; i >= 0; --i) {
            Application application = (Application)listFiltersApplication.get(i);
            if (application != null) {
                if (!excludedPackages.contains(application.packageName)) {
                    if (!musicList.contains(application.packageName)) {
                        if (!imList.contains(application.packageName)) {
                            if (!criticalPackageList.contains(application.packageName)) {
                                if (!criticalUidList.contains(application.packageName)) {
                                    if (!alarmList.contains(application.packageName)) {
                                        if (!nonCriticalPackageList.contains(application.packageName)) {
                                            if (!groupList.contains(application.packageName)) {
                                                continue;
                                            }
                                            listFiltersApplication.remove(application);
                                        }else{
                                            listFiltersApplication.remove(application);
                                        }
                                    }else{
                                        listFiltersApplication.remove(application);
                                    }
                                }else{
                                    listFiltersApplication.remove(application);
                                }
                            }else{
                                listFiltersApplication.remove(application);
                            }
                        }else{
                            listFiltersApplication.remove(application);
                        }
                    }else{
                        listFiltersApplication.remove(application);
                    }
                }else{
                    listFiltersApplication.remove(application);
                }
            }
        }

        return listFiltersApplication;
    }

    /**
     * Builds an Application whose package and process names are both the package name, labelled
     * from its manifest.
     */
    private static Application toApplication(@NonNull PackageInfo pi, String... labels) {
        Application application = new Application();
        ApplicationInfo applicationInfo = pi.applicationInfo;
        application.processName = (application.packageName = pi.packageName);
        application.setLabelName(applicationInfo.loadLabel(packageManager).toString());
        return application;
    }

    /**
     * Returns null when the package is unknown or AppUtils counts it as a system app; a filtered
     * system app is logged only if its ApplicationInfo carries a name.
     */
    private static Application loadApplication(@NonNull String packageName, String... labels) {
        PackageInfo pi = null;
        try {
            pi = CoolerMasterApplication.getInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null && !AppUtils.isSystemApp(pi.applicationInfo)) {
            return toApplication(pi, labels);
        } else if(pi != null && !TextUtils.isEmpty(pi.applicationInfo.name)) {
            Logger2.logVerbose(TAG, "过滤的系统应用:" + pi.applicationInfo.name);
        }
        return null;
    }

    /**
     * XORs each byte in place with one fixed key byte and returns the same array, so applying it
     * twice restores the input; null or empty input comes back unchanged.
     */
    private static byte[] xorDecode(byte[] en) {
        if(en == null || en.length == 0) {
            return en;
        }
        byte key = (byte) 'n';
        for(int i=0;i<en.length;i++) {
            en[i] ^= key;
        }
        return en;
    }

    /**
     * Drops apps named in the bundled config; if the asset can't be read or decodes to empty text,
     * the input list is returned as is.
     */
    private static ArrayList<Application> filterByConfig(final ArrayList<Application> installedApps) {
        ArrayList<Application> configApps = installedApps;
        CoolerMasterApplication context = CoolerMasterApplication.getInstance();
        String json = null;
        try {
            InputStream is = context.getAssets().open("coolermaster.dat"); // json!
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Decode the buffer into a string.
            buffer = xorDecode(buffer);
            json = new String(buffer,"UTF-8");
            // A leading byte-order mark would make JSONObject reject the text, leaving every list
            // below empty.
            json = stripBom(json);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if(!TextUtils.isEmpty(json)) {
            // Each key is parsed on its own, and a missing key gives an empty list, which filters
            // nothing.
            ArrayList<String> musicList = parseJsonList("music", json);
            ArrayList<String> imList = parseJsonList("im", json);
            ArrayList<String> packageList = parseJsonList("criticalPackage", json);
            ArrayList<String> uidList = parseJsonList("criticalUid", json);
            ArrayList<String> alarmList = parseJsonList("alarm", json);
            ArrayList<String> nonCriticalList = parseJsonList("nonCriticalPackage", json);
            ArrayList<String> groupList = parseJsonList("group", json);
            if(!musicList.isEmpty()) {
                Logger2.logVerbose(TAG, "musicList [0]: " + musicList.get(0));
            }
            if(!imList.isEmpty()) {
                Logger2.logVerbose(TAG, "imList [0]: " + imList.get(0));
            }
            if(!packageList.isEmpty()) {
                Logger2.logVerbose(TAG, "packageList [0]: " + packageList.get(0));
            }
            if(!uidList.isEmpty()) {
                Logger2.logVerbose(TAG, "uidList [0]: " + uidList.get(0));
            }
            if(!alarmList.isEmpty()) {
                Logger2.logVerbose(TAG, "alarmList [0]: " + alarmList.get(0));
            }
            if(!nonCriticalList.isEmpty()) {
                Logger2.logVerbose(TAG, "nonCriticalList [0]: " + nonCriticalList.get(0));
            }
            if(!groupList.isEmpty()) {
                Logger2.logVerbose(TAG, "gropu [0]: " + groupList.get(0));
            }
            configApps = filterApps(installedApps, musicList, imList, packageList, uidList, alarmList, nonCriticalList, groupList);
        }
        return configApps;
    }


    /**
     * Rebuilds the installed-app list from PackageManager in display-name order, stores the
     * config-filtered result in the object cache under TYPE_007 and returns it.
     */
    private static ArrayList<Application> scanInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        CacheStorage cache = CacheFactory.getObjectCache(context);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List installedApplications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));

        // Stamps the scan time that getApps compares against its three-minute window.
        AppPreferences.setAppsTime(System.currentTimeMillis());
        ArrayList<String> existPackage = new ArrayList<>();
        Iterator iterator = installedApplications.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo)iterator.next();
            Application application = new Application();
            application.labelName = applicationInfo.loadLabel(pm).toString();
            String packageName = applicationInfo.packageName;

            // Skips repeated package names; this list only gains names of apps that passed every
            // filter below.
            if (existPackage.contains(packageName)) {
                continue;
            }

            // A label containing "google" skips the whole block, so such apps are never added;
            // otherwise labels containing "android" are skipped, both case-insensitively.
            if (!application.labelName.toLowerCase(Locale.ENGLISH).contains("google")) {
                if (application.labelName.toLowerCase(Locale.ENGLISH).contains("android")) {
                    continue;
                }
                packageName = (application.packageName = applicationInfo.packageName);
                // Device admins are kept out alongside the fixed exclusions.
                if (excludedPackages.contains(packageName) || isDeviceAdmin(packageName)) {
                    continue;
                }
                try {
                    installedApps.add(application);
                } catch (ArrayIndexOutOfBoundsException ignored) {
                }

                existPackage.add(application.packageName);

            }
        }
        ArrayList<Application> filteredApps = filterByConfig(installedApps);

        cache.write(CacheFactory.TYPE_007, filteredApps, CacheConfig.getSerializer());
        Logger2.logVerbose(TAG, "time out apps");
        return filteredApps;
    }

    /**
     * Parses root ps output into RunningAppProcessInfo entries, one per row whose last field is an
     * installed package. A row counts only if it splits into exactly nine whitespace-separated
     * fields after colon prefixes are stripped; field 1 gives the pid and field 8 the name.
     */
    public static List<ActivityManager.RunningAppProcessInfo> readProcessesFromPs(Context context) throws IOException, InterruptedException {
        ActivityManager.RunningAppProcessInfo processInfo = null;
        List processes = new ArrayList();
        String[] psLines = RootShell.getInstance().execute("ps").toString().split("\n");
        // Starts at 1 to skip the header line.
        for(int i=1; i<psLines.length; i++){
            String[] stripArray = stripColonPrefixes(psLines[i].split("[\\s]+"));
            if(stripArray.length == 9){
                try{
                    // Rows whose third field is 10 or less, or whose fourth is 0, are skipped; a
                    // non-numeric field is only logged, and the row is still processed.
                    if(Integer.parseInt(stripArray[2]) <= 10)
                        continue;
                    if(Integer.parseInt(stripArray[3]) == 0)
                        continue;
                }catch(Exception e){
                    e.printStackTrace();
                }

                String processName = stripArray[8];
                if(!TextUtils.isEmpty(processName)) {
                    if (!processName.contains(":")) {
                        processInfo = new ActivityManager.RunningAppProcessInfo();
                        PackageManager pm = context.getPackageManager();
                        try {
                            // A name that is not an installed package throws here and is dropped.
                            PackageInfo packageInfo = pm.getPackageInfo(processName, 0);
                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            processInfo.uid = appInfo.uid;
                            processInfo.processName = appInfo.processName;
                            processInfo.pid = Integer.parseInt(stripArray[1]);
                            // Callers read pkgList[0] as the package name.
                            processInfo.pkgList = new String[]{packageInfo.applicationInfo.processName};
                            processes.add(processInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return processes;
    }

    /**
     * Returns installed apps, rescanning when the last scan is at least 180000 ms (3 minutes) away
     * or the cache holds no ArrayList; e.g. a scan 100 s old is served from cache, while one 200 s
     * old triggers a rescan.
     */
    public static ArrayList<Application> getApps() throws PackageManager.NameNotFoundException {
        ArrayList<Application> apps = new ArrayList<>();
        Object cacheData = null;
        CoolerMasterApplication cmcontext = CoolerMasterApplication.getInstance();
        // Cleared first so that a rescan starts empty instead of appending to the previous list.
        installedApps.clear();

        long appsTime = AppPreferences.getAppsTime();

        // Math.abs also forces a rescan when the stored time lies in the future, as after a clock
        // change.
        if (Math.abs(System.currentTimeMillis() - appsTime) >= 180000L) {
            apps = scanInstalledApps(cmcontext);
        }else {
            cacheData = CacheFactory.getObjectCache(cmcontext).read(CacheFactory.TYPE_007, CacheConfig.getSerializer());

            // A null read fails instanceof, so it also leads to a rescan.
            if (!(cacheData instanceof ArrayList) || cacheData == null) {
                apps = scanInstalledApps(cmcontext);

            } else {
                apps = (ArrayList<Application>) cacheData;
                Logger2.logVerbose(TAG, "time in apps");
            }
        }
        return apps;
    }

    /**
     * Reparses the whole JSON text and returns the string items of the named array; non-string
     * items are skipped, and a missing key or malformed text yields an empty list.
     */
    private static ArrayList<String> parseJsonList(String listName, String json) {
        ArrayList<String> targetList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            if(jsonObj.has(listName)) {
                JSONArray jsonArray = jsonObj.getJSONArray(listName);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object item = jsonArray.get(i);
                    if (item instanceof String) {
                        targetList.add((String)item);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetList;
    }

    /**
     * Picks the process source by API level: ActivityManager before 21, running services from 24,
     * and root ps for 21 to 23; if ps fails, the empty list is returned.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        Context context = CoolerMasterApplication.getInstance();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = new ArrayList();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            runningProcessInfos = activityManager.getRunningAppProcesses();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runningProcessInfos  = getRunningProcessesFromServices(context);
        }else {
            try {
                return readProcessesFromPs(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return runningProcessInfos;
    }

    /**
     * Collects up to 50 distinct non-system apps that are running (below API 26) or recently used
     * (26 and up), skipping empty, blocked, com.google.android-prefixed and excluded packages; the
     * arguments pass through to loadApplication.
     */
    public static ArrayList<Application> getRunningAppsWithLabels(String... params) {
        ArrayList<Application> runningApps = new ArrayList<>();
        ArrayList<String> runningPackages = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the first package of each process is taken.
                runningPackages.add(info.pkgList[0]);
            }
        }else {
            List<String> packageNames = SystemUtils.getRecentUsedPackages();
            if(packageNames != null) {
                runningPackages.addAll(packageNames);
            }
        }
        if(!runningPackages.isEmpty()){
            Map<String, Application> addedApps = new HashMap(runningPackages.size());

            for (String packageName : runningPackages) {
                if(TextUtils.isEmpty(packageName)){
                    continue;
                }
                if (AppUtils.isBlockedPackage(packageName)) {
                    continue;
                }
                if (packageName.startsWith("com.google.android")) {
                    continue;
                }
                if (excludedPackages.contains(packageName)) {
                    continue;
                }
                // addedApps keeps the same package from being loaded twice.
                if (addedApps.get(packageName) != null) {
                    continue;
                }

                Application app = loadApplication(packageName, params);
                if (app == null) {
                    continue;
                }

                // Checked before adding, so the list holds at most 50: once it has 50, the next
                // loaded app ends the loop.
                if (runningApps.size() > 49) {
                    break;
                }

                addedApps.put(packageName, app);
                runningApps.add(app);
            }
            addedApps.clear();
        }

        return runningApps;
    }

    /**
     * Turns running services into one RunningAppProcessInfo per base process name, the part before
     * the first colon, so "pkg:remote" and "pkg" share an entry. The first service seen for a name
     * supplies pid, uid and the full process name, and pkgList holds the base name.
     */
    public static  List<ActivityManager.RunningAppProcessInfo> getRunningProcessesFromServices(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcessesFromServices = new ArrayList<>();
        // Integer.MAX_VALUE asks for every running service with no count limit.
        List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        ActivityManager.RunningAppProcessInfo processInfo = null;
        List<String> runningProcessNames = new ArrayList<>();
        for (ActivityManager.RunningServiceInfo service : services) {
            String processName = service.process;
            if(processName.contains(":")) {
                processName = processName.substring(0, processName.indexOf(":"));
            }
            if (Collections.frequency(runningProcessNames, processName) < 1) {
                runningProcessNames.add(processName);
                try {
                    processInfo = new ActivityManager.RunningAppProcessInfo();
                    processInfo.pkgList = new String[]{processName};
                    processInfo.pid = service.pid;
                    processInfo.processName = service.process;
                    processInfo.uid = service.uid;
                    runningProcessesFromServices.add(processInfo);
                } catch (Exception e) {

                }
            }

        }
        return runningProcessesFromServices;
    }


    /**
     * Replaces, in place, each token containing a colon with the trimmed text after its first
     * colon, e.g. "u:foo" becomes "foo", and returns the same array.
     */
    private static  String[] stripColonPrefixes(String[] arrayOfString) {
        for (int i = 0; i < arrayOfString.length; i++) {
            if(arrayOfString[i].contains(":")){
                arrayOfString[i] = arrayOfString[i].split(":")[1].trim();
            }
        }
        return arrayOfString;
    }

    /**
     * True only when some active device admin component belongs to packageName; an empty name, an
     * exception from getActiveAdmins, or no admins all give false.
     */
    @ApiLevel(8)
    private static boolean isDeviceAdmin(String packageName) {
        if(TextUtils.isEmpty(packageName)) return false;
        DevicePolicyManager dpm = (DevicePolicyManager) CoolerMasterApplication.getInstance().getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins;
        try {
            admins = dpm.getActiveAdmins();
        }catch (Exception e) {
            return false;
        }
        if (admins != null) {
            if (!admins.isEmpty()) {
                for (ComponentName admin : admins) {
                    String admPackageName = admin.getPackageName();
                    if (TextUtils.equals(admPackageName, packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops one leading U+FEFF byte-order mark; null or empty input is returned unchanged.
     */
    private static String stripBom(String json) {
        if(TextUtils.isEmpty(json)) return json;
        String str = null;
        String bomFlag = "\uFEFF";
        if(json.startsWith(bomFlag)) {
            str = json.substring(1);
        }else {
            str = json;
        }
        return str;
    }

    /**
     * Builds the list of running, labelled, non-ignored, non-preinstalled apps, attaches CPU rates
     * from a fresh CpuOccupancyTracker sample, sorts it and filters it by the bundled config. It
     * also refills lastApps and backgroundApps, both cleared first.
     */
    @ApiLevel(21)
    @Override
    public ArrayList<Application> getRunningApps() {
        Logger2.logVerbose("check_1", "getRunningApps: ");
        ArrayList<Application> afterAdd = new ArrayList();
        CoolerMasterApplication context = CoolerMasterApplication.getInstance();
        String appPkgName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses();
        ArrayList<ProcessInfo> processesSnapshot = null;
        processSnapshot = new CpuOccupancyTracker(context);

        if (processSnapshot != null) {
            processesSnapshot = processSnapshot.sampleProcesses();
        }

        lastApps.clear();
        backgroundApps.clear();

        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // Key processes, names ending in ".fm", this app's own processes and excluded packages
            // are left out.
            if (AppPreferences.isKeyProc(processInfo.processName)) continue;
            if (processInfo.processName.endsWith(".fm")) continue;
            if (processInfo.processName.contains(appPkgName)) continue;
            if (excludedPackages.contains(processInfo.processName)) continue;

            Application app = new Application();
            app.importance = processInfo.importance;
            app.processName = processInfo.processName;
            app.uid = processInfo.uid;
            app.pid = processInfo.pid;
            app.packageName = ((processInfo.pkgList[0]));
            Logger2.logVerbose("check_1", "check: " + app.packageName);

            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(((processInfo.pkgList[0])), PackageManager.GET_META_DATA);
                String labelName = context.getPackageManager().getApplicationLabel(info).toString();
                // Labels containing "google" are dropped, regardless of case.
                if (labelName.toLowerCase(Locale.ENGLISH).contains("google")) continue;
                app.setLabelName(labelName);

                boolean isExist = false;

                // Skip apps whose label was already collected in this pass.
                for (int i = lastApps.size() - 1; i >= 0; --i) {
                    // Matching on label means two packages with the same label count as one app.
                    if (i < lastApps.size() && TextUtils.equals((lastApps.get(i)).labelName, labelName)) {
                        isExist = true;
                        break;
                    }
                }

                if (isExist) continue;

                // Ignored apps go to backgroundApps unchecked and never reach afterAdd.
                if (AppPreferences.isIgnoredApp(app.packageName)) {
                    app.isChecked = false;

                    boolean isIgnoredExist = false;

                    for (Application a : backgroundApps) {
                        if (TextUtils.equals(a.packageName, app.packageName)) {
                            isIgnoredExist = true;
                        }
                    }
                    if (isIgnoredExist) continue;
                    backgroundApps.add(app);
                    continue;
                } else {
                    // Added to lastApps before the preinstalled check, so preinstalled apps still
                    // count for the fallback list.
                    lastApps.add(app);
                    if (CommonUtils.isPreinstalled(info)) continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup skips setLabelName, so the empty-label check below decides
                // whether the app is kept.
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(app.labelName)) {
                continue;
            } else {
                Logger2.logVerbose("check_1", "add: " + app.packageName);
                afterAdd.add(app);
            }
        }

        if (processesSnapshot != null && !processesSnapshot.isEmpty()) {
            for (Application process : afterAdd) {
                for (ProcessInfo pi : processesSnapshot) {
                    int processId = -1;
                    try {
                        // Snapshot ids are strings; when one is not a plain integer, its digits
                        // are joined, so "[123]" gives 123, and an id with no digits stays -1 and
                        // matches no pid.
                        processId  = Integer.valueOf(pi.getId());
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                        String numberStr = pi.getId();
                        String regEx="[^0-9]";
                        Pattern p = Pattern.compile(regEx);
                        Matcher m = p.matcher(numberStr);
                        String digits = m.replaceAll("");
                        if(!TextUtils.isEmpty(digits)) {
                            processId = Integer.parseInt(digits);
                        }
                    }

                    // The first snapshot entry with the same pid sets the app's cpuRate.
                    if (process.pid == processId) {
                        process.cpuRate = pi.getOccupy();
                        Logger2.logVerbose("check_18", "labelName"+process.labelName+",cpuRate: " + process.cpuRate);
                        break;
                    }
                }
            }

            // Order comes from Application's own comparison.
            Collections.sort(afterAdd);
            if(!processesSnapshot.isEmpty()) {
                processesSnapshot.clear();
            }
            if(processSnapshot.processes != null) {
                processesSnapshot.clear();
            }
            processSnapshot = null;
        }

        if (afterAdd.isEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 5 - r*2 for r in [0,1) lies in (3, 5], so the cast gives 3 or 4, and 5 only when r
            // is exactly 0; that many leading lastApps entries are taken, fewer if it is shorter.
            int randomApps = (int)(5.0d - Math.random() * 2.0d);
            ArrayList<Application> randomBackApps = new ArrayList<>();

            for (int j = 0; j < randomApps; ++j) {
                if (lastApps.size() > j) {
                    randomBackApps.add(lastApps.get(j));
                }
            }

            return filterByConfig(randomBackApps);

        }

        return filterByConfig(afterAdd);
    }

    /**
     * Runs one scan task 4400 ms later on the timer's thread and reports through callback. Once
     * the phone counts as cool, running apps give state 1 or 2 depending on whether currentTemp
     * reaches the threshold. With none, the state is 5 or 6 under high CPU; otherwise 7, with
     * background apps, at or above the threshold, else 8.
     */
    @Override
    public void scheduleScan(final double currentTemp, final boolean isHighCPU, final boolean ignore, final Reporter callback) {
        // Each call creates a new Timer and replaces the field, so stop cancels only the latest
        // one.
        timer = new Timer();
        TimerTask scannerTask = new TimerTask() {
            @Override
            public void run() {
                try{
                    setInstalledApps(getApps());
                    getInstalledApps().clear();
                }catch(PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }

                ArrayList<Application> cleanableApps = new ArrayList<>();
                cleanableApps.clear();
                long startTime;
                // The stored state is reported unchanged while the phone is still cooling down.
                int state = AppPreferences.getPhoneState();
                boolean isPhoneCool = true;

                // With a stored state of 9 or more, the phone counts as cool only after 90 s have
                // passed since the stored cooldown time; e.g. 60 s gives 60000 < 90000, so an
                // empty list goes out.
                if(state >= 9) {
                    startTime = System.currentTimeMillis() - AppPreferences.getCoolDownTime();
                    if (startTime <= 0 || startTime < 90*1000) {
                        isPhoneCool = false;
                    } else {
                        isPhoneCool = true;
                    }
                }

                // currentTemp is compared with >=, so a reading equal to the threshold counts as
                // hot.
                int threshold = AppPreferences.getThresholdTemp();

                if (isPhoneCool) {
                    cleanableApps = getRunningAppsWithLabels();
                    if (cleanableApps.size() < 1) {
                        ArrayList<Application> listOfHeavyApps = new ArrayList();
                        boolean hasHeavyApps = false ;

                        for (Application app : cleanableApps) {
                            if (app.cpuRate > 2.0F) {
                                hasHeavyApps = true;
                                listOfHeavyApps.add(app);
                                Logger2.logVerbose(TAG, "app.cpuRate: " + app.cpuRate + "->" + "app.labelName" + app.labelName);
                            }
                        }

                        if (hasHeavyApps) {
                            if (listOfHeavyApps.size() > 0) {
                                cleanableApps.clear();
                                cleanableApps.addAll(listOfHeavyApps);
                            }

                            if (currentTemp >= threshold) {
                                state = 3;
                            } else {
                                state = 4;
                            }
                        } else if (isHighCPU) {
                            state = currentTemp >= threshold ? 5 : 6;
                        }else if (currentTemp >= threshold) {
                            if (cleanableApps.isEmpty()) {
                                state = 7;
                                // backgroundApps holds the ignored apps from this instance's last
                                // getRunningApps call, and is empty if that never ran.
                                cleanableApps.addAll(getBackgroundApps(TaskManager.this));
                                getInstalledApps().clear();
                            } else {
                                state = 1;
                            }

                        } else {
                            state = 8;
                        }
                    } else {
                        state = currentTemp >= threshold ? 1 : 2;
                    }
                }
                Logger2.logVerbose(TAG, "phoneState:" + state + ",runningApps size:" + cleanableApps.size());
                // Set before the callback, so code reading phoneState during report already sees
                // the new state.
                phoneState = state;
                callback.report(state, cleanableApps, currentTemp);
            }
        };
        timer.schedule(scannerTask, 4400l);
        scheduled = true;
    }

    @Override
    public void stop() {
        // Timer.cancel drops a scan that has not run yet and ends the timer thread; with no timer
        // created, nothing happens.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * True for apps in the system image, whether or not they were updated.
     */
    public boolean isSystemApp(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * True only for system apps with an update installed over them.
     */
    public boolean isUpdatedSystemApp(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Returns the shared static list itself, so clearing it affects every caller holding it.
     */
    public static ArrayList getInstalledApps() {
        return installedApps;
    }

    /**
     * Replaces the list reference seen by every instance.
     */
    public static void setInstalledApps(ArrayList installedApps) {
        TaskManager.installedApps = installedApps;
    }

    /**
     * Returns the instance's live list, which getRunningApps clears and refills.
     */
    public static ArrayList getBackgroundApps(TaskManager taskManager) {
        return taskManager.backgroundApps;
    }

}
