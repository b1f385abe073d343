package com.zalrenix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class customHandler extends BroadcastReceiver {

    // Pushbots calls this when a notification is opened: bring the app up
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
