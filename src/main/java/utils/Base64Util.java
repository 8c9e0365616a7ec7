/*
 * Converts bitmaps to and from Base64 text using Android's Base64 DEFAULT flags, whose encoded
 * output contains line breaks, and frees bitmap memory by recycling.
 */
package utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Util {
	// bitmap回收
	public static void gcBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are skipped, so a second call is harmless; System.gc is
		// only a request.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	// bitmap转为base64
	@SuppressLint("NewApi")
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 100 JPEG is still lossy and drops any transparency. A null bitmap or an
				// IOException makes the method return null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
				// here.
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);           //base64
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// base64转为bitmap
	public static Bitmap base64ToBitmap(String base64String) {
		byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap;
	}

}
