package app.provider;

/**
 * Supplies instances of {@code T}.
 */
public interface InstanceProvider<T> {
    T get();
}
