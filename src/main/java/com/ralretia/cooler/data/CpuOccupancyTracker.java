/*
 * Samples /proc to compute each process's share of busy CPU time between two calls.
 * sampleProcesses reads the aggregate line through CpuInfo and every process stat line through
 * ProcessInfo, then keeps both as the new baseline in fields and in the object cache. It sets each
 * process's dtime and occupancy by matching the process by id against the previous list. When the
 * in-memory baseline is missing, as on a new instance's first call, the cached one stands in.
 */
package com.ralretia.cooler.data;

import android.content.Context;

import com.ralretia.cooler.cache.CacheFactory;
import com.ralretia.cooler.cache.CacheStorage;
import com.ralretia.cooler.common.Logger2;

import config.CacheConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CpuOccupancyTracker {
    private CpuInfo cpuInfo;
    private long cpuTimeDelta;
    /**
     * Latest process list, replaced on each successful sample; it is public, so callers can read
     * it between samples.
     */
    public ArrayList<ProcessInfo> processes;
    private final Context context;
    private static final String TAG = "CpuOccupancy";

    public CpuOccupancyTracker(Context context) {
        this.context = context;
    }

    /**
     * Returns null, after printing the error, when the file cannot be read or has no first line.
     */
    private CpuInfo readCpuInfo() {
        CpuInfo cpuInfo = null;
        BufferedReader brStat = null;
        InputStreamReader isr = null;

        try {
            isr = new InputStreamReader(new FileInputStream("/proc/stat"));

            brStat = new BufferedReader(isr, 1000);
            String cpuStr = brStat.readLine();
            brStat.close();
            if (cpuStr != null) {
                cpuInfo = new CpuInfo(cpuStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cpuInfo;
    }

    /**
     * Builds one ProcessInfo for each /proc entry that has a readable stat file and skips
     * directories without one. A stat line whose numbers fail to parse drops only that entry and
     * the scan goes on.
     */
    private ArrayList<ProcessInfo> readProcessList() {
        // get processes.
        File dir = new File("/proc");
        File[] files = dir.listFiles();
        ArrayList<ProcessInfo> processes = new ArrayList<ProcessInfo>();
        for (int i = 0; i < files.length; ++i) {
            File file = files[i];
            if (!file.isDirectory()) {
                continue;
            }

            String path = file.getAbsolutePath();
            // Skips the self link, which would repeat this app's own process entry.
            if (path.contains("/self")) {
                continue;
            }

            // read process file table.
            path += "/stat";
            File statfile = new File(path);
            if ((!statfile.exists()) || statfile.isDirectory()) {
                continue;
            }

            BufferedReader brStat = null;
            try {
                brStat = new BufferedReader(new InputStreamReader(
                        new FileInputStream(statfile)), 1000);
                String single = brStat.readLine();
                brStat.close();
                if (single != null) {
                    processes.add(new ProcessInfo(single));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return processes;
    }

    public ArrayList<ProcessInfo> sampleProcesses() {
        ArrayList<ProcessInfo> newProcessesArrayList = null;
        CpuInfo newCpuInfo = null;
        CacheStorage cache = CacheFactory
                .getObjectCache(context);
        Object cacheObject = cache.read(CacheFactory.TYPE_005,
                CacheConfig.getSerializer());
        // use cache when no cpu info member exists.
        if (cpuInfo == null) {
            if (cacheObject instanceof CpuInfo && cacheObject != null) {
                cpuInfo = (CpuInfo) cacheObject;
                Logger2.logVerbose(TAG, "cpuInfo read cache");
            }
        }
        // The old baseline must be captured before the field is overwritten, or the delta below
        // would compare the sample with itself.
        CpuInfo oldCpuInfo = cpuInfo;
        newCpuInfo = readCpuInfo();
        cpuInfo = newCpuInfo;
        
        // On failure the field is left null while the cache keeps the last good sample, so the
        // next call falls back to that cached baseline.
        if(newCpuInfo == null){
            return null;
        }
        
        cache.write(CacheFactory.TYPE_005, newCpuInfo,
                CacheConfig.getSerializer());
        cacheObject = cache
                .read(CacheFactory.TYPE_006,
                        CacheConfig.getSerializer());
        if (processes == null) {
            if (cacheObject instanceof ArrayList<?> && cacheObject != null) {
                processes = (ArrayList<ProcessInfo>) cacheObject;
                Logger2.logVerbose(TAG, "cpuTime read cache");
            }
        }
        // Same capture-before-overwrite order as for the CPU line.
        ArrayList<ProcessInfo> oldProcessesArrayList = processes;
        newProcessesArrayList = readProcessList();
        processes = newProcessesArrayList;
        cache.write(CacheFactory.TYPE_006,
                newProcessesArrayList, CacheConfig.getSerializer());

        // compute occupies of processes.
        if (oldCpuInfo != null) {
            // Busy time only, since CpuInfo leaves out idle and iowait; runtimes of 1,200 and
            // 1,000 give a delta of 200.
            cpuTimeDelta = cpuInfo.getRuntime() - oldCpuInfo.getRuntime();
            Logger2.logVerbose(TAG, "cpuTime " + cpuTimeDelta + " = "
                    + cpuInfo.getRuntime() + " - " + oldCpuInfo.getRuntime());

            if (newProcessesArrayList != null && oldProcessesArrayList != null) {
                // Processes with no match in the old list, such as newly started ones, keep dtime
                // and occupancy at 0.
                for (ProcessInfo pro : processes) {
                    String proId = pro.getId();
                    for (ProcessInfo oldProcessInfo : oldProcessesArrayList) {
                        if (oldProcessInfo.getId().equals(proId)) {
                            // update dtime and occupy for the 'pro'.
                            pro.computeOccupy(cpuTimeDelta, oldProcessInfo);
                            break;
                        }
                    }
                }
            }
        }

        // Without an old CPU sample, every returned process has occupancy 0.
        return processes;
    }

    public long getCpuTimeDelta() {
        return cpuTimeDelta;
    }
}
