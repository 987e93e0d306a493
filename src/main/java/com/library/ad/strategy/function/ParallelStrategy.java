/*
 * Starts every built request at once as a single group and reports the first one to load as the
 * success. The loaded and completed flags pass on only the first start and the first load. A
 * failed group goes to the fallback through forwardListener.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdContent;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdLoader;
import com.library.ad.core.AdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.core.GroupListener;
import com.library.ad.data.bean.RequestConfig;

import java.util.List;

public class ParallelStrategy extends AdStrategy {

    private boolean loaded = false;
    private boolean completed = false;

    public ParallelStrategy(String placeId,List<RequestConfig> configs) {
        super(placeId,configs);
    }

    @Override
    public void load() {
        // The whole requests list goes into one group, and nothing is removed from it.
        AdLoader.forRequests(requests,activity)
                .groupListener(groupListener)
                .container(container)
                .loadGroup(true);
    }


    public GroupListener groupListener = new GroupListener.Adapter() {

        @Override
        public void onStart(String unitId) {
            if(loaded){
                return;
            }
            loaded = true;
            forwardListener.onStart();
        }

        @Override
        public void onFinish(boolean success) {
            // Only a finish with success false is acted on, and it hands over to the fallback. A
            // successful finish is ignored here.
            if(!success){
                forwardListener.onFailure(null);
            }

        }

        @Override
        public void onLoaded(AdRequest<?> request, BaseAdResult<?> result, AdContent<?> content) {
            // Several members may load, but only the first load reaches the caller.
            if(completed){
                return;
            }
            completed = true;
            AdInfo info = request.getAdInfo();
            forwardListener.onSuccess(info);

        }
    };

    @Override
    public String toString() {
        return "并行 "+super.toString();
    }
}
