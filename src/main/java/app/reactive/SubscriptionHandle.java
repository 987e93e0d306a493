package app.reactive;

/**
 * Handle of a subscription, handed to {@link Observer#onSubscribe(SubscriptionHandle)}.
 */
public interface SubscriptionHandle {
}
