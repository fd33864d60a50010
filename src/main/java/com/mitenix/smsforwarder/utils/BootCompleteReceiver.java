/*
 * Logs a debug line under the ForwarderLog tag whenever a broadcast reaches it, and does nothing
 * with the context or intent.
 */
package com.mitenix.smsforwarder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("ForwarderLog", "BootCompleteReceiver called()");
    }
}
