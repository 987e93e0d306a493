/*
 * Turns battery-changed broadcasts into a base temperature and a timer-driven stream of chart
 * points. onReceive stores the battery temperature as the shared static base and sets started.
 * startTimer then runs a TemperatureSampler every intervalMs, which keeps a static queue of up to
 * ten points near that base, alternately dropping old points and appending a new jittered one. It
 * then interpolates the queue and reports a visible slice with a rotating offset to the Reporter.
 * cancelTimer stops the task and clears the listener, so a later startTimer samples again but has
 * no one to report to.
 */
package com.ralretia.cooler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.JitterUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.Reporter;
import com.ralretia.cooler.data.Point;
import com.ralretia.cooler.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

//获取和存储电池温度
public class UpdateTemperatureReceiver extends BroadcastReceiver {
    public static final String ACTION_TEMPERATURE_INFO = "com.ralretia.cooler.action.temperature_info";
    public static final String ACTION_SHORT_REPEATING = "com.ralretia.cooler.action.short_repeating";
    private static final String TAG = "UpdateTemperature";
    public static final int QUEUE_SIZE = 10;
    public static final int LIMIT = 999;
    public static final int SAMPLE_COUNT = 10;
    /**
     * Static and so shared across instances; its capacity of QUEUE_SIZE makes add throw once ten
     * points are held, which the sampler avoids by checking size first.
     */
    public static ArrayBlockingQueue<Point> temperatureQueue = new ArrayBlockingQueue<>(QUEUE_SIZE);
    private TemperatureSampler sampler;
    /**
     * Static, so one battery broadcast lets every sampler run; the shown code only ever sets it to
     * true.
     */
    private static boolean started = false;//是否开始读取温度
    private Timer timer;
    /**
     * Rotating offset from 0 to SAMPLE_COUNT-1 into the interpolated points, advanced once per
     * report.
     */
    private int index = 0;
    private boolean isGetNewTemperature = false;
    /**
     * Counts ticks modulo SAMPLE_COUNT; each time it wraps to 0 the next tick computes a new point
     * even if no update is pending.
     */
    private int count = 0;
    /**
     * Starts true so the first tick computes a point; cleared when a computation begins and set
     * again whenever the queue is found empty.
     */
    private boolean pendingUpdate = true;
    private Reporter listener;
    public static final double BASE_TEMPERATURE = 35.6;

    /**
     * Static base in °C, replaced by each accepted battery broadcast and read by every sampler.
     */
    private static double baseTemperature = BASE_TEMPERATURE;
    /**
     * Read only when startTimer schedules, so changing it does not alter an already scheduled
     * timer.
     */
    private static int intervalMs = 80;
    /**
     * Static toggle: true means the next computed tick trims the queue and false means it appends;
     * it is also passed to the Reporter.
     */
    public static boolean alternate = true;

    public UpdateTemperatureReceiver(Reporter listener) {
        this.listener = listener;
    }

