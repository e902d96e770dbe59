/* Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver, a push-service stand-in: no
   push service delivers anything here; a broadcast that does reach the receiver is logged. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public JPushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPush", "message: " + intent.getAction() + " " + intent.getExtras());
    }
}
