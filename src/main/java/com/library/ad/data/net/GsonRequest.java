/*
 * Volley POST request that sends a JSON string, or raw bytes set by setBody, and parses the reply
 * with Gson into the given type. A static map remembers the last parsed reply for each URL and
 * JSON body. The constructor looks that entry up and posts it to the main thread for the
 * CacheListener. parseNetworkResponse stores each new reply in the map, and deliverResponse hands
 * it to the normal listener.
 */
package com.library.ad.data.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 以 JSON 为请求体（zip 时为 gzip 压缩后的请求体）的 POST 请求，应答按 type 用 Gson 解析。
 * 同一地址与请求体上次的应答先经 CacheListener 交回，再交回本次网络应答。
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Shared by every instance in the process and guarded by its own lock, since parsing runs on a
     * Volley worker thread. Entries are never removed here.
     */
    private static final Map<String, Object> lastResponses = new HashMap<>();

    private final String jsonBody;
    private final Type type;
    private final Response.Listener<T> listener;
    private final Gson gson = new Gson();
    private boolean zip;
    private byte[] body;

    public interface CacheListener<T> {
        void onCache(T response);
    }

    @SuppressWarnings("unchecked")
    public GsonRequest(String url, String jsonBody, Type type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, final CacheListener<T> cacheListener) {
        super(Method.POST, url, errorListener);
        this.jsonBody = jsonBody;
        this.type = type;
        this.listener = listener;
        final T cached;
        synchronized (lastResponses) {
            cached = (T) lastResponses.get(getCacheKey());
        }
        if (cached != null && cacheListener != null) {
            // Posted rather than called directly, so onCache runs on the main thread after the
            // constructor returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cacheListener.onCache(cached);
                }
            });
        }
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public String getCacheKey() {
        // Ignores the body bytes and zip, so zipped and plain requests with the same JSON share
        // one entry. Volley also uses this key for its own response cache.
        return getUrl() + "#" + jsonBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // setZip only adds the header, so bytes passed to setBody must already be compressed.
        if (body != null) {
            return body;
        }
        return jsonBody == null ? null : jsonBody.getBytes(Charset.forName("utf-8"));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (zip) {
            headers.put("Content-Encoding", "gzip");
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = gson.fromJson(json, type);
            synchronized (lastResponses) {
                lastResponses.put(getCacheKey(), result);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
