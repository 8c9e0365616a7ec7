// Stand-in for the ezy update library: posts the check data to the update URL off the main thread and hands the answer to the parser on it.
package ezy.boost.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static boolean wifiOnly = true;

    public static void setWifiOnly(boolean only) {
        wifiOnly = only;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private String postData = "";
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPostData(String postData) {
            this.postData = postData;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void check() {
            if (wifiOnly && !onWifi()) {
                Log.i(TAG, "not on Wi-Fi, no check");
                return;
            }
            Request request;
            try {
                request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postData))
                        .build();
            } catch (RuntimeException e) {
                Log.w(TAG, "bad update url " + url, e);
                return;
            }
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "update check failed", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String body;
                    try {
                        if (!response.isSuccessful()) {
                            Log.w(TAG, "update check answered HTTP " + response.code());
                            return;
                        }
                        body = response.body().string();
                    } finally {
                        response.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The parsed UpdateInfo is dropped, so nothing is offered,
                                // downloaded or installed here; the ezy update library goes on to
                                // offer and fetch the update that the info describes.
                                parser.parse(body);
                            } catch (Exception e) {
                                Log.w(TAG, "update answer not understood", e);
                            }
                        }
                    });
                }
            });
        }

        private boolean onWifi() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
