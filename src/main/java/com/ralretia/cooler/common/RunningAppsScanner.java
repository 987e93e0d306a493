/*
 * Contract for scanners that list running apps, schedule a temperature-driven scan that reports
 * through a Reporter, and stop it.
 */
package com.ralretia.cooler.common;

import com.ralretia.cooler.data.Application;

import java.util.ArrayList;

public abstract class RunningAppsScanner {
  public abstract void stop();

  public abstract ArrayList<Application> getRunningApps();

  public abstract void scheduleScan(double currentTemp, boolean isHighCPU, boolean ignore, Reporter callback);
}
