/*
 * Wraps one Volley RequestQueue, built from the application context, behind a synchronized
 * singleton. request() turns an AdRequest into JSON with Gson and may compress it into the body.
 * It then builds a GsonRequest whose three listeners forward to the optional ResponseCallback,
 * checks connectivity, sets the retry policy and tag, and queues the request. loadImage uses the
 * same queue together with the shared BitmapLruCache.
 */
package com.library.ad.data.net;

import android.content.Context;

import app.adrequest.AdRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;

import ad.device.AnalyticsLogger;
import adutil.CompressUtils;

import adresponse.BaseResponse;

import java.lang.reflect.Type;

public class VolleyManager {
    public static final int DEFAULT_TIMEOUT_MS = 20000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final String TAG = "Volley";
    /**
     * The constructor sets this static field, and getRequestQueue reads it, so the queue is built
     * from the context of the first getInstance call.
     */
    private static Context context;
    private static VolleyManager instance;

    private RequestQueue requestQueue;

    private VolleyManager(Context appContext) {
        context = appContext;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the appContext passed
     * on any later call is ignored.
     */
    public static synchronized VolleyManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new VolleyManager(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (request.getRetryPolicy() == null) {
            // Timeout of 20000 ms with 1 retry; with Volley's default backoff multiplier of 1, the
            // retry waits 20000 + 20000 * 1 = 40000 ms.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        getRequestQueue().add(request);
    }

    public void cancelRequests(Object tag) {
        // Cancels every queued request whose tag equals the given tag; request() tags only when
        // its tag argument is non-null.
        getRequestQueue().cancelAll(tag);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    public void loadImage(String url, ImageLoader.ImageListener listener) {
        //图片加载
        ImageLoader imageLoader = new ImageLoader(getRequestQueue(), BitmapLruCache.getInstance());
        // A new ImageLoader is made on each call, so any cache hits across calls come from the
        // shared BitmapLruCache singleton.
        imageLoader.get(url, listener);
    }

    public <T extends BaseResponse> void request(AdRequest adRequest, Type type, ResponseCallback<T> callback, String tag) {
        String requestUrl = adRequest.getUrl();
        // setVersion(1D) makes Gson leave out fields marked @Since with a version above 1.0; the
        // same JSON string is logged and sent.
        String requestString = new GsonBuilder().setVersion(1D).create().toJson(adRequest);
        AnalyticsLogger.log("requestUrl: ", requestUrl);
        AnalyticsLogger.log("requestString: " + requestString);

        // Each listener checks callback for null, so callers may pass null and simply get no
        // notifications.
        GsonRequest<T> request = new GsonRequest(requestUrl,
                requestString,
                type,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                },
                new GsonRequest.CacheListener<T>() {
                    @Override
                    public void onCache(T response) {
                        if (callback != null) {
                            callback.onCache(response);
                        }
                    }
                });
        request.setZip(adRequest.isZip());
        // When zip is on, the body becomes the compressed bytes of the same JSON; if compression
        // throws, the stack trace is printed and the request still continues.
        if (adRequest.isZip()) {
            try {
                byte[] gzip = CompressUtils.compress(requestString.getBytes());
                request.setBody(gzip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When offline and a callback is present, it gets a NoNetError and the method returns
        // before queuing; with a null callback, execution falls through and the request is queued
        // anyway.
        if (!AnalyticsLogger.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(new NoNetError(request));
                return;
            }
        }
        // This is set on every request, so the null check in addToRequestQueue always finds a
        // policy for requests made here.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A request left without a tag cannot be reached by cancelRequests.
        if (tag != null) {
            request.setTag(tag);
        }
        addToRequestQueue(request);
    }
}
