// Stand-in for the lzh update plugin library: fetches the update URL, parses it, and offers a newer version in a dialog on the resumed activity.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateBuilder {
    private static final String TAG = "UpdateBuilder";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final UpdateConfig config;

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create(UpdateConfig config) {
        return new UpdateBuilder(config);
    }

    public void check() {
        Request request = null;
        try {
            request = new Request.Builder().url(config.url).get().build();
        } catch (RuntimeException e) {
            Log.w(TAG, "bad update url " + config.url);
        }
        if (request == null) {
            onAnswer("");
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request reaches the parser as an empty answer. The library instead
                // reports check errors to a callback set on its config.
                onAnswer("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    body = "";
                } finally {
                    response.close();
                }
                onAnswer(body);
            }
        });
    }

    private void onAnswer(final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.updateParser == null) {
                    return;
                }
                Update update;
                try {
                    update = config.updateParser.parse(body);
                } catch (Exception e) {
                    Log.w(TAG, "update answer not understood", e);
                    return;
                }
                Activity activity = resumedActivity();
                if (update == null || activity == null) {
                    return;
                }
                try {
                    int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (update.getVersionCode() > installed) {
                        showDialog(activity, update);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "own package not found", e);
                }
            }
        });
    }

    private static void showDialog(final Activity activity, final Update update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (update.getUpdateUrl() == null) {
                            return;
                        }
                        try {
                            // The library downloads the package itself and starts its install.
                            // This stub only opens updateUrl with ACTION_VIEW and leaves download
                            // and install to whatever app handles it.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "nothing opens " + update.getUpdateUrl(), e);
                        }
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** The app's resumed activity, found in the process's activity records; null when there is none. */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && activity.isResumed() && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no activity to show the update in", e);
        }
        return null;
    }
}
