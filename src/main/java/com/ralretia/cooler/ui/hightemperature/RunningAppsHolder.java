/*
 * A process-wide lazy singleton that holds the list of apps found running, which some other code
 * writes through setRunningApps. The high-temperature activities read the list and clone it before
 * use. Writes replace the contents of one fixed list, so anyone holding the list returned by
 * getRunningApps sees new contents rather than a new object.
 */
package com.ralretia.cooler.ui.hightemperature;

import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.Application;

import java.util.ArrayList;

public class RunningAppsHolder {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RunningAppsHolder instance = null;

    private final ArrayList<Application> runningApps = new ArrayList<>();

    private RunningAppsHolder() {
        // 私有构造函数，防止实例化
    }

    /**
     * The first null check avoids locking after creation; the second, inside the lock, stops two
     * threads that raced past the first from each creating an instance.
     */
    public static RunningAppsHolder getInstance() {
        if (instance == null) {
            synchronized (RunningAppsHolder.class) {
                if (instance == null) {
                    instance = new RunningAppsHolder();
                }
            }
        }
        return instance;
    }

    public ArrayList<Application> getRunningApps() {
        // Returns the live internal list, not a copy; callers that iterate it while it may be
        // replaced should clone it first.
        return runningApps;
    }

    public void setRunningApps(ArrayList<Application> runningApps) {
        // Cleared first, so passing null or an empty list leaves the holder empty.
        this.runningApps.clear();
        if(runningApps != null){
            Logger2.logVerbose("WorkerService", "high temperature runningApps size: " + runningApps.size());
            for (Application runningApp : runningApps) {
                Logger2.logVerbose("WorkerService", "high temperature runningApps packageName: " + runningApp.packageName);
            }
            // Elements are copied into the existing list, so later changes to the argument list do
            // not affect the holder.
            this.runningApps.addAll(runningApps);
        }
    }
}
