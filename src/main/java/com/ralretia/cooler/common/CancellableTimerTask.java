/*
 * TimerTask base that carries a caller-set active flag; cancel clears the flag before cancelling
 * the task, and run does nothing.
 */
package com.ralretia.cooler.common;

import java.util.TimerTask;

abstract class CancellableTimerTask extends TimerTask {
  private boolean active;

  public CancellableTimerTask() {}

  public boolean getActive() {
    return this.active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public boolean cancel() {
    this.active = false;
    return super.cancel();
  }

  @Override
  public void run() {}
}
