// Stand-in for the com.zhy okhttputils library: a GET request, its parameters in the query.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request.Builder fill(Request.Builder builder) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder query = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.url(query.build()).get();
    }
}
