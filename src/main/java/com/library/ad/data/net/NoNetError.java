/*
 * A Volley NetworkError that means there is no connectivity; VolleyManager.request hands it to
 * onError with the request that was never queued, and getRequest returns that request.
 */
package com.library.ad.data.net;

import com.android.volley.NetworkError;
import com.android.volley.Request;

/**
 * desc: 没有网络链接
 */
public class NoNetError extends NetworkError {
    private Request request;

    public NoNetError() {
        super();
    }

    public NoNetError(Throwable cause) {
        super(cause);
    }

    public NoNetError(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
    }
}
