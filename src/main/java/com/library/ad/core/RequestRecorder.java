/*
 * Keeps one shared map from platform name to the current AdRequest for that platform, used only
 * through static methods that log each addition and removal.
 */
package com.library.ad.core;

import ad.device.AnalyticsLogger;
import java.util.HashMap;

class RequestRecorder {

    private static final RequestRecorder instance = new RequestRecorder();

    /**
     * A second add under the same platform name replaces the earlier request, since each name
     * holds one entry.
     */
    private final HashMap<String, AdRequest> requests;

    private RequestRecorder() {
        requests = new HashMap<>();
    }

    public static void addRequest(String platformName, AdRequest request) {
        AnalyticsLogger.logDebug("向请求记录中添加请求", request, platformName);
        instance.requests.put(platformName, request);
    }

    public static AdRequest getRequest(String platformName) {
        // Returns null when no request is recorded for the name.
        return instance.requests.get(platformName);
    }

    public static void removeRequest(String platformName) {
        AnalyticsLogger.logDebug("从请求记录中移除请求", platformName);
        instance.requests.remove(platformName);
    }
}
