package com.ralretia.cooler.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.data.CpuInfo;
import com.ralretia.cooler.data.Point;
import com.ralretia.cooler.data.RecordEntry;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.cooler.utils.DimensionUtils;
import com.ralretia.cooler.utils.SystemUtilsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 通用工具方法
 */
public class CommonUtils {

    /** 两次读取 /proc/stat 的间隔 */
    private static final long CPU_SAMPLE_INTERVAL_MS = 500L;

    /** 缓存头的字节掩码, 异或两次还原 */
    private static final int BYTE_MASK = 0x5A;

    private static final String DAILY_LOG_PREFS = "daily_log";
    private static final String DAILY_LOG_KEY = "records";

    // ---------------------------------------------------------------- 尺寸

    public static int dpToPx(float dp) {
        return DimensionUtils.dpToPx(dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxDefault(int dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        return DimensionUtils.spToPx(sp);
    }

    /**
     * 以像素为单位的尺寸
     */
    public static float toPixelSize(Context context, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return CoolerMasterApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * 容器为空或其所在页面正在结束时不能再放入广告
     */
    public static boolean isViewInvalid(View view) {
        if (view == null) {
            return true;
        }
        Activity activity = SystemUtilsKt.findActivity(view);
        return activity != null && activity.isFinishing();
    }

    /**
     * 显示一个以 layoutRes 为内容、宽度为屏幕宽度 widthRatio 倍的对话框
     */
    public static AlertDialog createDialog(Activity activity, int layoutRes, float widthRatio) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutRes);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getScreenWidth() * widthRatio);
        window.setAttributes(params);
        return dialog;
    }

    // ---------------------------------------------------------------- 温度

    /**
     * 电池温度(0.1℃)转为℃, 如 365 → 36.5
     */
    public static Double batteryTempToCelsius(int tenths) {
        return tenths / 10.0;
    }

    /**
     * 电池温度(0.1℃)的一位小数文本, 如 365 → "36.5"
     */
    public static String formatTemperature(int tenths) {
        return formatTemperature(tenths / 10.0);
    }

    /**
     * 一位小数的温度文本, 不带单位
     */
    public static String formatTemperature(double temperature) {
        return formatDecimal(temperature, 1);
    }

    public static String formatCelsius(double temperature) {
        return formatTemperature(temperature);
    }

    /**
     * 摄氏温度按当前单位(℃/℉)显示, 保留 digits 位小数
     */
    public static String formatTemperature(int celsius, int digits) {
        if (AppPreferences.isCentigrade()) {
            return formatDecimal(celsius, digits) + "℃";
        }
        return formatDecimal(toFahrenheit(celsius, digits), digits) + "℉";
    }

    public static double roundTemperature(double temperature) {
        return Math.round(temperature * 10) / 10.0;
    }

    public static String round(double value) {
        return formatDecimal(value, 1);
    }

