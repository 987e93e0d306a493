package app.reactive;

public interface Publisher<T> {

  /**
   * 订阅事件
   * @param observer 订阅者，用于通知数据变更
   */
  void subscribe(Observer<? super T> observer);

}
