/*
 * Serializable snapshot of a running process, with its label, package and process names, ids,
 * importance and CPU rate; it sorts by CPU rate and loads its icon by package name.
 */
package com.ralretia.cooler.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Application implements Serializable, Comparable<Application> {
    private static final long serialVersionUID = 1L;

    public String labelName;
    public String packageName;
    public String processName;

    public int uid;
    public int pid;
    public int importance;

    public float cpuRate;

    public boolean isChecked = true;

    /**
     * Sorts by descending cpuRate: 5.0 against 2.0 returns -1, so 5.0 comes first; equal rates
     * return 0.
     */
    @Override
    public int compareTo(Application another) {
        if (cpuRate != another.cpuRate) {
            return cpuRate < another.cpuRate ? 1 : -1;
        }

        return 0;
    }

    /**
     * Returns null when the context is null or the package is not found.
     */
    public Drawable loadIcon(Context context) {
        if (context == null) {
            return null;
        }

        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
