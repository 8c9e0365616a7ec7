/*
 * Shows short toasts through the application context, so callers need no Activity; a null message
 * is dropped.
 */
package ui;

import android.widget.Toast;

import com.example.jpushdemo.ExampleApplication;

/**
 * Toast显示工具
 */
public class ToastUtil
{

    /**
     * 显示短时Toast，msg为null时不显示
     *
     * @param msg
     */
    public static void showToast(  String msg)
    {
        if (msg != null)
        {
            Toast.makeText(ExampleApplication.getApp(),msg, Toast.LENGTH_SHORT).show();
        }
    }

}
