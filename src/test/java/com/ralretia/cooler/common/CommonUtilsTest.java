/*
 * Checks the numeric rules of CommonUtils against fixed inputs: temperature text and unit
 * conversion, the interpolated chart curve, CPU and RAM percentages parsed from /proc text, and
 * the daily cool-down log. Each test feeds literal values and checks exact results, so any change
 * in rounding, parsing or ordering fails an equality.
 */
package com.ralretia.cooler.common;

import android.content.Context;

import com.ralretia.cooler.data.Point;
import com.ralretia.cooler.data.RecordEntry;
import com.ralretia.cooler.receiver.UpdateTemperatureReceiver;
import com.ralretia.cooler.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens take from CommonUtils: temperature texts, the chart curve, load from /proc, daily log. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void temperatureTextsAndFahrenheit() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // callers parse the text with Double.valueOf: '.' whatever the locale
        try {
            // An int is read as tenths of a degree, so 365 gives 36.5. A double is rounded to one
            // decimal, so 36.56 gives 36.6.
            assertEquals("36.5", CommonUtils.formatTemperature(365));
            assertEquals(36.5, CommonUtils.batteryTempToCelsius(365), 0);
            assertEquals("36.6", CommonUtils.formatTemperature(36.56));
            // 36.5 × 9 / 5 + 32 = 97.7, with one decimal asked for.
            assertEquals(97.7, CommonUtils.toFahrenheit(36.5, 1), 0);
            AppPreferences.setCentigrade(true);
            assertEquals("40℃", CommonUtils.formatTemperature(40, 0));
            AppPreferences.setCentigrade(false);
            // With centigrade off, the same 40 is shown converted: 40 × 1.8 + 32 = 104.
            assertEquals("104℉", CommonUtils.formatTemperature(40, 0));
        } finally {
            // Restores the unit and the JVM-wide default locale, so tests that run later see the
            // usual settings.
            AppPreferences.setCentigrade(true);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void chartCurveRunsThroughTheSamples() {
        ArrayBlockingQueue<Point> queue = new ArrayBlockingQueue<>(UpdateTemperatureReceiver.QUEUE_SIZE);
        // An empty queue yields null, not an empty curve.
        assertNull(CommonUtils.interpolatePoints(queue, UpdateTemperatureReceiver.SAMPLE_COUNT));
        double[] temps = {36.1, 36.4, 36.2, 37.0, 36.8, 36.5, 36.9, 36.3, 36.6, 36.7};
        for (int i = 0; i < temps.length; i++) {
            Point p = new Point();
            p.set(i + 1, temps[i]);
            // add throws once the queue is full, so QUEUE_SIZE must be at least ten.
            queue.add(p);
        }
        List<Point> curve = CommonUtils.interpolatePoints(queue, UpdateTemperatureReceiver.SAMPLE_COUNT);
        // Ten samples leave nine gaps of ten steps each: 9 × 10 + 1 = 91 points, with sample i at
        // index i × 10.
        assertEquals(91, curve.size()); // the receiver takes the full-curve branch at 91 points
        for (int i = 0; i < temps.length; i++) {
            assertEquals(i + 1, curve.get(i * 10).x, 1e-9);
            assertEquals(temps[i], curve.get(i * 10).y, 1e-9);
        }
        for (int i = 1; i < curve.size(); i++) {
            assertTrue(curve.get(i).x > curve.get(i - 1).x);
            // The samples span 36.1 to 37.0. The bounds allow some overshoot between them but
            // reject a curve that swings far out, and x must rise strictly.
            assertTrue(curve.get(i).y > 35.5 && curve.get(i).y < 37.5);
        }
    }

    @Test
    public void cpuAndRamUsageFromProcText() {
        // /proc/stat: "cpu" then two spaces; idle and iowait are the 4th and 5th numbers
        String before = "cpu  100 0 100 700 100 0 0 0 0 0\ncpu0 50 0 50 350 50 0 0 0 0 0\n";
        String after = "cpu  250 0 150 1300 100 0 0 0 0 0\ncpu0 125 0 75 650 50 0 0 0 0 0\n";
        // Totals are 1000 before and 1800 after, and idle plus iowait goes from 800 to 1400. That
        // leaves a busy delta of 200 out of 800, which is 25 %.
        assertEquals(25, CommonUtils.cpuUsageOf(before, after));
        // Identical samples have zero deltas and must give 0.
        assertEquals(0, CommonUtils.cpuUsageOf(before, before));
        // MemAvailable is used when present: (4000000 − 1000000) / 4000000 = 75 %. Using MemFree
        // would give 87.5.
        assertEquals(75, CommonUtils.ramUsageOf(
                "MemTotal:        4000000 kB\nMemFree:          500000 kB\nMemAvailable:    1000000 kB\n"));
        // Without MemAvailable, free, buffers and cached count as available: 1000000 + 200000 +
        // 800000 = 2000000, so 50 % is used.
        assertEquals(50, CommonUtils.ramUsageOf("MemTotal:  4000000 kB\nMemFree:  1000000 kB\n"
                + "Buffers:  200000 kB\nCached:  800000 kB\n"));
    }

    @Test
    public void dailyLogRecordsReadBackNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the log first, so entries left by earlier runs do not change the count.
        CommonUtils.clearDailyLogs(context);
        CommonUtils.reportCoolResult(context, 1, "41.2", 3);
        CommonUtils.reportCoolResultWithApps(context, 3, "40.1", 2, "Maps, Chat");
        ArrayList<RecordEntry> logs = CommonUtils.loadDailyLogs(context);
        assertEquals(2, logs.size());
        // Newest first means the second report is at index 0. getKey returns the temperature text
        // that was passed in.
        assertEquals("40.1", logs.get(0).getKey());
        assertEquals("2 abnormal apps were closed: Maps, Chat", logs.get(0).getDisplayText(context));
        assertEquals("41.2", logs.get(1).getKey());
        assertEquals("3 heating apps were closed", logs.get(1).getDisplayText(context));
        assertTrue(Math.abs(System.currentTimeMillis() - logs.get(1).getTimestamp()) < 60_000);
        // Clearing a non-empty log returns true and leaves nothing to load.
        assertTrue(CommonUtils.clearDailyLogs(context));
        assertEquals(0, CommonUtils.loadDailyLogs(context).size());
    }
}
