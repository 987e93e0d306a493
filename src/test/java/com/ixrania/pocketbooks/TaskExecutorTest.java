/*
 * Robolectric tests of the shared TaskExecutor and of LoggerFactory. They check the thread name
 * each kind of task runs on, and that main tasks run either at once or when the looper clock
 * reaches their delay, unless cancelled. They also check that a logger named NovelUrlRequest
 * writes with its {} placeholders filled, while one named Url, or any logger while the factory is
 * disabled, writes nothing.
 */
package com.ixrania.pocketbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrania.pocketbooks.log.LoggerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.callback.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void tasksRunOnTheirThreadsAndMainTasksInTurn() throws Exception {
        TaskScheduler tasks = TaskExecutor.getInstance();
        assertEquals("ThreadHelper", tasks.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS));
        FutureTask<String> fast = new FutureTask<>(() -> Thread.currentThread().getName());
        tasks.postFast(fast);
        assertEquals("fastHandler", fast.get(5, TimeUnit.SECONDS));

        List<String> ran = new ArrayList<>();
        Runnable cancelled = () -> ran.add("cancelled");
        // Delayed main tasks wait for the looper clock, which Robolectric moves only when told, so
        // neither runs before idleFor.
        tasks.postMainDelayed(() -> ran.add("delayed"), 1000);
        tasks.postMainDelayed(cancelled, 1000);
        // cancel is given the same runnable reference that was posted, and only that task is
        // expected to be dropped.
        tasks.cancel(cancelled);
        // The test runs on the main looper's thread, and the assertion expects runOnMain to run
        // the task at once rather than post it.
        tasks.runOnMain(() -> ran.add("now"));
        assertEquals(Arrays.asList("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("now", "delayed"), ran);
    }

    @Test
    public void loggersWriteUnderTheirNamesWhileEnabled() {
        LoggerFactory.getLoggerByName("NovelUrlRequest").debugArgs("fetched {} of {}", "home", 1);
        LoggerFactory.getLoggerByName("Url").debugArgs("short names log nothing");
        LoggerFactory.setEnabled(false);
        LoggerFactory.getLoggerByName("NovelUrlRequest").debugArgs("while disabled");
        LoggerFactory.setEnabled(true);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NovelUrlRequest");
        assertEquals(1, logs.size());
        // The {} placeholders are filled in order: "home", then 1.
        assertTrue(logs.get(0).msg.endsWith("fetched home of 1"));
        assertTrue(ShadowLog.getLogsForTag("Url").isEmpty());
    }
}
