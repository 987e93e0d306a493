/*
 * Singleton TaskScheduler that sends work to the main-thread Handler, to two background loopers
 * started on first use, or to a bounded thread pool. Fast and sub posts first create their looper
 * through a synchronized ensure method, and cancel clears a Runnable from whichever handlers
 * exist. Pool calls log the executor and task classes and swallow any exception raised while
 * queuing.
 */
package com.ixrania.pocketbooks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.callback.TaskScheduler;

import com.ixrania.pocketbooks.log.Logger;
import com.ixrania.pocketbooks.log.LoggerFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements TaskScheduler {
    private static TaskScheduler instance = new TaskExecutor();
    private final Handler mainHandler;
    private Handler fastHandler;
    private Handler subHandler;
    private final ExecutorService executor;
    private Logger logger = LoggerFactory.getLogger(TaskExecutor.class);
    private TaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // All pool threads share this name and are daemons, so they do not keep the JVM
                // from exiting.
                Thread thread = new Thread(r, "ThreadHelper");
                thread.setDaemon(true);
                return thread;
            }
        };
        // Holds at most 1000 waiting tasks. The pool grows past 3 core threads, up to 5, only when
        // this queue is full, and rejects further work once both limits are reached.
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(1000);
        executor = new ThreadPoolExecutor(3, 5, 50L, TimeUnit.SECONDS,
                workQueue, factory);
    }
    // Lazily starts the background looper thread used for "fast" tasks.
    private synchronized void ensureFastHandler() {
        // The synchronized check keeps concurrent first posts from creating two loopers. start
        // must come before getLooper, which waits for the new thread to prepare its looper.
        if (fastHandler == null) {
            HandlerThread thread = new HandlerThread("fastHandler");
            thread.start();
            fastHandler = new Handler(thread.getLooper());
        }
    }
    // Lazily starts the secondary background looper thread.
    private synchronized void ensureSubHandler() {
        if (subHandler == null) {
            HandlerThread thread = new HandlerThread("subHandler");
            thread.start();
            subHandler = new Handler(thread.getLooper());
        }
    }
    public static TaskScheduler getInstance() {
        return instance;
    }
    @Override
    public void cancel(Runnable runnable) {
        // Handlers not yet created are skipped, and each existing one drops the Runnable if it is
        // still queued, delayed or not. Work already handed to the pool is untouched.
        if (fastHandler != null) {
            fastHandler.removeCallbacks(runnable);
        }
        if (subHandler != null) {
            subHandler.removeCallbacks(runnable);
        }
        mainHandler.removeCallbacks(runnable);
    }
    @Override
    public void postAtTime(Runnable task, long timeAtUptimeMillis) {
        mainHandler.postAtTime(task, timeAtUptimeMillis);
    }
    @Override
    public boolean postFastDelayed(Runnable task, long delay) {
        ensureFastHandler();
        return fastHandler.postDelayed(task, delay);
    }
    @Override
    public boolean postFast(Runnable task) {
        ensureFastHandler();
        return fastHandler.post(task);
    }
    @Override
    public boolean postSubDelayed(Runnable task, long delay) {
        ensureSubHandler();
        return subHandler.postDelayed(task, delay);
    }
    @Override
    public boolean postMainDelayed(Runnable task, long delay) {
        return mainHandler.postDelayed(task, delay);
    }
    @Override
    public <T> Future<T> submit(Callable<T> task)  {
        // A rejected or failing submission is logged, and the caller receives null instead of a
        // Future.
        if (executor != null) {
            try {
                logger.infoArgs("submit c:{} task c:{}", executor.getClass(), task.getClass());
                return executor.submit(task);
            } catch (Exception e) {
                logger.error("", e);
            }
        }
        return null;
    }
    @Override
    public boolean runOnMain(Runnable task) {
        // Run immediately when already on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Runs synchronously, so the task has finished before true is returned; from other
            // threads it is only queued.
            task.run();
            return true;
        }
        return mainHandler.post(task);
    }
    @Override
    public void execute(Runnable task) {
        if (executor != null) {
            try {
                logger.infoArgs("executor c:{} task c:{}", executor.getClass(), task.getClass());
                executor.execute(task);
            } catch (Exception e) {
                logger.error("", e);
            }
        }
    }
}
