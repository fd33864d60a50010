/*
 * Forwards one stored message in the background. doWork reads the message id from the work input
 * and passes it, with a MessageSender, to a RoomDataOperation that is built from App.instance's
 * data repository when the worker is constructed.
 */
package com.mitenix.smsforwarder.utils.forwards.workers;

import config.RequestConfig;

import app.forwarder.MessageSender;

import app.sms.filter.RoomDataOperation;

import app.sms.event.TimestampHolder;


import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;

public class ForwardVkontakteWorker extends Worker {

    public final RoomDataOperation sender= new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 10);

    public ForwardVkontakteWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // The status id is in the input data (AppUtils.enqueueForwardWork).
        long messageId = getInputData().getLong("id", 0L);
        // A missing id reads as the getLong default of 0, and then nothing is sent.
        if (messageId!=0) {
            MessageSender sender = new MessageSender(14);
            TimestampHolder sms = TimestampHolder.of(messageId);
            // this.sender means the RoomDataOperation field, because the local sender above
            // shadows that name.
            this.sender.execute(sender, sms);
        }

        return Result.success();
    }
}
