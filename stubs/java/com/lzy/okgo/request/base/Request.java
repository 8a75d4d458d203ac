// Stand-in for OkGo's base request (not served by any registry): collects tag, headers and params (null values
// left out); execute() calls onStart, runs the call on OkHttp and posts onSuccess/onError then onFinish to the
// main looper (a call cancelled by OkGo.cancelTag before its answer is handed over gets none). No cache is kept:
// every cache mode just requests.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R headers(String key, String value) {
        if (value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /** Method, url and body of the OkHttp request. */
    protected abstract okhttp3.Request.Builder newBuilder();

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = newBuilder().tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(null, callback, Response.<T>error(e, null));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    response = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(call, callback, response);
            }
        });
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (call != null && call.isCanceled()) return;
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
