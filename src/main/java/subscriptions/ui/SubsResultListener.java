/*
 * Connects the subscriptions fragment to two kinds of incoming results. Any fragment result
 * refreshes the views, whatever bundle arrives. As an Rx Consumer, kind 2 takes a list of orders
 * and posts a TaskRunnable to show them. Every other kind treats the value as a Throwable, logs it
 * and posts a UiRunnable.
 */
package subscriptions.ui;

import app.core.TaskRunnable;

import app.rx.observable.UiRunnable;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import io.reactivex.functions.Consumer;

import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import java.util.ArrayList;

public final class SubsResultListener implements FragmentResultListener, Consumer {
    public final FragmentNewSubs fragment;
    public final int kind;

    public SubsResultListener(FragmentNewSubs newSubs, int code) {
        this.kind = code;
        this.fragment = newSubs;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle purchasesResult) {
        FragmentNewSubs fragment = this.fragment;
        fragment.getClass();
        // The value under BUNDLE_KEY_END is read and discarded; any result triggers the refresh.
        purchasesResult.getString("BUNDLE_KEY_END");
        fragment.refreshViews();
    }

    @Override
    public void accept(Object request) {
        switch (this.kind) {
            case 2:
                // Kind 2 expects an ArrayList and other kinds expect a Throwable, so one instance
                // cannot serve both streams.
                ArrayList readyOrders = (ArrayList) request;
                Fragment requireActivity = this.fragment;
                requireActivity.getClass();
                Log.d("APPLOG", "LIST ORDERS FOR SEND SERVER " + readyOrders.size());
                // Switches to the main thread before views are touched; requireActivity throws
                // IllegalStateException if the fragment is detached.
                requireActivity.requireActivity().runOnUiThread(new TaskRunnable(3, requireActivity, readyOrders));
                return;
            default:
                Throwable throwable = (Throwable) request;
                FragmentNewSubs fragmentNewSubs = this.fragment;
                fragmentNewSubs.getClass();
                Log.e("TAG", "Error: " + throwable.getLocalizedMessage());
                fragmentNewSubs.requireActivity().runOnUiThread(new UiRunnable(fragmentNewSubs, 3));
                return;
        }
    }
}
