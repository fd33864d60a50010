/*
 * A WorkManager job whose doWork performs no action and reports success at once, so every
 * scheduled run finishes immediately.
 */
package com.mitenix.smsforwarder.utils.forwards.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BlackListWorker extends Worker {

    public BlackListWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        return Result.success();
    }
}
