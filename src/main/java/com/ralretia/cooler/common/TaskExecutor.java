/*
 * Wraps one cached thread pool behind a lazily created shared instance; submitted tasks run on
 * pooled threads, and shutdown stops new submissions.
 */
package com.ralretia.cooler.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

class TaskExecutor {
  private ExecutorService executor;
  private static TaskExecutor instance;

  public static TaskExecutor getInstance() {
    if (instance == null) {
      return instance = new TaskExecutor();
    }
    return instance;
  }

  public TaskExecutor() {
    executor = Executors.newCachedThreadPool();
  }

  public Future<?> submit(Runnable task) {
    return executor.submit(task);
  }

  public long getTaskCount() {
    // The cast holds because newCachedThreadPool returns a ThreadPoolExecutor; the count covers
    // every task ever scheduled and is approximate.
    return ((ThreadPoolExecutor) executor).getTaskCount();
  }

  public void shutdown() {
    executor.shutdown();
  }
}
