/*
 * Parses one /proc/<pid>/stat line into pid, name and four CPU time counters, and computes how
 * much CPU the process used since an earlier sample of the same pid.
 */
package com.ralretia.cooler.data;

import java.io.Serializable;

public class ProcessInfo implements Serializable, Comparable<ProcessInfo> {
    private static final long serialVersionUID = 1L;

    private long utime;
    private String id;
    private String name;
    private float occupy;
    private long dtime;

    private long stime;
    private long cutime;
    private long cstime;

    /**
     * Tokens are split on single spaces. Indexes 13 to 16 hold utime, stime, cutime and cstime,
     * and any index past the line's end defaults to 0. Non-numeric counters make Long.parseLong
     * throw NumberFormatException.
     */
    public ProcessInfo(String str) {
        String[] rstStrings = str.split(" ");
        this.id = rstStrings[0];
        this.name = rstStrings[1];

        if (rstStrings.length >= 14) {
            utime = Long.parseLong(rstStrings[13]);
        } else {
            utime = 0;
        }

        if (rstStrings.length >= 15) {
            stime = Long.parseLong(rstStrings[14]);
        } else {
            stime = 0;
        }

        if (rstStrings.length >= 16) {
            cutime = Long.parseLong(rstStrings[15]);
        } else {
            cutime = 0;
        }

        if (rstStrings.length >= 17) {
            cstime = Long.parseLong(rstStrings[16]);
        } else {
            cstime = 0;
        }
    }

    /**
     * Orders by dtime, largest first.
     */
    @Override
    public int compareTo(ProcessInfo another) {
        // descend sort.
        return (int) (another.dtime - dtime);
    }

    public long getDtime() {
        return dtime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getOccupy() {
        return occupy;
    }

    public long getTotalTime() {
        return utime + stime + cutime + cstime;
    }

    /**
     * Leaves dtime and occupy unchanged when the ids differ. Occupancy is a whole-number
     * percentage of the busy-time delta: dtime 7 over cpuTime 200 gives 700 / 200 = 3.
     */
    public float computeOccupy(long cpuTime, ProcessInfo previous) {
        if (previous.getId().equals(this.id)) {
            this.dtime = this.getTotalTime() - previous.getTotalTime();
            if (cpuTime != 0) {
                this.occupy = (long) (100 * this.dtime) / (cpuTime);
            } else {
                this.occupy = 0;
            }
        }
        return this.occupy;
    }
}
