package app.injection;

/**
 * Marker of placeholder values that do not count as a provided instance.
 */
public interface SentinelValue {
}
