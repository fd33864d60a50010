/*
 * Runs one background request. doWork logs the call, builds a RoomDataOperation from
 * App.instance's data repository and attaches the current MultiCallback to it. It then executes
 * the operation with a ResultObserver that wraps a d0_2 callback, passing no payload.
 */
package com.mitenix.smsforwarder.utils.requests.news;

import config.RequestConfig;

import analytics.EventLog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.d0_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.forward.ResultObserver;

import app.filter.MultiCallback;

import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.App;

public class NewsWorker extends Worker {

    public NewsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        EventLog.log2(100020, "NewsWorker called()");

        d0_2 callback = new d0_2(23);
        RoomDataOperation sender = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 16, false, false);
        // This is set before execute so that the operation runs against the current MultiCallback
        // instance.
        sender.database= (MultiCallback) MultiCallback.getInstance().current;
        sender.execute(new ResultObserver(callback), null);

        return Result.success();
    }
}
