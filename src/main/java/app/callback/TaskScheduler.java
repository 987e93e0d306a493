package app.callback;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs tasks on the main thread, on background looper threads or on a thread pool.
 */
public interface TaskScheduler {

    void cancel(Runnable runnable);

    void postAtTime(Runnable task, long timeAtUptimeMillis);

    boolean postFastDelayed(Runnable task, long delay);

    boolean postFast(Runnable task);

    boolean postSubDelayed(Runnable task, long delay);

    boolean postMainDelayed(Runnable task, long delay);

    <T> Future<T> submit(Callable<T> task);

    boolean runOnMain(Runnable task);

    void execute(Runnable task);
}
