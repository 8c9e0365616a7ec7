// Stand-in for the com.zhy okhttputils library: runs a built request off the main thread, answers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0 here; in okhttputils it is the id set on the builder.
        final int id = 0;
        final Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(builder.createRequest());
        } catch (final RuntimeException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, id);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(call, new IOException("HTTP " + response.code() + " from " + response.request().url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call failed, final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e, id);
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