    /**
     * 摄氏转华氏, 保留 digits 位小数
     */
    public static double toFahrenheit(double celsius, int digits) {
        return BigDecimal.valueOf(celsius * 9 / 5 + 32).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatDecimal(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    public static String formatDecimal(float value, int digits) {
        return formatDecimal((double) value, digits);
    }

    /**
     * 在相邻采样点之间用 Catmull-Rom 样条插入 steps 个点, n 个点得到 (n - 1) * steps + 1 个点
     *
     * @return 插值后的点, 没有采样点时为 null
     */
    public static List<Point> interpolatePoints(ArrayBlockingQueue<Point> queue, int steps) {
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        Point[] points = queue.toArray(new Point[0]);
        int last = points.length - 1;
        List<Point> result = new ArrayList<>(last * steps + 1);
        for (int i = 0; i < last; i++) {
            Point p0 = points[Math.max(i - 1, 0)];
            Point p1 = points[i];
            Point p2 = points[i + 1];
            Point p3 = points[Math.min(i + 2, last)];
            for (int s = 0; s < steps; s++) {
                double t = (double) s / steps;
                Point point = new Point();
                point.set(p1.x + (p2.x - p1.x) * t, catmullRom(p0.y, p1.y, p2.y, p3.y, t));
                result.add(point);
            }
        }
        Point end = new Point();
        end.set(points[last].x, points[last].y);
        result.add(end);
        return result;
    }

    private static double catmullRom(double y0, double y1, double y2, double y3, double t) {
        double t2 = t * t;
        double t3 = t2 * t;
        return 0.5 * (2 * y1 + (y2 - y0) * t + (2 * y0 - 5 * y1 + 4 * y2 - y3) * t2
                + (3 * y1 - y0 - 3 * y2 + y3) * t3);
    }

    // ---------------------------------------------------------------- CPU / 内存

    /**
     * CPU 占用百分比(0-100), 间隔采样两次 /proc/stat; 读取失败时为 0。会阻塞, 须在工作线程调用
     */
    public static int getCpuUsage() {
        try {
            String before = readTextFile("/proc/stat");
            Thread.sleep(CPU_SAMPLE_INTERVAL_MS);
            String after = readTextFile("/proc/stat");
            return cpuUsageOf(before, after);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 由两次 /proc/stat 的内容计算 CPU 占用百分比
     */
    public static int cpuUsageOf(String statBefore, String statAfter) {
        CpuInfo before = new CpuInfo(statBefore.split("\n")[0]);
        CpuInfo after = new CpuInfo(statAfter.split("\n")[0]);
        long busy = after.getRuntime() - before.getRuntime();
        long idle = after.getIdleTime() - before.getIdleTime();
        if (busy + idle <= 0) {
            return 0;
        }
        return (int) Math.round(busy * 100.0 / (busy + idle));
    }

    /**
     * 内存占用百分比(0-100), 读取 /proc/meminfo; 读取失败时为 0
     */
    public static int getRamUsage() {
        try {
            return ramUsageOf(readTextFile("/proc/meminfo"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 由 /proc/meminfo 的内容计算内存占用百分比; 没有 MemAvailable 时以 MemFree + Buffers + Cached 为可用内存
     */
    public static int ramUsageOf(String meminfo) {
        long total = 0;
        long available = -1;
        long free = 0;
        long buffers = 0;
        long cached = 0;
        for (String line : meminfo.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 2) {
                continue;
            }
            switch (parts[0]) {
                case "MemTotal:":
                    total = Long.parseLong(parts[1]);
                    break;
                case "MemAvailable:":
                    available = Long.parseLong(parts[1]);
                    break;
                case "MemFree:":
                    free = Long.parseLong(parts[1]);
                    break;
                case "Buffers:":
                    buffers = Long.parseLong(parts[1]);
                    break;
                case "Cached:":
                    cached = Long.parseLong(parts[1]);
                    break;
                default:
                    break;
            }
        }
        if (total <= 0) {
            return 0;
        }
        if (available < 0) {
            available = free + buffers + cached;
        }
        return (int) Math.round((total - available) * 100.0 / total);
    }

    private static String readTextFile(String path) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- 网络 / 应用

    public static boolean isNetworkAvailable(Context context) {
        return NetworkMonitor.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return AppUtils.isSystemApp(info);
    }

    public static boolean isPreinstalled(ApplicationInfo info) {
        return isSystemApp(info);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 加速器未开启时帮助卡片使用降温版标题
     */
    public static boolean isCoolingMode() {
        return !AppPreferences.isBoosterOpen();
    }

    public static void forceStop(Context context, String packageName) {
        AppUtils.killBackgroundProcess(packageName);
    }

    /**
     * 结束列表中的应用, 全部结束后执行 onDone(可为 null)
     */
    public static void killApps(Context context, ArrayList<Application> apps, Runnable onDone) {
        if (apps != null) {
            for (Application app : apps) {
                forceStop(context, app.packageName);
            }
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    // ---------------------------------------------------------------- 加速器(辅助功能服务)

    public static boolean isBoosterPermissionGranted(Context context) {
        return AppUtils.isAccessibilityEnabled(context);
    }

    public static boolean hasBoosterPermission(Context context) {
        return isBoosterPermissionGranted(context);
    }

    public static boolean isBoostServiceEnabled(Context context) {
        return isBoosterPermissionGranted(context);
    }

    /**
     * 加速器依靠辅助功能服务按 ID 查找"强行停止"按钮, 需要 API 18 及以上
     */
    public static boolean isBoosterAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isBoosterSupported() {
        return isBoosterAvailable();
    }

    public static boolean isLongLastCoolingSupported() {
        return isBoosterAvailable();
    }

    public static boolean isLongCoolingSupported() {
        return isBoosterAvailable();
    }

    public static void openBoosterPermissionSettings(Activity activity) {
        AppUtils.openAccessibilitySettings(activity);
    }

    public static void requestAccessibility(Activity activity) {
        openBoosterPermissionSettings(activity);
    }

    /**
     * 加速器开启时帮助页保留加速(super boost)部分
     */
    public static boolean isSuperBoostEnabled() {
        return AppPreferences.isBoosterOpen();
    }

    // ---------------------------------------------------------------- 应用商店

    /**
     * 打开本应用的商店页
     */
    public static void openMarket() {
        CoolerMasterApplication app = CoolerMasterApplication.getInstance();
        openStorePage(app, app.getPackageName(), "");
    }

    public static void openRatePage() {
        openMarket();
    }

    /**
     * 打开 packageName 的商店页(referrer 形如 "&referrer=..."), 没有商店应用时打开网页版
     */
    public static void openStorePage(Context context, String packageName, String referrer) {
        String query = packageName + (referrer == null ? "" : referrer);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + query));
            AppUtils.startContextActivity(context, intent);
        }
    }

    public static void openMarket(Context context, String packageName, String referrer) {
        openStorePage(context, packageName, referrer);
    }

    public static void openMarketPage(Context context, String packageName, String referrer) {
        openStorePage(context, packageName, referrer);
    }

    public static void openAppStore(Context context, String packageName, String referrer) {
        openStorePage(context, packageName, referrer);
    }

    // ---------------------------------------------------------------- 声音

    /**
     * 创建并开始播放 raw 资源; 声音开关关闭或无法创建时返回 null
     */
    public static MediaPlayer createMediaPlayer(int rawRes) {
        if (!AppPreferences.isSoundOpen()) {
            return null;
        }
        MediaPlayer player = MediaPlayer.create(CoolerMasterApplication.getInstance(), rawRes);
        if (player != null) {
            player.start();
        }
        return player;
    }

    // ---------------------------------------------------------------- 每日记录

    /**
     * 记录一次降温结果: 类型为状态, 内容为 "温度_数量"
     */
    public static void reportCoolResult(Context context, int state, String temperature, int count) {
        addDailyLog(context, new RecordEntry(state, temperature, count));
    }

    /**
     * 记录一次降温结果: 类型为状态, 内容为 "温度_数量_应用"
     */
    public static void reportCoolResultWithApps(Context context, int state, String temperature, int count,
                                                String apps) {
        addDailyLog(context, new RecordEntry(state, temperature, count, apps));
    }

    private static synchronized void addDailyLog(Context context, RecordEntry entry) {
        SharedPreferences prefs = getDailyLogPrefs(context);
        try {
            JSONArray records = new JSONArray(prefs.getString(DAILY_LOG_KEY, "[]"));
            JSONObject record = new JSONObject();
            record.put("type", entry.getType());
            record.put("time", entry.getTimestamp());
            record.put("content", entry.getContent());
            records.put(record);
            prefs.edit().putString(DAILY_LOG_KEY, records.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取全部记录, 最新的在前
     */
    public static synchronized ArrayList<RecordEntry> loadDailyLogs(Context context) {
        ArrayList<RecordEntry> entries = new ArrayList<>();
        try {
            JSONArray records = new JSONArray(getDailyLogPrefs(context).getString(DAILY_LOG_KEY, "[]"));
            for (int i = records.length() - 1; i >= 0; i--) {
                JSONObject record = records.getJSONObject(i);
                entries.add(new RecordEntry(record.getInt("type"), String.valueOf(record.getLong("time")),
                        record.getString("content")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }

    public static synchronized boolean clearDailyLogs(Context context) {
        return getDailyLogPrefs(context).edit().clear().commit();
    }

    private static SharedPreferences getDailyLogPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(DAILY_LOG_PREFS, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- 缓存掩码

    /**
     * 字节掩码(异或), 对同一字节再做一次即还原
     */
    public static int maskByte(byte b) {
        return (b ^ BYTE_MASK) & 0xFF;
    }

    public static byte[] maskBytes(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) maskByte(data[i]);
        }
        return result;
    }
}
