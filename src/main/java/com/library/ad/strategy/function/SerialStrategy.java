/*
 * Passes the full sorted request list to AdLoader in one call and relays each callback unchanged
 * to forwardListener. AdLoader decides how the requests are taken in turn. This class only
 * connects the outcome to the caller's listener and, on failure, to the fallback.
 */
package com.library.ad.strategy.function;

import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdLoader;
import com.library.ad.data.bean.RequestConfig;
import ad.device.AnalyticsLogger;

import java.util.List;

public class SerialStrategy extends AdStrategy {

    public SerialStrategy(String placeId,List<RequestConfig> configs) {
        super(placeId,configs);
    }


    @Override
    public void load() {
        // A null activity is only logged, and loading still goes ahead.
        if(activity==null){
            AnalyticsLogger.log("activity is null ");
        }
        AdLoader.forRequests(requests,activity)
                .listener(requestListener)
                .container(container)
                .load();
    }

    public AdCallbacks requestListener = new AdCallbacks() {
        @Override
        public void onFailure(AdInfo info) {
            AnalyticsLogger.log(this,"requestListener","onFailure",listener);
            if(forwardListener!=null){
                // Routing through forwardListener lets a final failure trigger the fallback
                // request.
                forwardListener.onFailure(info);
            }

        }

        @Override
        public void onSuccess(AdInfo info) {
            AnalyticsLogger.log(this,"requestListener","onSuccess",listener);
            if(forwardListener!=null ){
                forwardListener.onSuccess(info);
            }
        }

        @Override
        public void onStart() {
            AnalyticsLogger.log("requestListener ",listener);
            // Start is forwarded on every call, with no flag limiting it to once.
            forwardListener.onStart();
        }
    };

    @Override
    public String toString() {
        return "串行 "+super.toString();
    }
}
