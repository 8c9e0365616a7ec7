// Stand-in for the com.zhy okhttputils library: a POST request, its parameters sent as a form.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    protected Request.Builder fill(Request.Builder builder) {
        if (url == null) {
            throw new IllegalArgumentException("no url");
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return builder.url(url).post(form.build());
    }
}
