package com.mitenix.smsforwarder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mitenix.smsforwarder.utils.forwards.ForwardService;

import compat.ContextCompatHelper;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Starts the forwarding service again after a reboot.
        Log.d("ForwarderLog", "BootCompleteReceiver called()");
        ContextCompatHelper.startServiceCompat(context, new Intent(context, ForwardService.class));
    }
}
