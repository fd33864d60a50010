/*
 * Forwards one stored message in the background and logs each step. doWork records its start, the
 * internet status and the message id with EventLog. It then passes a non-zero id, with a
 * MessageSender, to the RoomDataOperation that is built from App.instance's data repository when
 * the worker is constructed.
 */
package com.mitenix.smsforwarder.utils.forwards.workers;

import config.RequestConfig;

import app.forwarder.MessageSender;

import app.rx.observable.DataConverters;

import app.sms.filter.RoomDataOperation;

import app.sms.event.TimestampHolder;


import analytics.EventLog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;

public class ForwardTelegramWorker extends Worker {

    public final RoomDataOperation sender= new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 10);

    public ForwardTelegramWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        EventLog.log2(100021, "ForwardTelegramWorker doWork()");
        // This is logged before the id is read, so every run records connectivity even when no id
        // arrives.
        EventLog.log2(100021, "ForwardTelegramWorker internetStatus - " + DataConverters.getInternetStatus(App.instance));

        // The status id is in the input data (AppUtils.enqueueForwardWork).
        long messageId = getInputData().getLong("id", 0L);
        EventLog.log2(100021, "ForwardTelegramWorker message id - " + messageId);
        if (messageId!=0) {
            MessageSender sender = new MessageSender(12);
            TimestampHolder sms = TimestampHolder.of(messageId);
            // this.sender means the field, because the local sender shadows that name.
            this.sender.execute(sender, sms);
        }

        return Result.success();
    }
}
