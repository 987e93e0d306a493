/*
 * Lets a high-temperature screen be told to show its confirm dialog or close; both activities
 * implement it.
 */
package com.ralretia.cooler.ui.hightemperature;

public interface HighTemperatureCallback {
    void showConfirmDialog();
    void closeScreen();
}
