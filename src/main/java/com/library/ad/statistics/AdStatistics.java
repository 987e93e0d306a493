/*
 * Batches ad events for the log endpoint: record appends to a static queue, flush takes the whole
 * queue and sends it as one request, and report sends a single event at once without touching the
 * queue. Both paths end in send, which joins the events into one string. On a NoNetError, send
 * puts them back at the front of the queue for the next flush.
 */
package com.library.ad.statistics;

import com.library.ad.AdManager;
import com.library.ad.data.net.AbstractResponseListener;
import com.library.ad.data.net.NoNetError;
import com.library.ad.data.net.VolleyManager;
import com.library.ad.data.net.request.LogReportReq;

import java.util.ArrayList;
import java.util.List;

import ad.device.AnalyticsLogger;
import adresponse.BaseResponse;

/**
 * 广告统计：record 先排队，flush 时一起上报；report 立即上报。经 VolleyManager 发往广告服务器的日志接口，
 * 无网络（NoNetError）时事件放回队列，下次再报。
 */
public class AdStatistics {
    private static final String TAG = "AdStatistics";
    /**
     * Shared by all callers and threads; every access synchronizes on the list itself.
     */
    private static final List<AdStatisticsEvent> queue = new ArrayList<>();

    public static void record(AdStatisticsEvent event) {
        synchronized (queue) {
            queue.add(event);
        }
    }

    public static void report(AdStatisticsEvent event) {
        List<AdStatisticsEvent> events = new ArrayList<>();
        events.add(event);
        send(events);
    }

    public static void flush() {
        List<AdStatisticsEvent> events;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // Copying and clearing inside the lock means events recorded while the request runs
            // land in the emptied queue and are not sent twice.
            events = new ArrayList<>(queue);
            queue.clear();
        }
        send(events);
    }

    private static void send(final List<AdStatisticsEvent> events) {
        // With no context the batch is dropped without sending, and events already taken by flush
        // are not restored.
        if (AdManager.getContext() == null) {
            return;
        }
        StringBuilder act = new StringBuilder();
        for (AdStatisticsEvent event : events) {
            // The separator goes only between entries: events A and B become "A;B", and a single
            // event has no ";".
            if (act.length() > 0) {
                act.append(";");
            }
            act.append(event);
        }
        VolleyManager.getInstance(AdManager.getContext()).request(new LogReportReq(act.toString()), BaseResponse.class,
                new AbstractResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        AnalyticsLogger.log(TAG, "上报完成", events.size(), response);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        if (e instanceof NoNetError) {
                            synchronized (queue) {
                                // Index 0 keeps the failed batch ahead of newer records so order
                                // holds on the next flush; other error types are not re-queued.
                                queue.addAll(0, events);
                            }
                        }
                    }
                }, TAG);
    }
}
