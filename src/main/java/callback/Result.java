package callback;

/**
 * Result delivered to {@link Source.Listener#onResult(Result)}.
 */
public interface Result<T> {
}
