/*
 * Wraps an InstanceProvider so that its get runs at most once and every later call returns the
 * same cached object. The first get takes a lock, calls the delegate, stores the result and drops
 * the delegate. The static factories avoid wrapping a provider twice. resolve throws if a nested
 * get already stored a different object.
 */
package app.injection;

import app.di.LazyValue;
import app.provider.InstanceProvider;

/**
 * 双重检查锁定实现，保证单例对象线程安全
 */
public final class DoubleCheckProvider<T> implements InstanceProvider<T>, LazyValue<T> {
  /**
   * Private sentinel for "nothing cached yet", so a null from the delegate can still be cached as
   * a real result.
   */
  private static final Object UNINITIALIZED = new Object();

  /** Delegate Provider */
  private volatile InstanceProvider<T> delegate;

  /** Singleton Instance */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheckProvider(InstanceProvider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * 转双重校验实例 {@link LazyValue}
   */
  public static <P extends InstanceProvider<T>, T> LazyValue<T> asDoubleCheck(P delegate) {
    // A provider that is already a LazyValue is returned unwrapped, with no null check.
    if (delegate instanceof LazyValue) {
      return (LazyValue<T>) delegate;
    }
    return new DoubleCheckProvider<>(Preconditions.checkNotNull(delegate));
  }

  /**
   * 转为单例的 {@link DoubleCheckProvider} 实例
   */
  @SuppressWarnings("unchecked")
  public static <P extends InstanceProvider<T>, T> InstanceProvider<T> wrapProvider(P delegate) {
    Preconditions.checkNotNull(delegate);
    // An existing DoubleCheckProvider is returned as is, so wrapping twice adds no second lock or
    // cache.
    return delegate instanceof DoubleCheckProvider
        ? delegate
        : new DoubleCheckProvider<>(delegate);
  }

  @SuppressWarnings("unchecked")
  public static Object resolve(Object initInstance, Object newInstance) {
    // A SentinelValue counts as not initialized, just like UNINITIALIZED.
    boolean isInitialized = initInstance != UNINITIALIZED &&
            !(initInstance instanceof SentinelValue);
    // 已有结果时，递归调用返回的结果必须一致
    if (isInitialized && initInstance != newInstance) {
      throw new IllegalStateException(
              "Scoped provider was invoked recursively returning different results: "
                      + initInstance
                      + " & "
                      + newInstance
                      + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public T get() {
    // A DCL is used to guard singleton
    Object local = instance;
    // Fast path: once a value is cached, the volatile read returns it without taking the lock.
    if (local == UNINITIALIZED) {
      synchronized (this) {
        // Reads again under the lock, because another thread may have filled the cache after the
        // first read.
        local = instance;
        if (local == UNINITIALIZED) {
          // Cache the delegate instance.
          local = delegate.get();
          // Check if it is initialized already.
          instance = resolve(instance, local);
          // 释放引用
          delegate = null;
        }
      }
    }
    return (T) local;
  }
}
