// Stand-in for the takephoto library: the camera round trip, the crop to the asked aspect and the JPEG compression.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_CAPTURE = 1000;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder().create();
    private CropOptions cropOptions;
    private Uri outPutUri;
    private File captureFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog flag is ignored in this stub; the takephoto library shows a
        // progress dialog while it compresses when the flag is true.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        captureFile = new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Uri captureUri = Uri.fromFile(captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.setClipData(ClipData.newRawUri("", captureUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(null), "没有可用的相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK || captureFile == null) {
            listener.takeFail(new TResult(null), "拍照失败");
            return;
        }
        Bitmap photo = decode(captureFile);
        if (photo == null) {
            listener.takeFail(new TResult(null), "无法读取照片");
            return;
        }
        try {
            if (takePhotoOptions.isCorrectImage()) {
                photo = upright(photo, captureFile.getPath());
            }
            // The library hands the capture to a crop screen, its own or the system's, where the
            // user frames the photo. This stub instead cuts the centre to the asked aspect with no
            // user step.
            photo = crop(photo);
            File out = new File(outPutUri.getPath());
            write(photo, out);
            if (compressConfig != null && !compressConfig.isReserveRaw()) {
                captureFile.delete();
            }
            // The library's TImage also carries the original path and whether the photo was
            // cropped and compressed. Here only the written file's path is given, and it is passed
            // as the compress path even when compression is off.
            listener.takeSuccess(new TResult(new TImage(out.getPath())));
        } catch (IOException e) {
            listener.takeFail(new TResult(null), e.toString());
        }
    }

    private static Bitmap decode(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap upright(Bitmap photo, String path) throws IOException {
        int degrees;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return photo;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }

    private Bitmap crop(Bitmap photo) {
        if (cropOptions == null || cropOptions.getAspectX() <= 0 || cropOptions.getAspectY() <= 0) {
            return photo;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * cropOptions.getAspectY() / cropOptions.getAspectX());
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * cropOptions.getAspectX() / cropOptions.getAspectY());
        }
        if (cropWidth == width && cropHeight == height) {
            return photo;
        }
        return Bitmap.createBitmap(photo, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    private void write(Bitmap photo, File out) throws IOException {
        int quality = 100;
        if (compressConfig != null) {
            int longest = Math.max(photo.getWidth(), photo.getHeight());
            if (longest > compressConfig.getMaxPixel()) {
                float scale = (float) compressConfig.getMaxPixel() / longest;
                photo = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                        Math.max(1, Math.round(photo.getHeight() * scale)), true);
            }
            quality = 90;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            photo.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
    }
}
