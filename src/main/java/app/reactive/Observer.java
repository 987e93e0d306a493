/*
 * Declares the callbacks a subscriber receives: a subscription handle, each data item, and an end
 * signal by completion or error.
 */
package app.reactive;

public interface Observer<T> {

  void onSubscribe(SubscriptionHandle subscription);

  void onNext(T data);

  void onComplete();

  void onError(Throwable e);

}
