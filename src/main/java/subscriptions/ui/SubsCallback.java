/*
 * Passes asynchronous results on to the subscriptions fragment. As an Rx Consumer, it takes a
 * purchase and posts a PurchaseRunnable to the UI thread. As an AuthCallback, kind 1 handles the
 * order request. It parses the reply JSON, stores the server subscription state on the current
 * user and updates the order and subscription views. When no usable order comes back, it falls
 * back to checkPurchases2. Every other kind opens the subscription page in a browser with the
 * received token and, on error, only closes the snackbar.
 */
package subscriptions.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.d0_2;

import api.ApiUtils;
import app.core.TaskRunnable;
import app.filter.MultiCallback;
import app.ui.MainScreenBinding;
import analytics.EventLog;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.Locale;

import model.SubsServerModel;
import model.User;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import account.AuthCallback;

public final class SubsCallback implements Consumer, AuthCallback {
    public final FragmentNewSubs fragment;
    public final int kind;

    public SubsCallback(FragmentNewSubs newSubs, int code) {
        kind = code;
        fragment = newSubs;
    }

    @Override
    public void accept(Object request) {
        // Anything but a CustomPurchase fails the cast with ClassCastException; a null passes
        // through, and PurchaseRunnable treats it as nothing to send.
        CustomPurchase purchase = (CustomPurchase) request;
        // runOnUiThread runs the runnable at once if already on the main thread, and otherwise
        // queues it there, so view changes stay on the main thread.
        fragment.requireActivity().runOnUiThread(new PurchaseRunnable(this, purchase, 0));
    }

