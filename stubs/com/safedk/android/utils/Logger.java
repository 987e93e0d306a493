// Stand-in for SafeDK instrumentation: Logger.d writes one debug log line, nothing else.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
