/*
 * Turns a placement's list of request configs into ordered ad requests and runs them under a
 * loading policy that each subclass supplies in load(). Callers set the activity, container,
 * listener and other fields through the fluent setters, then call start(), which runs prepare(),
 * builds the requests and then calls load(). Subclasses send their outcomes through
 * forwardListener. It passes start and success on to the caller's listener, and on failure it
 * loads the fallback request or reports failure with a null info.
 */
package com.library.ad.strategy.function;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.library.ad.core.AdLoader;
import com.library.ad.core.AdRequest;
import com.library.ad.core.BaseAdResult;
import com.library.ad.data.bean.RequestConfig;
import ad.device.AnalyticsLogger;
import registry.RequestRegistry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 1. 当前会使用不同的组合策略进行逻辑的组合
 * 2. post status back.
 * 3. log info trace
 */
public abstract class AdStrategy{

    /**
     * Holds the sorted, configured requests built by start(). Some subclasses remove entries as
     * they load them, so for those it holds only what is still untried.
     */
    public List<AdRequest<?>> requests = new ArrayList<>(0);
    public final String placeId;
    public List<RequestConfig> configs;// 请求配置 {来源、广告id、广告类型、timeout、优先级}
    public Object activity;
    /**
     * Loaded only after the strategy's own requests fail, and it reports straight to listener
     * rather than through forwardListener.
     */
    public AdRequest fallback;
    public ViewGroup container;
    public AdCallbacks listener;
    public AdListener2 innerListener;
    public String testType;
    public String adSyId;

    /**
     * Results passed in from outside. loadRequests attaches each one to every request whose unit
     * id matches.
     */
    public List<BaseAdResult> results;


    public AdStrategy(String placeId, List<RequestConfig> configs) {
        AnalyticsLogger.log("策略:",this,configs);
        this.placeId = placeId;
        this.configs = configs;
    }


    /**
     * Hook that start() runs first, before any requests are built. It is empty here.
     */
    public void prepare(){

    }
    public abstract void load();

    public AdCallbacks forwardListener = new AdCallbacks.AdLoadCallback() {
        @Override
        public void onFailure(AdInfo info) {
            // Any failure reported to the strategy falls through to the fallback request.
            fillFallback();
        }

        @Override
        public void onSuccess(AdInfo info) {
            if(listener != null){
                listener.onSuccess(info);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if(listener != null ){
                listener.onStart();
            }
        }
    };



    // 从配置填充对应的request
    private  void loadRequests(){
        if(configs!=null){
            // Sorts the caller's list in place by RequestConfig's natural order, so the requests
            // list follows that same order.
            Collections.sort(configs);
            requests = new ArrayList<AdRequest<?>>(configs.size());
            for(RequestConfig config: configs){
                // A class registered for this placement, source and ad type takes precedence. The
                // built-in factory is used only when none is registered or it cannot be built.
                AdRequest request = newRequest(config.source,config.getAdTypeCode(),config.unitId);
                if(request == null){
                    request = RequestFactory.createRequest(config);
                }
                // Configs that neither path can build are dropped without error, so requests may
                // end up shorter than configs, or empty.
                if(request!=null){
                   applyConfig(request,config);
                    requests.add(request);
                }
            }
        }
        // If several results share a unit id, the last one in results is the one the request
        // keeps.
        if(results != null){
            for(AdRequest<?> request:requests){
                for(BaseAdResult result:results){
                    if(request.getUnitId().equals(result.getUnitId())){
                        request.setAdResult(result);
                    }
                }
            }
        }
    }


    private AdRequest newRequest(String source,int adType,String unitId){

        Class requestClass = RequestRegistry.getInstance().getRequestClass(placeId,source,adType);
        if(requestClass ==null){
            return null;
        }
        try {
            // A registered class must declare a constructor that takes only the unit id string. If
            // it lacks one, or any other reflection error occurs, the error is logged and null is
            // returned so the factory is tried instead.
            Constructor constructor = requestClass.getDeclaredConstructor(String.class);
            if(!constructor.isAccessible()){
                constructor.setAccessible(true);
            }
            return (AdRequest) constructor.newInstance(unitId);
        } catch (Exception e) {
            AnalyticsLogger.log("实例化自定义请求器失败",unitId,e);
            return null;
        }
    }

    private  void applyConfig(AdRequest request,RequestConfig config){
        // Reads adSyId, testType and innerListener as they are at this moment, so their setters
        // must be called before start().
        request.priority(config.priority)
                .setPlaceId(placeId)
                .setAdSyId(adSyId)
                .setTestType(testType)
                .setAdType(config.adType)
                .setInnerAdEventListener(innerListener)
                .timeout(config.timeout)
                .cacheTime(config.cacheTime)
                .cacheMaxShowTimes(config.cacheShowTime);
    }

    private void fillFallback() {
        if(fallback != null) {
            AnalyticsLogger.log("填充默认补余",fallback);
            // The fallback reports to listener directly, so its success or failure ends the chain
            // and no further fallback is tried.
            AdLoader.forRequest(activity, fallback).container(container).listener(listener).load();
        }else{
            AnalyticsLogger.log("默认补余为空!!");
            // With no fallback set, the caller gets onFailure with a null info.
            if(listener!=null)
            listener.onFailure(null);
        }
    }

    public AdStrategy setInnerListener(AdListener2 innerListener) {
        this.innerListener = innerListener;
        return this;
    }

    public AdStrategy setAdSyId(String adSyId) {
        this.adSyId = adSyId;
        return this;
    }

    public AdStrategy setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AdStrategy setFallback(AdRequest fallback) {
        this.fallback = fallback;
        return this;
    }

    public AdStrategy setActivity(Object activity) {
        this.activity = activity;
        return this;
    }

    public AdStrategy setListener(AdCallbacks listener) {
        this.listener = listener;
        return this;
    }

    public AdStrategy setResults(@NonNull List<BaseAdResult> results) {
        this.results = results;
        return this;
    }

    public AdStrategy setTestType(String testType) {
        this.testType = testType;
        return this;
    }


    /**
     * The order matters: prepare runs first, and loadRequests must fill requests before the
     * subclass's load() reads them.
     */
    public void start() {
        prepare();
        loadRequests();
        load();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +"@"+Integer.toHexString(hashCode());
    }
}
