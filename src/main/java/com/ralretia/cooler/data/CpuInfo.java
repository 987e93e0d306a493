/*
 * Parses the aggregate cpu line of /proc/stat into idle time, the sum of idle and iowait, and busy
 * time, the sum of every other numeric field.
 */
package com.ralretia.cooler.data;

import com.ralretia.cooler.common.Logger2;

import java.io.Serializable;

public class CpuInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long runtime;
    private long idletime;
    private static final int IDLE_INDEX = 5;
    private static final int IOWAIT_INDEX = 6;
    private static final String TAG = "CpuInfo";

    public CpuInfo(String str) {
        Logger2.logVerbose(TAG, "New CpuInfo " + str);
        // split by blank space, such like:
        // cpu 544361148 455610 100986574 4673094156 399401125 493
        // 1382862 212880 1097569 0 0 0
        String[] rstStrings = str.split(" ");
        int fieldCount = rstStrings.length;
        // Token positions include the empty tokens produced by repeated spaces. With the kernel's
        // two spaces after "cpu", token 1 is empty and skipped, so tokens 5 and 6 are idle and
        // iowait. Example: "cpu  10 2 5 100 3 1" gives idle 103 and runtime 18.
        for (int i = 1; i < fieldCount; i++) {
            rstStrings[i] = rstStrings[i].replace(" ", "");
            if (rstStrings[i].length() == 0) {
                continue;
            }

            if (i == IDLE_INDEX) {
                idletime = Long.parseLong(rstStrings[i]);
            } else if (i == IOWAIT_INDEX){
                idletime += Long.parseLong(rstStrings[i]);
            } else {
                runtime += Long.parseLong(rstStrings[i]);
            }
        }
    }

    public long getIdleTime() {
        return idletime;
    }

    public long getRuntime() {
        return runtime;
    }

}
