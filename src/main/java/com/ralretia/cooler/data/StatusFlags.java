/*
 * Holds three private flags: active starts false, expanded and visible true.
 */
package com.ralretia.cooler.data;

public class StatusFlags {
    private boolean active = false;
    private boolean expanded = true;
    private boolean visible = true;

    public void reset() {
    }
}
