/*
 * Receives the alarm broadcast scheduled by MainActivity, logs the stored timer code and opens
 * HackingActivity.
 */
package com.quadatix.phonehackerprank;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimeAlarm extends BroadcastReceiver {
    NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ON RECEIVE", "AA GYA Time::" + PreferenceData.getTimer(context));

        Intent i = new Intent(context, HackingActivity.class);
        // Starting an activity from a receiver's context, which is not an activity, requires a new
        // task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }
}
