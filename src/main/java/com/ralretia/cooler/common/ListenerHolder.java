/*
 * Holds one replaceable Listener reference, which may be null, whose onEvent takes no arguments.
 */
package com.ralretia.cooler.common;

public class ListenerHolder {

  private Listener listener;

  public Listener getListener() {
    return listener;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public interface Listener {

    void onEvent();
  }
}
