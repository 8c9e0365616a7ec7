package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import ui.activity.MainActivity1;

/**
 * Receives the push service's custom messages and hands each one on to MainActivity1 through a
 * local broadcast, with the message and its extras JSON as they came.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || !JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent(MainActivity1.MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(MainActivity1.KEY_MESSAGE, message);
        msgIntent.putExtra(MainActivity1.KEY_EXTRAS, extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
}
