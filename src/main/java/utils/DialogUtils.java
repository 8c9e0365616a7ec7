/*
 * Shows a modal AlertDialog with one or two buttons, filling in default labels when a label is
 * null or empty.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.lang.ref.WeakReference;

public class DialogUtils {

	public static void showDialog(Context context, String title, String message,
								  String negativeButtonString, String positiveButtonString,
								  DialogInterface.OnClickListener onClickListener) {
		// The weak reference is read while the parameter still holds the context, so get() returns
		// null only for a null context, and then no dialog appears.
		WeakReference<Context> wr = new WeakReference<>(context);
		if (wr.get() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(wr.get());
			builder.setTitle(title);
			builder.setMessage(message);
			String negativeStr = "取消";
			if (negativeButtonString != null
					&& !"".equals(negativeButtonString))
				negativeStr = negativeButtonString;
			String positiveStr = "确定";
			if (positiveButtonString != null
					&& !"".equals(positiveButtonString))
				positiveStr = positiveButtonString;
			// Back presses and outside touches cannot dismiss the dialog; only the buttons close
			// it. Both buttons share one listener, which can tell them apart by its which argument
			// (BUTTON_NEGATIVE or BUTTON_POSITIVE).
			builder.setCancelable(false);
			builder.setNegativeButton(negativeStr, onClickListener);
			builder.setPositiveButton(positiveStr, onClickListener);
			builder.show();
		}
	}

	public static void showDialog(Context context, String title, String message,
								  String positiveButtonString,
								  DialogInterface.OnClickListener onClickListener) {
		WeakReference<Context> wr = new  WeakReference<Context>(context);
		if (wr.get() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(wr.get());
			builder.setTitle(title);
			builder.setMessage(message);
			String positiveStr = "确定";
			if (positiveButtonString != null
					&& !"".equals(positiveButtonString))
				positiveStr = positiveButtonString;
			builder.setCancelable(false);
			builder.setPositiveButton(positiveStr, onClickListener);
			builder.show();
		}
	}
}
