/*
 * Loads the sorted requests in at most two parallel rounds: the first two together, then, if that
 * group fails, all the rest together. The same groupListener serves both rounds. The loaded and
 * completed flags make sure the caller sees only one start and one success across both rounds.
 * When every round fails, forwardListener hands over to the fallback.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdContent;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdLoader;
import com.library.ad.core.AdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.GroupListener;
import com.library.ad.data.bean.RequestConfig;
import ad.device.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public class ParallelPairStrategy extends AdStrategy {

    public ParallelPairStrategy(String placeId,List<RequestConfig> configs) {
        super(placeId,configs);
    }

    private boolean loaded = false;
    private boolean completed = false;

    @Override
    public void load() {
        if (requests != null && requests.size() > 0) {
            // 第一组最多两个请求并行
            List<AdRequest<?>> firstPair = new ArrayList<>(2);
            // Removing from requests leaves only the second round's members in the list. For five
            // requests, the first round takes two and the second takes three.
            firstPair.add(requests.remove(0));
            if (requests.size() > 0) {
                firstPair.add(requests.remove(0));
            }
            AdLoader.forRequests(firstPair, activity)
                    .container(container)
                    .groupListener(groupListener)
                    .loadGroup(true);

        } else {
            // With no requests at all, it goes straight to the fallback path.
            forwardListener.onFailure(null);
        }
    }

    public GroupListener groupListener = new GroupListener.Adapter() {

        @Override
        public void onStart(String unitId) {
            // Both rounds report start, so only the first onStart is forwarded.
            if (loaded) {
                return;
            }
            loaded = true;

            if (listener != null)
                listener.onStart();

        }

        @Override
        public void onFinish(boolean success) {
            // A successful finish needs no second round. On failure, an empty requests list means
            // the remaining requests are used up, so the fallback follows.
            if (!success) {
                // 双并之后，失败的条件需要第二组补充，SUCCESS，不具备补充空间；

                if (requests.size() > 0) {
                    AnalyticsLogger.log("并+并，执行第二组并行");
                    List<AdRequest<?>> list = new ArrayList<>(0);
                    list.addAll(requests);
                    // Clearing the list before loading makes the next failed onFinish see an empty
                    // list and go to the fallback instead of loading again.
                    requests.clear();
                    AdLoader.forRequests(list, activity)
                            .container(container)
                            .groupListener(groupListener)
                            .loadGroup(true);

                } else {
                    forwardListener.onFailure(null);
                }

            }

        }

        @Override
        public void onLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content) {
            // More than one request in a group may load, but only the first is reported, and
            // completed is never reset.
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
        return "并+并 "+super.toString();
    }

}
