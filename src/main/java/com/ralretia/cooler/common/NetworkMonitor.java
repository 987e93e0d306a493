/*
 * Reports connectivity changes to a listener through a BroadcastReceiver registered on the
 * application context. The constructor checks the network-state permission once. start snapshots
 * the current state and registers the receiver, and stop unregisters it; each does nothing without
 * the permission or when already registered or unregistered. On each broadcast the receiver
 * re-reads the state and calls the listener only when it differs from the last value seen.
 */
package com.ralretia.cooler.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkMonitor
 *
 * For monitor network status on current device.
 */
public class NetworkMonitor {

  private final NetworkListener listener;

  private final Context context;

  private boolean hasPermission;

  private boolean registered;

  private boolean connected;

  public NetworkMonitor(Context context, NetworkListener listener) {
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.hasPermission = context
        .checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
        == PackageManager.PERMISSION_GRANTED;
  }

  public void start() {
    if (hasPermission && !registered) {
      // Sampling before registering means the first broadcast notifies only if the state has
      // changed since start.
      connected = isNetworkConnected(context);
      context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      registered = true;
    }
  }

  public void stop() {
    if (!registered || !hasPermission) return;
    context.unregisterReceiver(receiver);
    registered = false;
  }

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean wasConnected = connected;
      connected = isNetworkConnected(context);
      if (wasConnected != connected) {
        listener.onNetworkChanged(connected);
      }
    }
  };

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = ((ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    // No active network counts as disconnected.
    return info != null && info.isConnected();
  }

  public interface NetworkListener {

    void onNetworkChanged(boolean connected);
  }
}
