package com.mitenix.smsforwarder.utils.requests.orders;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;

import java.util.ArrayList;

import purchases.PurchaseProcessor;

public class OrderResendWorker extends Worker {

    public OrderResendWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        ArrayList<CustomPurchase> list = (ArrayList<CustomPurchase>) App.instance.database.purchaseDao().getAll();
        for (CustomPurchase purchase : list) {
            PurchaseProcessor.sendOrder(purchase, null);
        }

        return Result.success();
    }
}
