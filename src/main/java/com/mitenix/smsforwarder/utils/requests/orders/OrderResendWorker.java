/*
 * Resends stored orders in the background. doWork reads the order list from the preference
 * manager's orders flow and passes each purchase to PurchaseProcessor.sendPurchase, then reports
 * success.
 */
package com.mitenix.smsforwarder.utils.requests.orders;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import java.util.ArrayList;

import app.purchase.PurchaseProcessor;

public class OrderResendWorker extends Worker {

    public OrderResendWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // The orders not yet accepted by the server are kept in the orders store (PREF_ORDERS).
        ArrayList<CustomPurchase> list = (ArrayList<CustomPurchase>) App.instance.prefManager.getOrdersFlow().getValue();
        // An empty list sends nothing and still succeeds. Each purchase is sent with a null second
        // argument.
        for (CustomPurchase purchase : list) {
            PurchaseProcessor.sendPurchase(purchase, null);
        }

        return Result.success();
    }
}
