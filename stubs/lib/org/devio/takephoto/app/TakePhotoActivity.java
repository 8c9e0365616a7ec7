// Stand-in for the takephoto library: an activity that takes photos through TakePhoto and hears how it went.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.devio.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private static final String TAG = "TakePhotoActivity";
    private TakePhoto takePhoto;

    /**
     * TakePhoto state isn't kept across recreation here; the library's activity saves and restores
     * it with the activity's own state.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImages().get(0).getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
