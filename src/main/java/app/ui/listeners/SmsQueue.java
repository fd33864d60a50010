package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import account.AuthCallback;

import api.ApiUtils;

import app.forward.BusyFlag;
import app.forward.ResultObserver;
import app.forward.SmsContext;
import app.forwarder.MessageSender;
import app.session.SessionHandler;
import app.sms.event.RefHolder;
import app.sms.event.SingletonList;
import app.sms.filter.RoomDataOperation;
import app.volley.PrefManager;

import com.google.android.material.snackbar.Snackbar;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.RestorePurchaseDialog;

import config.RequestConfig;

import java.util.Locale;

import model.Message2;
import model.StatusForward;

import orders.OrderCallback;

import records.ReviewDataBuilder;

/**
 * The shared instance (getInstance) hands messages to the forwarding and writes forward statuses
 * back. Instances built with a target answer server requests made for that screen: kind 0 the
 * account token of the forward editor (EditForwardDialogFragment), kind 1 the purchase restore
 * (RestorePurchaseDialog), kind 2 the review comment (ReviewDialogFragment).
 */
public final class SmsQueue implements AuthCallback, OrderCallback {
    private static SmsQueue instance;

    public final Object target;
    public final int kind;

    public SmsQueue(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public static synchronized SmsQueue getInstance() {
        if (instance == null) {
            instance = new SmsQueue(null, -1);
        }
        return instance;
    }

    /**
     * Saves the message (FORWARD_MESSAGES) and, once saved, runs the filters on it; a filter id
     * other than -1 tests that one filter only.
     */
    public void enqueue(Message2 message, int filterTestId) {
        RefHolder holder = new RefHolder();
        holder.target = message;
        SmsContext smsContext = new SmsContext();
        smsContext.sms = message;
        smsContext.slot = filterTestId;
        BusyFlag busy = new BusyFlag();
        busy.busy = true;
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 13)
                .execute(new ResultObserver(0, busy, smsContext), holder);
    }

    /**
     * The forward gets status n (1 = sent) and the time of sending, and its row is saved. A sent
     * forward is counted into the review data, which opens the rate-the-app prompt.
     */
    public void updateStatus(StatusForward status, int n) {
        if (n == 1) {
            PrefManager prefManager = App.instance.prefManager;
            ReviewDataBuilder reviewData = prefManager.getReviewData();
            reviewData.countSuccess++;
            ((SessionHandler) prefManager.prefStore).putStringPref("PREF_REVIEW_DATA", reviewData.toJson().toString());
        }
        status.status = n;
        status.dateSending = System.currentTimeMillis();
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 14, false)
                .execute(new MessageSender(6), SingletonList.singleton(status));
    }

    @Override
    public void onResult(String result) {
        switch (kind) {
            case 0: {
                // The account token signs the user in on the app's site in the browser.
                EditForwardDialogFragment fragment = (EditForwardDialogFragment) target;
                dismissSnackbar();
                String url = ApiUtils.buildUrl("/account/login/app", new StringBuilder())
                        + "?token=" + result + "&language=" + Locale.getDefault().getLanguage();
                if (fragment.isAdded()) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return;
            }
            case 1: {
                // "true" is a restored order; anything else leaves the dialog open to try again.
                RestorePurchaseDialog dialog = (RestorePurchaseDialog) target;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (dialog.binding == null) {
                        return;
                    }
                    ((LinearLayout) dialog.binding.progressLayout).setVisibility(View.GONE);
                    ((LinearLayout) dialog.binding.contentLayout).setVisibility(View.VISIBLE);
                    ((Button) dialog.binding.restoreButton).setEnabled(true);
                    if ("true".equals(result)) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            default:
                // An empty result is a failed request: the dialog only closes.
                new Handler(Looper.getMainLooper()).post(new ReviewToastRunnable(this, result == null || result.isEmpty() ? 0 : 1));
        }
    }

    @Override
    public void onError(String message) {
        EditForwardDialogFragment fragment = (EditForwardDialogFragment) target;
        dismissSnackbar();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    private static void dismissSnackbar() {
        Snackbar snackbar = App.instance.getSnackbar();
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }
}
