/*
 * Serializable snapshot of device readings (usage, level, temperature, memory use, USB connection,
 * app count and a phone state) together with the list of Application entries, each exposed through
 * a getter and setter.
 */
package com.ralretia.cooler.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The capitalized name lets the constructor and setUsage assign it without this.
     */
    private long Usage = 0;

    private int level = 0;

    private double temperature = 0;

    private double memoryUse = 0;

    private boolean isUsb = false;

    /**
     * Set separately from applist, so it need not equal the list's length.
     */
    private int appSize = 0;

    /**
     * Not a constructor parameter, so it stays 0 until setPhoneState is called.
     */
    private int phoneState = 0;

    /**
     * Serializes with the snapshot because Application is Serializable.
     */
    private ArrayList<Application> applist;

    public MobileInfo(long usage, int level, double temperature,
                      double memoryUse, boolean isUsb, int appSize,
                      ArrayList<Application> applist) {
        super();
        Usage = usage;
        this.level = level;
        this.temperature = temperature;
        this.memoryUse = memoryUse;
        this.isUsb = isUsb;
        this.appSize = appSize;
        // Stores the caller's list itself, so later changes to that list show through getAppList.
        this.applist = applist;
    }

    public int getAppSize() {
        return appSize;
    }

    public ArrayList<Application> getAppList() {
        return applist;
    }

    public int getLevel() {
        return level;
    }

    public double getMemoryUse() {
        return memoryUse;
    }

    public int getPhoneState() {
        return this.phoneState;
    }

    public double getTemperature() {
        return temperature;
    }

    public long getUsage() {
        return Usage;
    }

    public boolean isUsb() {
        return isUsb;
    }


    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public void setAppList(ArrayList<Application> applist) {
        this.applist = applist;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMemoryUse(double memoryUse) {
        this.memoryUse = memoryUse;
    }

    public void setPhoneState(int state) {
        this.phoneState = state;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setUsage(long usage) {
        Usage = usage;
    }

    public void setUsb(boolean isUsb) {
        this.isUsb = isUsb;
    }


    /**
     * Leaves out phoneState and the app list.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("usage:").append(Usage).append(";level:").append(level)
                .append(";temperature:").append(temperature).append(";memoryUse").append(memoryUse)
                .append(";isUsb").append(isUsb).append(";appSize:").append(appSize);
        return sb.toString();
    }
}
