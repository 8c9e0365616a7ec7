// Stand-in for the com.zhy okhttputils library: the url, headers and parameters a request builder collects.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the okhttp3 request; throws IllegalArgumentException for a url okhttp cannot use. */
    public Request createRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A header with a null name or value is dropped here; okhttputils passes it to okhttp,
            // whose header builder rejects null.
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return fill(builder).build();
    }

    protected abstract Request.Builder fill(Request.Builder builder);
}