    @Override
    public void onResult(String info) {
        // Kind 1 is the order reply; every other value takes the page-opening branch listed first.
        switch (kind) {
            default:
                Log.d("APPLOG", "AuthorizationRequests.openSubs()");
                // The page is on the app's server, so it follows the PREF_URL_API setting.
                String loginUrl = ApiUtils.buildUrl("/account/login/app", new StringBuilder());
                // Token and language are appended without URL encoding, so they must already be
                // safe in a query. For example, token abc with language en gives
                // ?token=abc&language=en&type=subscriptions.
                String uri = loginUrl + "?token=" + info + "&language=" + Locale.getDefault().getLanguage() + "&type=subscriptions";
                Log.d("APPLOG", "url " + loginUrl);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                FragmentNewSubs dVar = this.fragment;
                dVar.startActivity(intent);
                Snackbar snackbar = dVar.snackbar;
                // Once the page has been launched, a snackbar that is still showing is closed.
                if (snackbar != null && snackbar.isShown()) {
                    dVar.snackbar.dismiss();
                    return;
                }
                return;
            case 1:
                FragmentNewSubs dVar2 = this.fragment;
                // The loading spinner is hidden first, whatever the reply contains.
                dVar2.binding.progressLoading.setVisibility(8);
                Log.e("APPLOG", "AuthorizationRequests.getOrder() success: " + info);
                JSONObject jSONObject = new JSONObject();
                try {
                    // A reply that cannot be parsed leaves the empty object. That object fails the
                    // status check below, so the flow falls back to checkPurchases2.
                    jSONObject = new JSONObject(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                App.instance.prefManager.getClass();
                FragmentNewSubs.setVisible(dVar2.binding.layoutOrder, true);
                FragmentNewSubs.setVisible(dVar2.binding.layoutSubscriptions, true);
                dVar2.binding.layoutLoading.setVisibility(8);
                dVar2.binding.layoutError.setVisibility(8);
                // An order is used only when status is true and order is an object. For example,
                // status false or a missing order goes to checkPurchases2.
                if (jSONObject.optBoolean("status", false) && jSONObject.optJSONObject("order") != null) {
                    try {
                        JSONObject jSONObject2 = jSONObject.getJSONObject("order");
                        EventLog.log2(10001, "AuthorizationRequests.getOrder() jsonObject: " + jSONObject2.toString());
                        SubsServerModel generateViolation = new SubsServerModel();
                        // active counts only when it equals 1. Missing fields default to inactive,
                        // a date at the epoch, status -1 and type 0.
                        generateViolation.active = jSONObject2.optInt("active", 0) == 1;
                        // expired_at goes straight into Date, so it is read as milliseconds since
                        // the epoch.
                        generateViolation.expiredAt = new Date(jSONObject2.optLong("expired_at", 0));
                        generateViolation.status = jSONObject2.optInt("status", -1);
                        generateViolation.type = jSONObject2.optInt("type", 0);
                        MultiCallback bindingCommandMonetization = dVar2.bindingHolder;
                        Object[] objArr = new Object[2];
                        // count and limit are required. If either is missing, getInt throws
                        // JSONException and the flow drops to checkPurchases2 after the layouts
                        // have already been made visible, but before the count label is shown.
                        objArr[0] = Integer.valueOf(jSONObject2.getInt("count"));
                        objArr[1] = Integer.valueOf(jSONObject2.getInt("limit"));
                        Context context = dVar2.requireContext();
                        MainScreenBinding screenBinding = (MainScreenBinding) bindingCommandMonetization.payload;
                        screenBinding.labelOne.setVisibility(0);
                        // The string resource is formatted with count first and limit second; for
                        // example, count 3 and limit 10 fill its two placeholders in that order.
                        screenBinding.labelOne.setText(context.getString(R.string.count_subscription, objArr));
                        // With a current user, the parsed model replaces the user's own model,
                        // billing is marked subscribed, and the user is stored back. Without a
                        // current user, the order is still shown.
                        if (App.instance.getCurrentUser() != null) {
                            User userModel = App.instance.getCurrentUser();
                            userModel.subsServerModel = generateViolation;
                            App.instance.getBilling().setSubscribed(true);
                            App.instance.setUser(userModel);
                        }
                        dVar2.showOrder2(generateViolation);
                    } catch (JSONException unused2) {
                        FragmentNewSubs.checkPurchases2(dVar2);
                    }
                } else {
                    FragmentNewSubs.checkPurchases2(dVar2);
                }
                // Type above 1 hides the price row. Type 0 or 1, or no stored model, leaves the
                // row as it was.
                if (App.instance.getCurrentUser().subsServerModel != null && App.instance.getCurrentUser().subsServerModel.type > 1) {
                    MultiCallback bindingCommandMonetization2 = dVar2.bindingHolder;
                    bindingCommandMonetization2.getClass();
                    Log.d("APPLOG", "ViewsVisibleUtil hidePrices()");
                    ((MainScreenBinding) bindingCommandMonetization2.payload).rowTen.setVisibility(8);
                    return;
                }
                return;
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Kind 1 handles order failures; every other kind only closes an open snackbar.
        switch (kind) {
            default:
                FragmentNewSubs dVar = this.fragment;
                Snackbar snackbar = dVar.snackbar;
                if (snackbar != null && snackbar.isShown()) {
                    dVar.snackbar.dismiss();
                    return;
                }
                return;
            case 1:
                Fragment dVar2 = this.fragment;
                // The UI update is posted only while the fragment is attached. requireActivity can
                // still throw IllegalStateException, which is recorded instead of rethrown.
                if (dVar2.isAdded()) {
                    try {
                        dVar2.requireActivity().runOnUiThread(new TaskRunnable(4, this, errorMessage));
                    } catch (IllegalStateException e) {
                        d0_2.Companion.recordException(e);
                    }
                }
                // The failure is reported whether or not the fragment is attached. The message is
                // set as a custom key before the exception is recorded, so the key goes with that
                // report.
                Exception exc = new Exception("GetOrder purchase error");
                App application = App.instance;
                ApiUtils.setCustomKey(application, "error message", errorMessage);
                App eventLog = App.instance;
                ApiUtils.recordException(eventLog, exc);
                return;
        }
    }
}