    /**
     * Falls back to 36 when the text is not a number; a null string makes Double.valueOf throw
     * NullPointerException, which is not caught here.
     */
    private double parseTemperature(String temperatureText) {
        double temperature;
        try {
            temperature = Double.valueOf(temperatureText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            temperature = 36;
        }
        return temperature;
    }

    /**
     * Clears the shared queue and fills it with nine points, x from 1 to 9, each y within ±0.2 of
     * the base, e.g. base 36 gives values from 35.8 to 36.2; one slot stays free so the next
     * append fits.
     */
    private ArrayBlockingQueue<Point> refillQueue(double baseTemperature) {
        temperatureQueue.clear();
        double variance;
        for (int j = 1; j < QUEUE_SIZE; j++) {
            variance = 0.2 - Math.random() * 0.4;
            Point point = new Point();
            point.set(j, baseTemperature + variance);
            temperatureQueue.add(point);
        }
        return temperatureQueue;
    }

    private void useSlowInterval() {
        intervalMs = 200;
    }

    /**
     * Unlike parseTemperature there is no fallback, so text that is not a plain number throws
     * NumberFormatException.
     */
    private void setBaseTemperature(String temperatureInC) {
        baseTemperature = Double.valueOf(temperatureInC);
    }

    public class TemperatureSampler extends TimerTask {
        private TemperatureSampler() {
        }

        @Override
        public void run() {
            // Ticks before the first battery broadcast do nothing.
            if (!started) {
                return;
            }

            if (temperatureQueue.isEmpty()) {
                pendingUpdate = true;
            }

            // A new point is computed only on the first tick of each SAMPLE_COUNT cycle or after
            // the queue emptied; other ticks re-report the queue with the next index.
            if (pendingUpdate || count == 0) {
                pendingUpdate = false;
                double base = baseTemperature;
                // When the stored phone state is above 7, the stored random value is subtracted
                // from the base, e.g. base 40 and random "3" give 37; a result below 10 restores
                // the unmodified base.
                if (AppPreferences.getPhoneState() > 7) {
                    String random = AppPreferences.getRandom();
                    base -= parseTemperature(random);
                    if (base < 10) {
                        base = baseTemperature;
                    }
                }

                // Each new reading is offset by up to ±0.2 from the base.
                double advanceTemp = base + (0.2 - Math.random() * 0.4);

                //队列为空时初始化采样点
                if (temperatureQueue.isEmpty()) {
                    temperatureQueue = refillQueue(advanceTemp);
                }
                //当前考点数据集
                Point[] points = new Point[temperatureQueue.size()];
                points = temperatureQueue.toArray(points);

                if (points.length > 0) {
                    // Read before any refill, so jitter starts from the last point that was queued
                    // even when the queue is rebuilt.
                    double previousTemperature = points[points.length - 1].y;
                    //当前温度与最近一个采集点温度差异过大时(> 7), 重新填充队列
                    if (Math.abs(advanceTemp - points[points.length - 1].y) > 7) {
                        temperatureQueue.clear();
                        temperatureQueue = refillQueue(advanceTemp);
                        points = new Point[temperatureQueue.size()];
                        points = temperatureQueue.toArray(points);
                    }

                    // A value under 1 falls back to the previous point before JitterUtils blends
                    // it with that point.
                    if (advanceTemp < 1) {
                        advanceTemp = previousTemperature;
                    }
                    advanceTemp = JitterUtils.jitter(previousTemperature, advanceTemp);
                }

                // Last floor: a value below 10 is replaced by the unmodified base.
                if (advanceTemp < 10) {
                    advanceTemp = baseTemperature;
                }
                Point latest = new Point();
                // x continues one past the last queued point; points cannot be empty here because
                // an empty queue was refilled to nine points.
                latest.set((long) points[points.length - 1].x + 1, advanceTemp);

                try {
                    // 交替进行: 一次移除旧数据, 下一次追加新采样点
                    if (alternate) {
                        //移除数据
                        while (temperatureQueue.size() >= QUEUE_SIZE) {
                            temperatureQueue.remove();
                        }
                        alternate = false;
                    } else if (temperatureQueue.size() < QUEUE_SIZE) {
                        temperatureQueue.add(latest);
                        alternate = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The live queue is copied into a local one so interpolation works on a snapshot; a
            // failed copy ends the tick without advancing count.
            List<Point> shownPoints = new ArrayList<>(91);
            ArrayBlockingQueue<Point> data = new ArrayBlockingQueue<>(QUEUE_SIZE);
            try {
                data.addAll(temperatureQueue);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A null result from interpolation also ends the tick without a report and without
            // advancing count.
            List<Point> points = CommonUtils.interpolatePoints(data, SAMPLE_COUNT);
            if (points == null) {
                return;
            }
            shownPoints = points;

            // With at least 91 interpolated points, SAMPLE_COUNT points are cut from the start and
            // the window's end slides with index, e.g. 91 points and index 3 show points 10 to 83;
            // shorter lists are shown from index to the end.
            if (points.size() >= 91) {

                if (SAMPLE_COUNT <= points.size() - SAMPLE_COUNT + index) {
                    shownPoints = points.subList(SAMPLE_COUNT, points.size() - SAMPLE_COUNT + index);
                }
                // The index before incrementing is reported as the position, so listeners see 0
                // through 9 in turn.
                int position = index;
                index = (index + 1) % SAMPLE_COUNT;

                ArrayBlockingQueue<Point> shownQueue = new ArrayBlockingQueue<>(91);
                try {
                    shownQueue.addAll(shownPoints);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // listener is read into a local first, so a cancelTimer on another thread that
                // sets it to null between the check and the call cannot cause a
                // NullPointerException.
                Reporter current = listener;
                if (current != null) {
                    current.report(shownQueue, position, alternate);
                }
            } else {
                if (index <= points.size()) {
                    shownPoints = points.subList(index, points.size());
                }
                int position = index;
                index = (index + 1) % SAMPLE_COUNT;

                ArrayBlockingQueue<Point> shownQueue = new ArrayBlockingQueue<>(91);
                try {
                    shownQueue.addAll(shownPoints);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Reporter current = listener;
                if (current != null) {
                    current.report(shownQueue, position, alternate);
                }
            }


            count = (count + 1) % SAMPLE_COUNT;
        }
    }

    /**
     * Cancels both the task and the Timer thread and clears the listener; the static queue, base
     * and started flag keep their values.
     */
    public void cancelTimer() {
        Logger2.logVerbose(TAG, "cancelTimer");
        if (sampler != null) {
            sampler.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isGetNewTemperature = false;
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
            // Broadcasts arriving within ClickThrottle's short window are ignored, which limits
            // how often the base can change.
            if (ClickThrottle.isThrottledShort()) {
                return;
            }

            // BatteryManager gives EXTRA_TEMPERATURE in tenths of a degree Celsius; a missing
            // extra defaults to 0, which is still formatted and stored.
            String temperatureInC = CommonUtils.formatTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
            isGetNewTemperature = true;
            Logger2.logVerbose(TAG, "onReceive out:" + temperatureInC + "° C, isGetNewTemperature:" + isGetNewTemperature);
            setBaseTemperature(temperatureInC);
            started = true;
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static double getBaseTemperature() {
        return baseTemperature;
    }

    public void startTimer() {
        Logger2.logVerbose(TAG, "startTimer");
        // A timer is scheduled only while none exists, so repeated calls start no extra samplers;
        // the first tick runs at once.
        if (timer == null) {
            timer = new Timer();
            sampler = new TemperatureSampler();
            timer.schedule(sampler, 0, intervalMs);
        }
    }
}
