package app.di;

/**
 * A value computed on the first {@link #get()} and returned unchanged afterwards.
 */
public interface LazyValue<T> {
    T get();
}
