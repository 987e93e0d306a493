/*
 * Tries the first request on its own and, if it fails, loads all remaining requests together as
 * one parallel group. chainListener handles the single request and groupListener handles the
 * group. Success from either goes to the caller's listener. Failure with nothing left goes to
 * forwardListener and from there to the fallback. For four requests, one is tried alone, then
 * three run in parallel.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdContent;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdLoader;
import com.library.ad.core.AdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.GroupListener;
import com.library.ad.data.bean.RequestConfig;

import java.util.ArrayList;
import java.util.List;

public class SerialParallelStrategy extends AdStrategy {

    public SerialParallelStrategy(String placeId,List<RequestConfig> configs) {
        super(placeId,configs);
    }

    @Override
    public void load() {
        if (requests != null && requests.size() > 0) {
           // Removing the first request leaves requests holding exactly the group for the second
           // step.
           AdRequest first = requests.remove(0);
            AdLoader.forRequest(activity, first)
                    .container(container)
                    .listener(chainListener)
                    .load();
        } else {
            // With no requests, it goes straight to the fallback path.
            forwardListener.onFailure(null);
        }
    }

    public AdCallbacks chainListener = new AdCallbacks.AdLoadCallback() {
        @Override
        public void onFailure(AdInfo info) {
            if (requests.size() > 0) {
                // 剩余的请求作为一组并行加载
                List<AdRequest<?>> remaining =  new ArrayList<>(0);
                remaining.addAll(requests);
                // Clearing means a later onFailure here goes to the fallback rather than loading
                // again.
                requests.clear();

                AdLoader.forRequests(remaining, activity)
                        .container(container)
                        .groupListener(groupListener)
                        .loadGroup(true);

            } else {
                // Reached when the single request failed and nothing was left to run as a group.
                forwardListener.onFailure(info);
            }
        }

        @Override
        public void onSuccess(AdInfo info) {
            if (listener != null) listener.onSuccess(info);
        }

        @Override
        public void onStart() {
            // Only the first request forwards start, because groupListener does not override
            // onStart.
            if (listener != null) listener.onStart();
        }
    };

    private boolean completed = false;

    public GroupListener groupListener = new GroupListener.Adapter() {

        @Override
        public void onFinish(boolean success) {
            // A failed group ends the strategy, since there is no third step.
            if (!success) {
                forwardListener.onFailure(null);
            }

        }

        @Override
        public void onLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content) {
            // Several group members may load, but only the first is reported, and completed is
            // never reset.
            if (completed) {
                return;
            }
            completed = true;
            AdInfo info = request.getAdInfo();
            if (listener != null) listener.onSuccess(info);

        }
    };

    @Override
    public String toString() {
        return "串+并 "+super.toString();
    }

}
