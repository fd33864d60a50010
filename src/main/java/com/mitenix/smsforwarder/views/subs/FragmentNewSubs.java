/*
 * Drives the subscription screen. onCreateView inflates the main_screen layout and checks every
 * required child view, then builds one MainScreenBinding that is stored both in binding and as the
 * payload of bindingHolder, so the two fields always reach the same views. onViewCreated hides the
 * plan rows, wires the buttons, subscribes to the billing state and purchase Singles into the
 * shared CompositeDisposable, and attaches a drawer listener. On every resume, refreshViews either
 * shows the signed-out rows or calls loadOrder, which posts an order request whose listeners wrap
 * a SubsCallback; showOrder2 turns a server subscription model into status text and row
 * visibility, and checkPurchases2 clears the cached model and may start a background restore
 * check. onDestroyView nulls both binding fields, disposes the subscriptions and detaches the
 * pending task and drawer listener, so every method that touches views must run between
 * onViewCreated and onDestroyView.
 */
package com.mitenix.smsforwarder.views.subs;

import app.util.AppUtils;

import adapters.SourceAdapter;

import analytics.EventLog;

import api.ApiUtils;

import app.auth.callback.AuthItemClickListener;

import utils.DeviceUtils;

import app.filter.MultiCallback;
import app.filter.ViewFinder;

import app.ui.main.BaseActivity;
import app.ui.main.BaseNavFragment;

import app.filter.listeners.MenuHandler;

import model.SubsServerModel;

import orders.GetOrderListener;

import app.email.JsonRequest;

import app.sms.result.CallbackHandler;

import app.sms.DispatchTask;

import subscriptions.ui.DrawerListener;
import subscriptions.ui.ReactiveHolder;
import subscriptions.ui.SubsCallback;
import subscriptions.ui.SubsClickListener;
import subscriptions.ui.SubsResultListener;

import app.ui.MainScreenBinding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import holders.Tuple4;
import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view access in this class goes through either binding or bindingHolder.payload, which hold
 * the same MainScreenBinding instance; methods read whichever is at hand, sometimes both in one
 * method, so any code that replaces one of them must replace the other in the same step, or the
 * two paths would start reading different view trees.
 */
public class FragmentNewSubs extends BaseNavFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView. Methods such as refreshViews, showOrder2
     * and the click wiring in onViewCreated dereference it without a null check, so they are only
     * valid while the fragment has a view; a call between onDestroyView and the next onCreateView
     * ends in a NullPointerException.
     */
    public MainScreenBinding binding;
    /**
     * Wraps the same MainScreenBinding as its payload, and is the object whose showStatus updates
     * the status area. Every cast of payload to MainScreenBinding assumes onCreateView has stored
     * the binding there. It is nulled together with binding in onDestroyView, so the same lifetime
     * rule applies to both fields.
     */
    public MultiCallback bindingHolder;
    /**
     * Starts false for each new fragment instance and is set true by every call to checkCountry2;
     * no method in this class sets it back to false, so once any path reaches checkCountry2 it
     * stays true for the rest of this instance's life, across view recreation as well.
     */
    public boolean countryChecked = false;
    /**
     * Holds the most recent indefinite snackbar built by openSubsRussian2; each call overwrites
     * the reference with a new snackbar. No method in this class dismisses it, so this field is
     * the handle through which other code can hide the spinner snackbar once the token request has
     * reported back.
     */
    public Snackbar snackbar;
    /**
     * Created with the no-argument Handler constructor, which binds it to the Looper of the thread
     * that constructs the fragment. onDestroyView removes pendingRunnable from it and then sets
     * the field to null; the null check there means the removal block only ever runs once for this
     * instance.
     */
    public Handler handler = new Handler();
    /**
     * Final, so any post of it to handler and the removeCallbacks call in onDestroyView refer to
     * the same object; removeCallbacks matches queued posts by that Runnable reference, so a
     * freshly built DispatchTask passed to removeCallbacks would leave an earlier queued post in
     * place.
     */
    public final DispatchTask pendingRunnable = new DispatchTask(this, 2);
    /**
     * Created in onViewCreated rather than at construction, so it is null until the first view is
     * set up. Both billing subscriptions and the restore check in checkPurchases2 add to it;
     * onDestroyView calls clear, which disposes everything added so far while leaving the group
     * able to accept later adds.
     */
    public CompositeDisposable disposables;
    /**
     * One final instance is added to the host activity's drawer in onViewCreated and removed in
     * onDestroyView. DrawerLayout removes a listener by the object passed in, so both calls must
     * use this same field; a new DrawerListener built at removal time would leave the attached one
     * in place.
     */
    public final DrawerListener drawerListener = new DrawerListener(this);

    /**
     * Maps false to GONE rather than INVISIBLE, so a hidden view gives up its layout space and the
     * views after it close the gap; true maps to VISIBLE. A null view throws a
     * NullPointerException. showOrder2 uses it to reveal rowFifteen at the start of rendering a
     * model.
     */
    public static void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an indefinite snackbar with a white spinner placed before its message, stores it in
     * the snackbar field, and then calls AppUtils.requestAccountToken with a SubsCallback built
     * from this fragment and 2. requireView throws IllegalStateException when the fragment has no
     * view, so this must run between onCreateView and onDestroyView. Nothing in this method hides
     * the snackbar afterwards; because it is LENGTH_INDEFINITE it stays on screen until some other
     * code dismisses it through the field.
     */
    public final void openSubsRussian2() {
        EventLog.log2(100020, "openSubsRussian()");
        // getString resolves lbl167 through the fragment's resources, which also needs the
        // fragment to be attached; the snackbar is anchored to this fragment's root view, so
        // Snackbar finds a suitable parent by walking up from it.
        snackbar = Snackbar.make(requireView(), getString(R.string.lbl167), Snackbar.LENGTH_INDEFINITE);
        // The cast relies on the Material library's snackbar root being a SnackbarLayout; the
        // layout is used only to locate the library's own message text view, whose parent receives
        // the spinner.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // A new indeterminate ProgressBar is built on every call, so each snackbar carries its own
        // spinner and repeated calls never move one spinner between snackbars.
        ProgressBar progressBar = new ProgressBar(getContext());
        // 50 by 50 are raw pixels, because LayoutParams sizes are in pixels, so the spinner's
        // physical size changes with screen density: at a density of 2.0 it is 25 dp square, at
        // 3.0 about 17 dp. The declared type is MarginLayoutParams so setMarginEnd can be called,
        // while the object itself is a LinearLayout.LayoutParams that a LinearLayout parent
        // accepts as is.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(50, 50);
        // 30 pixels of end margin separate the spinner from the message that follows it; in a
        // right-to-left layout the end side is the left, so the gap still faces the text.
        params.setMarginEnd(30);
        progressBar.setLayoutParams(params);
        // SRC_IN keeps the spinner drawable's shape and replaces its color with white, so it shows
        // up against the snackbar background instead of using the theme's default tint.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // The id comes from the Material library's resources, not the app's R class, because the
        // message text view belongs to the library's snackbar layout.
        TextView textView = snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        // The spinner is added to the text view's parent rather than to snackbarLayout itself, so
        // it sits in the same container as the message instead of being stacked elsewhere in the
        // snackbar.
        ViewGroup parent = (ViewGroup) textView.getParent();
        // When the text view has no parent, the spinner is never attached and the snackbar shows
        // only the message.
        if (parent != null) {
            // Only a LinearLayout parent is switched to a horizontal, vertically centered
            // arrangement; any other ViewGroup still receives the spinner at index 0 but keeps its
            // own arrangement.
            if (parent instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) parent;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
            // Index 0 puts the spinner ahead of the message text, at the start edge of the row.
            parent.addView(progressBar, 0);
        }

        // The snackbar is shown before requestAccountToken is called, so it is already on screen
        // when that call begins.
        snackbar.show();

        // The SubsCallback receives this fragment and 2. openSubsRussian2 does nothing after this
        // call, so any follow-up, including dismissing the snackbar, has to come from that
        // callback or from other code holding the fragment.
        AppUtils.requestAccountToken(new SubsCallback(FragmentNewSubs.this, 2));

    }

    /**
     * Static and given the fragment explicitly; it reads fragment.bindingHolder and
     * fragment.disposables, so the fragment must be past onViewCreated, where disposables is
     * created, and before onDestroyView, where bindingHolder is nulled. It drops the cached server
     * model, clears the status, switches to the price rows, and starts a restore check only when
     * the current purchase has no orderId. The pending-restore flag is cleared and checkCountry2
     * runs on both paths, whether or not the check was started.
     */
    public static void checkPurchases2(FragmentNewSubs fragment) {
        // Clearing subsServerModel drops the model from an earlier order lookup, so code that
        // reads it later sees null until a new one is stored. With no signed-in user there is
        // nothing to clear and this step is skipped.
        if (App.instance.getCurrentUser() != null) {
            App.instance.getCurrentUser().subsServerModel = null;
        }
        // showStatus gets no date and no text here, the same call showOrder2 makes for a type it
        // does not handle.
        fragment.bindingHolder.showStatus(null, null);
        MultiCallback holder = fragment.bindingHolder;
        // This log line and the four visibility changes around it are the same block that
        // showOrder2 runs for type 1: rowTen and rowEleven shown, rowEight and rowSixteen hidden.
        // A change to which rows show prices has to be made in both places to keep them
        // consistent.
        Log.d("APPLOG", "ViewsVisibleUtil showPrices()");
        ((MainScreenBinding) holder.payload).rowTen.setVisibility(View.VISIBLE);
        // holder and fragment.bindingHolder are the same object, so priceBinding is the same
        // MainScreenBinding whose rowTen was just shown.
        MainScreenBinding priceBinding = (MainScreenBinding) fragment.bindingHolder.payload;
        priceBinding.rowEight.setVisibility(View.GONE);
        priceBinding.rowSixteen.setVisibility(View.GONE);
        priceBinding.rowEleven.setVisibility(View.VISIBLE);
        // blockingGet subscribes to the purchase Single and blocks the calling thread until it
        // emits; an error from the Single is rethrown here as a runtime exception and ends the
        // method before the flag and checkCountry2 steps. The cast assumes the Single emits a
        // CustomPurchase. A null orderId is the only case that starts the restore check; a
        // purchase with any orderId goes straight to the shared steps below.
        if (((CustomPurchase) App.instance.getBilling().purchaseSource().blockingGet()).orderId == null) {
            EventLog.log2(100020, "JOPA: startCheckRestore()");
            // This one instance subscribes to the chain and is added to the group at the end.
            // Using two different instances would leave the group holding an observer that is not
            // part of the chain.
            ReactiveHolder restoreObserver = new ReactiveHolder(0);
            CompositeDisposable group = fragment.disposables;
            EventLog.log2(10001, "JOPA: checkPurchases() called");
            // This listener, built with this fragment and 0, is what the SourceAdapter chain
            // reports to; it is a separate object from the SubsResultListener instances built in
            // onViewCreated with 1, 2 and 3.
            SubsResultListener restoreListener = new SubsResultListener(fragment, 0);
            // A new SourceAdapter, given the listener and 26, is built on every call, so calling
            // checkPurchases2 twice while orderId stays null starts two independent checks, both
            // held in the group until it is cleared.
            SourceAdapter source = new SourceAdapter(restoreListener, 26);
            // subscribe on the io scheduler, deliver results on the main thread
            source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(restoreObserver);
            // Added after subscribing. Clearing the group in onDestroyView then
            // reaches this check along with the stream observers.
            group.add(restoreObserver);
        }
        // Runs right after the check has been started, not after it finishes, because subscribing
        // with subscribeOn returns without waiting for the io work; when orderId is set, it runs
        // without any check having been started.
        App.instance.getBilling().setRestorePending(false);
        // checkCountry2 hides rows one to three and the email input and shows rowFour, on every
        // path that reaches the end of this method.
        fragment.checkCountry2();
    }

    /**
     * Runs after onDestroyView for the fragment's last view, so view cleanup is not repeated here.
     * The value returned by getBilling is not used.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        App.instance.getBilling();
    }

    /**
     * Inflates main_screen without attaching it to container and then looks up every required
     * child in a fixed order. Before each lookup, i is set to the id about to be looked up, so
     * when any lookup returns null the nesting unwinds with i naming that view and the method
     * throws using its resource name. Only when all lookups succeed is a MainScreenBinding built,
     * stored in both binding fields and returned; a partly found layout is never stored.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so inflate returns the layout's own root, which is later cast to
        // ScrollView; with true it would return container instead and the cast would fail. The
        // fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.main_screen, container, false);

        // i starts at the first id checked, so even a failed first lookup leaves a real id for
        // getResourceName.
        int i = R.id.barrier4;
        // The three barriers are only required to exist; their references are neither kept nor
        // passed into the binding.
        if (((Barrier) ViewFinder.findChildViewById(R.id.barrier4, rootView)) != null) {
            i = R.id.barrier5;
            if (((Barrier) ViewFinder.findChildViewById(R.id.barrier5, rootView)) != null) {
                i = R.id.barrier6;
                if (((Barrier) ViewFinder.findChildViewById(R.id.barrier6, rootView)) != null) {
                    // The four numbered buttons are found in the order fourth, second, third,
                    // first and passed as b1 to b4 in that order, not in numeric order;
                    // MainScreenBinding's constructor parameters must follow the same order, or
                    // fourthButton and firstButton would swap listeners in onViewCreated.
                    i = R.id.fourthButton;
                    Button b1 = (Button) ViewFinder.findChildViewById(R.id.fourthButton, rootView);
                    if (b1 != null) {
                        i = R.id.secondButton;
                        Button b2 = (Button) ViewFinder.findChildViewById(R.id.secondButton, rootView);
                        if (b2 != null) {
                            i = R.id.thirdButton;
                            Button b3 = (Button) ViewFinder.findChildViewById(R.id.thirdButton, rootView);
                            if (b3 != null) {
                                i = R.id.firstButton;
                                Button b4 = (Button) ViewFinder.findChildViewById(R.id.firstButton, rootView);
                                if (b4 != null) {
                                    // cardOne, cardTwelve, cardNine and cardEight are kept for the
                                    // binding, while cardThree, cardTwo, cardEleven and cardTen
                                    // are only required to be present.
                                    i = R.id.cardOne;
                                    LinearLayout cardOne = (LinearLayout) ViewFinder.findChildViewById(R.id.cardOne, rootView);
                                    if (cardOne != null) {
                                        i = R.id.cardThree;
                                        if (((LinearLayout) ViewFinder.findChildViewById(R.id.cardThree, rootView)) != null) {
                                            i = R.id.cardTwo;
                                            if (((LinearLayout) ViewFinder.findChildViewById(R.id.cardTwo, rootView)) != null) {
                                                i = R.id.cardTwelve;
                                                LinearLayout cardTwelve = (LinearLayout) ViewFinder.findChildViewById(R.id.cardTwelve, rootView);
                                                if (cardTwelve != null) {
                                                    i = R.id.cardEleven;
                                                    if (((LinearLayout) ViewFinder.findChildViewById(R.id.cardEleven, rootView)) != null) {
                                                        i = R.id.cardTen;
                                                        if (((LinearLayout) ViewFinder.findChildViewById(R.id.cardTen, rootView)) != null) {
                                                            i = R.id.cardNine;
                                                            LinearLayout cardNine = (LinearLayout) ViewFinder.findChildViewById(R.id.cardNine, rootView);
                                                            if (cardNine != null) {
                                                                i = R.id.cardEight;
                                                                LinearLayout cardEight = (LinearLayout) ViewFinder.findChildViewById(R.id.cardEight, rootView);
                                                                if (cardEight != null) {
                                                                    // actionTwo to actionTen are looked up in numeric
                                                                    // order and actionOne comes last, so b5 to b13 are
                                                                    // actionTwo through actionTen and b14 is actionOne.
                                                                    // onViewCreated attaches a click listener to each of
                                                                    // these buttons.
                                                                    i = R.id.actionTwo;
                                                                    Button b5 = (Button) ViewFinder.findChildViewById(R.id.actionTwo, rootView);
                                                                    if (b5 != null) {
                                                                        i = R.id.actionThree;
                                                                        Button b6 = (Button) ViewFinder.findChildViewById(R.id.actionThree, rootView);
                                                                        if (b6 != null) {
                                                                            i = R.id.actionFour;
                                                                            Button b7 = (Button) ViewFinder.findChildViewById(R.id.actionFour, rootView);
                                                                            if (b7 != null) {
                                                                                i = R.id.actionFive;
                                                                                Button b8 = (Button) ViewFinder.findChildViewById(R.id.actionFive, rootView);
                                                                                if (b8 != null) {
                                                                                    i = R.id.actionSix;
                                                                                    Button b9 = (Button) ViewFinder.findChildViewById(R.id.actionSix, rootView);
                                                                                    if (b9 != null) {
                                                                                        i = R.id.actionSeven;
                                                                                        Button b10 = (Button) ViewFinder.findChildViewById(R.id.actionSeven, rootView);
                                                                                        if (b10 != null) {
                                                                                            i = R.id.actionEight;
                                                                                            Button b11 = (Button) ViewFinder.findChildViewById(R.id.actionEight, rootView);
                                                                                            if (b11 != null) {
                                                                                                i = R.id.actionNine;
                                                                                                Button b12 = (Button) ViewFinder.findChildViewById(R.id.actionNine, rootView);
                                                                                                if (b12 != null) {
                                                                                                    i = R.id.actionTen;
                                                                                                    Button b13 = (Button) ViewFinder.findChildViewById(R.id.actionTen, rootView);
                                                                                                    if (b13 != null) {
                                                                                                        i = R.id.actionOne;
                                                                                                        Button b14 = (Button) ViewFinder.findChildViewById(R.id.actionOne, rootView);
                                                                                                        if (b14 != null) {
                                                                                                            // submitButton is cast to MaterialButton rather than
                                                                                                            // Button; a plain Button with this id in the layout
                                                                                                            // would make the cast throw ClassCastException,
                                                                                                            // which the null checks around it do not handle.
                                                                                                            i = R.id.submitButton;
                                                                                                            MaterialButton b15 = (MaterialButton) ViewFinder.findChildViewById(R.id.submitButton, rootView);
                                                                                                            if (b15 != null) {
                                                                                                                // Seven progress indicators are kept in the lookup
                                                                                                                // order four, two, one, three, eight, five, six as
                                                                                                                // p1 to p7; progressBarSeven is looked up much later
                                                                                                                // and is only checked, not passed to the binding.
                                                                                                                i = R.id.progressBarFour;
                                                                                                                CircularProgressIndicator p1 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarFour, rootView);
                                                                                                                if (p1 != null) {
                                                                                                                    i = R.id.progressBarTwo;
                                                                                                                    CircularProgressIndicator p2 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarTwo, rootView);
                                                                                                                    if (p2 != null) {
                                                                                                                        i = R.id.progressBarOne;
                                                                                                                        CircularProgressIndicator p3 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarOne, rootView);
                                                                                                                        if (p3 != null) {
                                                                                                                            i = R.id.progressBarThree;
                                                                                                                            CircularProgressIndicator p4 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarThree, rootView);
                                                                                                                            if (p4 != null) {
                                                                                                                                i = R.id.progressBarEight;
                                                                                                                                CircularProgressIndicator p5 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarEight, rootView);
                                                                                                                                if (p5 != null) {
                                                                                                                                    i = R.id.progressBarFive;
                                                                                                                                    CircularProgressIndicator p6 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarFive, rootView);
                                                                                                                                    if (p6 != null) {
                                                                                                                                        i = R.id.progressBarSix;
                                                                                                                                        CircularProgressIndicator p7 = (CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarSix, rootView);
                                                                                                                                        if (p7 != null) {
                                                                                                                                            // The three guidelines, like the barriers, only have
                                                                                                                                            // to exist; no reference to them is kept.
                                                                                                                                            i = R.id.guideline;
                                                                                                                                            if (((Guideline) ViewFinder.findChildViewById(R.id.guideline, rootView)) != null) {
                                                                                                                                                i = R.id.guideline3;
                                                                                                                                                if (((Guideline) ViewFinder.findChildViewById(R.id.guideline3, rootView)) != null) {
                                                                                                                                                    i = R.id.guideline4;
                                                                                                                                                    if (((Guideline) ViewFinder.findChildViewById(R.id.guideline4, rootView)) != null) {
                                                                                                                                                        // Of the linear rows five to fourteen, rows six,
                                                                                                                                                        // eight and fourteen are only checked here, while
                                                                                                                                                        // five, seven, nine, ten, eleven, twelve and
                                                                                                                                                        // thirteen are kept for the constructor.
                                                                                                                                                        // refreshViews and loadOrder still change rowSix,
                                                                                                                                                        // rowEight and rowFourteen through the binding,
                                                                                                                                                        // which exposes them as fields.
                                                                                                                                                        i = R.id.rowFive;
                                                                                                                                                        LinearLayout rowFive = (LinearLayout) ViewFinder.findChildViewById(R.id.rowFive, rootView);
                                                                                                                                                        if (rowFive != null) {
                                                                                                                                                            i = R.id.rowSix;
                                                                                                                                                            if (((LinearLayout) ViewFinder.findChildViewById(R.id.rowSix, rootView)) != null) {
                                                                                                                                                                i = R.id.rowSeven;
                                                                                                                                                                LinearLayout rowSeven = (LinearLayout) ViewFinder.findChildViewById(R.id.rowSeven, rootView);
                                                                                                                                                                if (rowSeven != null) {
                                                                                                                                                                    i = R.id.rowEight;
                                                                                                                                                                    if (((LinearLayout) ViewFinder.findChildViewById(R.id.rowEight, rootView)) != null) {
                                                                                                                                                                        i = R.id.rowNine;
                                                                                                                                                                        LinearLayout rowNine = (LinearLayout) ViewFinder.findChildViewById(R.id.rowNine, rootView);
                                                                                                                                                                        if (rowNine != null) {
                                                                                                                                                                            i = R.id.rowTen;
                                                                                                                                                                            LinearLayout rowTen = (LinearLayout) ViewFinder.findChildViewById(R.id.rowTen, rootView);
                                                                                                                                                                            if (rowTen != null) {
                                                                                                                                                                                i = R.id.rowEleven;
                                                                                                                                                                                LinearLayout rowEleven = (LinearLayout) ViewFinder.findChildViewById(R.id.rowEleven, rootView);
                                                                                                                                                                                if (rowEleven != null) {
                                                                                                                                                                                    i = R.id.rowTwelve;
                                                                                                                                                                                    LinearLayout rowTwelve = (LinearLayout) ViewFinder.findChildViewById(R.id.rowTwelve, rootView);
                                                                                                                                                                                    if (rowTwelve != null) {
                                                                                                                                                                                        i = R.id.rowThirteen;
                                                                                                                                                                                        LinearLayout rowThirteen = (LinearLayout) ViewFinder.findChildViewById(R.id.rowThirteen, rootView);
                                                                                                                                                                                        if (rowThirteen != null) {
                                                                                                                                                                                            i = R.id.rowFourteen;
                                                                                                                                                                                            if (((LinearLayout) ViewFinder.findChildViewById(R.id.rowFourteen, rootView)) != null) {
                                                                                                                                                                                                // panelOne is only checked; panelTwo to panelFive
                                                                                                                                                                                                // are kept and passed to the binding.
                                                                                                                                                                                                i = R.id.panelOne;
                                                                                                                                                                                                if (((LinearLayout) ViewFinder.findChildViewById(R.id.panelOne, rootView)) != null) {
                                                                                                                                                                                                    i = R.id.panelTwo;
                                                                                                                                                                                                    LinearLayout panelTwo = (LinearLayout) ViewFinder.findChildViewById(R.id.panelTwo, rootView);
                                                                                                                                                                                                    if (panelTwo != null) {
                                                                                                                                                                                                        i = R.id.panelThree;
                                                                                                                                                                                                        LinearLayout panelThree = (LinearLayout) ViewFinder.findChildViewById(R.id.panelThree, rootView);
                                                                                                                                                                                                        if (panelThree != null) {
                                                                                                                                                                                                            i = R.id.panelFour;
                                                                                                                                                                                                            LinearLayout panelFour = (LinearLayout) ViewFinder.findChildViewById(R.id.panelFour, rootView);
                                                                                                                                                                                                            if (panelFour != null) {
                                                                                                                                                                                                                i = R.id.panelFive;
                                                                                                                                                                                                                LinearLayout panelFive = (LinearLayout) ViewFinder.findChildViewById(R.id.panelFive, rootView);
                                                                                                                                                                                                                if (panelFive != null) {
                                                                                                                                                                                                                    // rowOne to rowFour are ConstraintLayouts, unlike
                                                                                                                                                                                                                    // the numbered linear rows, so a layout change of
                                                                                                                                                                                                                    // their type must be matched by these casts;
                                                                                                                                                                                                                    // checkCountry2 hides the first three and shows
                                                                                                                                                                                                                    // rowFour.
                                                                                                                                                                                                                    i = R.id.rowOne;
                                                                                                                                                                                                                    ConstraintLayout rowOne = (ConstraintLayout) ViewFinder.findChildViewById(R.id.rowOne, rootView);
                                                                                                                                                                                                                    if (rowOne != null) {
                                                                                                                                                                                                                        i = R.id.rowTwo;
                                                                                                                                                                                                                        ConstraintLayout rowTwo = (ConstraintLayout) ViewFinder.findChildViewById(R.id.rowTwo, rootView);
                                                                                                                                                                                                                        if (rowTwo != null) {
                                                                                                                                                                                                                            i = R.id.rowThree;
                                                                                                                                                                                                                            ConstraintLayout rowThree = (ConstraintLayout) ViewFinder.findChildViewById(R.id.rowThree, rootView);
                                                                                                                                                                                                                            if (rowThree != null) {
                                                                                                                                                                                                                                i = R.id.rowFour;
                                                                                                                                                                                                                                ConstraintLayout rowFour = (ConstraintLayout) ViewFinder.findChildViewById(R.id.rowFour, rootView);
                                                                                                                                                                                                                                if (rowFour != null) {
                                                                                                                                                                                                                                    // rowFifteen is the row that showOrder2 reveals
                                                                                                                                                                                                                                    // through setVisible and that refreshViews and
                                                                                                                                                                                                                                    // loadOrder hide.
                                                                                                                                                                                                                                    i = R.id.rowFifteen;
                                                                                                                                                                                                                                    LinearLayout rowFifteen = (LinearLayout) ViewFinder.findChildViewById(R.id.rowFifteen, rootView);
                                                                                                                                                                                                                                    if (rowFifteen != null) {
                                                                                                                                                                                                                                        // progressBarSeven is looked up here, after
                                                                                                                                                                                                                                        // rowFifteen, rather than with the other progress
                                                                                                                                                                                                                                        // indicators, so its absence is only reported once
                                                                                                                                                                                                                                        // every view before it has been found.
                                                                                                                                                                                                                                        i = R.id.progressBarSeven;
                                                                                                                                                                                                                                        if (((CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressBarSeven, rootView)) != null) {
                                                                                                                                                                                                                                            // The text input layout and its
                                                                                                                                                                                                                                            // MaterialAutoCompleteTextView are both kept;
                                                                                                                                                                                                                                            // onViewCreated attaches an item-click listener to
                                                                                                                                                                                                                                            // the latter through binding.cityInput.
                                                                                                                                                                                                                                            i = R.id.textInputLayout;
                                                                                                                                                                                                                                            TextInputLayout ti1 = (TextInputLayout) ViewFinder.findChildViewById(R.id.textInputLayout, rootView);
                                                                                                                                                                                                                                            if (ti1 != null) {
                                                                                                                                                                                                                                                i = R.id.city_input;
                                                                                                                                                                                                                                                MaterialAutoCompleteTextView mac = (MaterialAutoCompleteTextView) ViewFinder.findChildViewById(R.id.city_input, rootView);
                                                                                                                                                                                                                                                if (mac != null) {
                                                                                                                                                                                                                                                    // Of the label views, only labelFreeBody_2,
                                                                                                                                                                                                                                                    // labelFreeTitle_2, labelSub, labelTitle and status
                                                                                                                                                                                                                                                    // are kept, as l1 to l5; loadOrder hides labelOne
                                                                                                                                                                                                                                                    // through the binding even though its lookup here
                                                                                                                                                                                                                                                    // only checks presence.
                                                                                                                                                                                                                                                    i = R.id.labelAdditional;
                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.labelAdditional, rootView)) != null) {
                                                                                                                                                                                                                                                        i = R.id.labelDays;
                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.labelDays, rootView)) != null) {
                                                                                                                                                                                                                                                            i = R.id.labelEmailBody;
                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.labelEmailBody, rootView)) != null) {
                                                                                                                                                                                                                                                                i = R.id.labelEmailTitle;
                                                                                                                                                                                                                                                                if (((TextView) ViewFinder.findChildViewById(R.id.labelEmailTitle, rootView)) != null) {
                                                                                                                                                                                                                                                                    i = R.id.labelFreeBody_1;
                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.labelFreeBody_1, rootView)) != null) {
                                                                                                                                                                                                                                                                        i = R.id.labelFreeBody_2;
                                                                                                                                                                                                                                                                        TextView l1 = (TextView) ViewFinder.findChildViewById(R.id.labelFreeBody_2, rootView);
                                                                                                                                                                                                                                                                        if (l1 != null) {
                                                                                                                                                                                                                                                                            i = R.id.labelFreeTitle_2;
                                                                                                                                                                                                                                                                            TextView l2 = (TextView) ViewFinder.findChildViewById(R.id.labelFreeTitle_2, rootView);
                                                                                                                                                                                                                                                                            if (l2 != null) {
                                                                                                                                                                                                                                                                                i = R.id.labelHowTo;
                                                                                                                                                                                                                                                                                if (((TextView) ViewFinder.findChildViewById(R.id.labelHowTo, rootView)) != null) {
                                                                                                                                                                                                                                                                                    i = R.id.labelNotice;
                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.labelNotice, rootView)) != null) {
                                                                                                                                                                                                                                                                                        i = R.id.labelOne;
                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.labelOne, rootView)) != null) {
                                                                                                                                                                                                                                                                                            i = R.id.labelSub;
                                                                                                                                                                                                                                                                                            TextView l3 = (TextView) ViewFinder.findChildViewById(R.id.labelSub, rootView);
                                                                                                                                                                                                                                                                                            if (l3 != null) {
                                                                                                                                                                                                                                                                                                i = R.id.labelThree;
                                                                                                                                                                                                                                                                                                if (((TextView) ViewFinder.findChildViewById(R.id.labelThree, rootView)) != null) {
                                                                                                                                                                                                                                                                                                    i = R.id.labelFreeTitle_1;
                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.labelFreeTitle_1, rootView)) != null) {
                                                                                                                                                                                                                                                                                                        i = R.id.labelTitle;
                                                                                                                                                                                                                                                                                                        TextView l4 = (TextView) ViewFinder.findChildViewById(R.id.labelTitle, rootView);
                                                                                                                                                                                                                                                                                                        if (l4 != null) {
                                                                                                                                                                                                                                                                                                            i = R.id.labelTwo;
                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.labelTwo, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                // status is the last kept label and is passed as l5
                                                                                                                                                                                                                                                                                                                // to the constructor.
                                                                                                                                                                                                                                                                                                                i = R.id.status;
                                                                                                                                                                                                                                                                                                                TextView l5 = (TextView) ViewFinder.findChildViewById(R.id.status, rootView);
                                                                                                                                                                                                                                                                                                                if (l5 != null) {
                                                                                                                                                                                                                                                                                                                    // Among the textView ids, only the W-prefixed ones
                                                                                                                                                                                                                                                                                                                    // 10, 14, 2 and 6 are kept, as w1 to w4 in that
                                                                                                                                                                                                                                                                                                                    // order; the plain numbered ones and W7 to W9 are
                                                                                                                                                                                                                                                                                                                    // only checked.
                                                                                                                                                                                                                                                                                                                    i = R.id.textView10;
                                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.textView10, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                        i = R.id.textView11;
                                                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.textView11, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                            i = R.id.textView12;
                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textView12, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                i = R.id.textViewW10;
                                                                                                                                                                                                                                                                                                                                TextView w1 = (TextView) ViewFinder.findChildViewById(R.id.textViewW10, rootView);
                                                                                                                                                                                                                                                                                                                                if (w1 != null) {
                                                                                                                                                                                                                                                                                                                                    i = R.id.textViewW14;
                                                                                                                                                                                                                                                                                                                                    TextView w2 = (TextView) ViewFinder.findChildViewById(R.id.textViewW14, rootView);
                                                                                                                                                                                                                                                                                                                                    if (w2 != null) {
                                                                                                                                                                                                                                                                                                                                        i = R.id.textViewW2;
                                                                                                                                                                                                                                                                                                                                        TextView w3 = (TextView) ViewFinder.findChildViewById(R.id.textViewW2, rootView);
                                                                                                                                                                                                                                                                                                                                        if (w3 != null) {
                                                                                                                                                                                                                                                                                                                                            i = R.id.textView2;
                                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textView2, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                i = R.id.textView3;
                                                                                                                                                                                                                                                                                                                                                if (((TextView) ViewFinder.findChildViewById(R.id.textView3, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                    i = R.id.textView4;
                                                                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.textView4, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                        i = R.id.textView7;
                                                                                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.textView7, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                            i = R.id.textView8;
                                                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textView8, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                i = R.id.textViewW6;
                                                                                                                                                                                                                                                                                                                                                                TextView w4 = (TextView) ViewFinder.findChildViewById(R.id.textViewW6, rootView);
                                                                                                                                                                                                                                                                                                                                                                if (w4 != null) {
                                                                                                                                                                                                                                                                                                                                                                    i = R.id.textViewW7;
                                                                                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.textViewW7, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                        i = R.id.textViewW8;
                                                                                                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.textViewW8, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                            i = R.id.textViewW9;
                                                                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textViewW9, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                // The four price texts are kept in numeric order as
                                                                                                                                                                                                                                                                                                                                                                                // p8 to p11, continuing the p numbering used for the
                                                                                                                                                                                                                                                                                                                                                                                // progress indicators even though these are
                                                                                                                                                                                                                                                                                                                                                                                // TextViews.
                                                                                                                                                                                                                                                                                                                                                                                i = R.id.textViewPrice1;
                                                                                                                                                                                                                                                                                                                                                                                TextView p8 = (TextView) ViewFinder.findChildViewById(R.id.textViewPrice1, rootView);
                                                                                                                                                                                                                                                                                                                                                                                if (p8 != null) {
                                                                                                                                                                                                                                                                                                                                                                                    i = R.id.textViewPrice2;
                                                                                                                                                                                                                                                                                                                                                                                    TextView p9 = (TextView) ViewFinder.findChildViewById(R.id.textViewPrice2, rootView);
                                                                                                                                                                                                                                                                                                                                                                                    if (p9 != null) {
                                                                                                                                                                                                                                                                                                                                                                                        i = R.id.textViewPrice3;
                                                                                                                                                                                                                                                                                                                                                                                        TextView p10 = (TextView) ViewFinder.findChildViewById(R.id.textViewPrice3, rootView);
                                                                                                                                                                                                                                                                                                                                                                                        if (p10 != null) {
                                                                                                                                                                                                                                                                                                                                                                                            i = R.id.textViewPrice4;
                                                                                                                                                                                                                                                                                                                                                                                            TextView p11 = (TextView) ViewFinder.findChildViewById(R.id.textViewPrice4, rootView);
                                                                                                                                                                                                                                                                                                                                                                                            if (p11 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                // Of the title views, only textViewTitle27 and
                                                                                                                                                                                                                                                                                                                                                                                                // textViewTitle40 are kept; textViewTitle40 is the
                                                                                                                                                                                                                                                                                                                                                                                                // last lookup, so reaching its inner block means
                                                                                                                                                                                                                                                                                                                                                                                                // every required view was found.
                                                                                                                                                                                                                                                                                                                                                                                                i = R.id.textViewTitle7;
                                                                                                                                                                                                                                                                                                                                                                                                if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle7, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                    i = R.id.textViewTitle8;
                                                                                                                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle8, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                        i = R.id.textViewTitle9;
                                                                                                                                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle9, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                            i = R.id.textViewTitle10;
                                                                                                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle10, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                i = R.id.textViewTitle27;
                                                                                                                                                                                                                                                                                                                                                                                                                TextView t27 = (TextView) ViewFinder.findChildViewById(R.id.textViewTitle27, rootView);
                                                                                                                                                                                                                                                                                                                                                                                                                if (t27 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                    i = R.id.textViewTitle37;
                                                                                                                                                                                                                                                                                                                                                                                                                    if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle37, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                        i = R.id.textViewTitle38;
                                                                                                                                                                                                                                                                                                                                                                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle38, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                            i = R.id.textViewTitle39;
                                                                                                                                                                                                                                                                                                                                                                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.textViewTitle39, rootView)) != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                i = R.id.textViewTitle40;
                                                                                                                                                                                                                                                                                                                                                                                                                                TextView t40 = (TextView) ViewFinder.findChildViewById(R.id.textViewTitle40, rootView);
                                                                                                                                                                                                                                                                                                                                                                                                                                if (t40 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                    // The cast assumes main_screen's root is a
                                                                                                                                                                                                                                                                                                                                                                                                                                    // ScrollView; another root type throws
                                                                                                                                                                                                                                                                                                                                                                                                                                    // ClassCastException here, after all lookups have
                                                                                                                                                                                                                                                                                                                                                                                                                                    // passed.
                                                                                                                                                                                                                                                                                                                                                                                                                                    ScrollView scrollView = (ScrollView) rootView;
                                                                                                                                                                                                                                                                                                                                                                                                                                    // The constructor takes 60 views in a fixed
                                                                                                                                                                                                                                                                                                                                                                                                                                    // positional order that matches the variables above,
                                                                                                                                                                                                                                                                                                                                                                                                                                    // starting with the scroll view and ending with t27
                                                                                                                                                                                                                                                                                                                                                                                                                                    // and t40; swapping two arguments of the same type
                                                                                                                                                                                                                                                                                                                                                                                                                                    // would still compile but bind the views to the
                                                                                                                                                                                                                                                                                                                                                                                                                                    // wrong fields.
                                                                                                                                                                                                                                                                                                                                                                                                                                    MainScreenBinding screenBinding = binding = new MainScreenBinding(scrollView, b1, b2, b3, b4, cardOne, cardTwelve, cardNine, cardEight, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, p1, p2, p3, p4, p5, p6, p7, rowFive, rowSeven, rowNine, rowTen, rowEleven, rowTwelve, rowThirteen, panelTwo, panelThree, panelFour, panelFive, rowOne, rowTwo, rowThree, rowFour, rowFifteen, ti1, mac, l1, l2, l3, l4, l5, w1, w2, w3, w4, p8, p9, p10, p11, t27, t40);
                                                                                                                                                                                                                                                                                                                                                                                                                                    // The holder is given the same binding object as its
                                                                                                                                                                                                                                                                                                                                                                                                                                    // payload, which is what lets the rest of the class
                                                                                                                                                                                                                                                                                                                                                                                                                                    // use binding and bindingHolder.payload
                                                                                                                                                                                                                                                                                                                                                                                                                                    // interchangeably.
                                                                                                                                                                                                                                                                                                                                                                                                                                    MultiCallback holder = new MultiCallback(24);
                                                                                                                                                                                                                                                                                                                                                                                                                                    holder.payload = screenBinding;
                                                                                                                                                                                                                                                                                                                                                                                                                                    bindingHolder = holder;
                                                                                                                                                                                                                                                                                                                                                                                                                                    // Both fields are set before returning, so
                                                                                                                                                                                                                                                                                                                                                                                                                                    // onViewCreated, which the framework calls next with
                                                                                                                                                                                                                                                                                                                                                                                                                                    // this view, can read them.
                                                                                                                                                                                                                                                                                                                                                                                                                                    return scrollView;
                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null, with i still holding that view's id.
        // getResourceName returns the full name in package:type/entry form, so a missing cardTwo
        // gives a message ending in :id/cardTwo.
        String missingId = rootView.getResources().getResourceName(i);
        // Throwing here, instead of returning null, keeps the fragment from running with a partly
        // found layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Opens a help page through whatever app handles ACTION_VIEW for the built URL, passing a
     * fixed category, the article value 30 and the device language. When no app can handle the
     * intent, a toast with the lbl1503 string is shown instead of the launch failing with an
     * uncaught exception.
     */
    public final void openSupport() {
        // Создание URL для перехода
        String url = "https://helpdesk.example/?category=1&articleChild="
                + 30 + "&language=" + Locale.getDefault().getLanguage();

        // Создание Intent для открытия ссылки
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string; a malformed URL would only show up when the
        // receiving app tries to open it.
        intent.setData(Uri.parse(url));

        // Проверка на доступность приложения для обработки Intent
        try {
            // startActivity on the fragment requires it to be attached to a host; otherwise it
            // throws IllegalStateException, which the catch below does not handle.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; the toast is raised through App.instance,
            // so it does not depend on the fragment's context.
            App.instance.showToast(0, getString(R.string.lbl1503));
        }
    }

    /**
     * Undoes what onCreateView and onViewCreated set up: the view references are dropped first,
     * then the subscriptions and the pending task are stopped, and finally the drawer listener is
     * detached. The fragment instance itself may later get a new view, which onCreateView and
     * onViewCreated rebuild from scratch.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both binding fields are nulled together because they hold the same MainScreenBinding;
        // keeping either one would keep the whole view tree reachable after the view is gone.
        this.bindingHolder = null;
        this.binding = null;
        // clear disposes every subscription in the group, including any restore check from
        // checkPurchases2 and both billing subscriptions from onViewCreated, so their consumers
        // are not run after binding has been nulled. The group can still accept adds after this
        // call.
        disposables.clear();

        // The null check makes later calls skip this block; removeCallbacks drops every queued
        // post of pendingRunnable before the handler reference is released.
        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
            handler = null;
        }

        // requireActivity throws IllegalStateException when the fragment is no longer attached.
        // The cast throws ClassCastException for an activity that is not a BaseActivity. Both
        // are caught, so removing the drawer listener never stops the teardown.
        try {
            BaseActivity activity = (BaseActivity) requireActivity();
            DrawerListener listener = this.drawerListener;
            // getBinding may return null, in which case there is no drawer to detach from and
            // removal is skipped; otherwise the third slot of the tuple is cast to DrawerLayout,
            // so that slot must hold the drawer.
            Tuple4 activityBinding = activity.getBinding();
            if (activityBinding != null) {
                ((DrawerLayout) activityBinding.third).removeDrawerListener(listener);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Only logs; nothing is saved, stopped or released on pause, so subscriptions and the pending
     * task keep running until the view is destroyed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.d("APPLOG", "ON PAUSE");
    }

    /**
     * refreshViews runs on every resume, including the first one after onViewCreated, so row
     * visibility and the order request follow the sign-in state at the moment the screen comes
     * back to the foreground. Each resume with a signed-in user sends a new order request.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * Only logs; view setup happens in onViewCreated and content refresh in onResume.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Log.d("APPLOG", "ON START");
    }

    /**
     * Hides six rows first, then picks one of two layouts: with no current user it shows rowTwelve
     * and hides rowSeven and rowTen; with a user it calls loadOrder, which shows rowSeven and
     * rowFourteen and starts the order request. Hiding first resets rows left visible by an
     * earlier state on every call. binding and bindingHolder.payload are both read here and refer
     * to the same binding.
     */
    public final void refreshViews() {
        binding.rowThirteen.setVisibility(View.GONE);
        binding.rowFourteen.setVisibility(View.GONE);
        binding.rowSix.setVisibility(View.GONE);
        binding.rowFifteen.setVisibility(View.GONE);
        binding.rowTwelve.setVisibility(View.GONE);
        binding.rowFive.setVisibility(View.GONE);

        // getCurrentUser is read once per call; a user who signs in later is picked up only on the
        // next refresh, for example the next resume.
        if(App.instance.getCurrentUser() == null) {
            ((MainScreenBinding)bindingHolder.payload).rowTwelve.setVisibility(View.VISIBLE);
            ((MainScreenBinding)bindingHolder.payload).rowSeven.setVisibility(View.GONE);
            ((MainScreenBinding)bindingHolder.payload).rowTen.setVisibility(View.GONE);
        } else {
            loadOrder();
        }
    }

    /**
     * Sets countryChecked and then tests it, so the test always passes and every call hides
     * rowOne, rowTwo, rowThree and the email input and shows rowFour. It is reached from
     * checkPurchases2, from loadOrder and from showOrder2 for type 3, and reads bindingHolder
     * without a null check, so it must run while the view exists.
     */
    public final void checkCountry2() {
        countryChecked = true;
        Log.d("APPLOG", "checkCountry() - " + countryChecked);
        if (countryChecked) {
            ((MainScreenBinding)bindingHolder.payload).rowOne.setVisibility(View.GONE);
            ((MainScreenBinding)bindingHolder.payload).rowTwo.setVisibility(View.GONE);
            ((MainScreenBinding)bindingHolder.payload).rowThree.setVisibility(View.GONE);
            ((MainScreenBinding)bindingHolder.payload).emailInput.setVisibility(View.GONE);
            ((MainScreenBinding)bindingHolder.payload).rowFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per view, right after onCreateView, with both binding fields already set. It hides
     * rowTwelve, rowSeven and rowTen until refreshViews decides, adds the menu provider, restores
     * saved navigation state, registers the purchase result listener, wires the buttons and the
     * city input, creates disposables and subscribes to two billing Singles, and attaches the
     * drawer listener. disposables must exist before the two subscriptions below, since both add
     * to it.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainScreenBinding)bindingHolder.payload).rowTwelve.setVisibility(View.GONE);
        ((MainScreenBinding)bindingHolder.payload).rowSeven.setVisibility(View.GONE);
        ((MainScreenBinding)bindingHolder.payload).rowTen.setVisibility(View.GONE);
        //get menu host
        requireActivity().addMenuProvider(new MenuHandler(this, 6), getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        // Restores only when the saved bundle holds a nav_state entry; on first creation
        // savedInstanceState is null and nothing is restored. findNavController throws
        // IllegalStateException when this fragment is not inside a NavHostFragment.
        if(savedInstanceState != null && savedInstanceState.getBundle("nav_state") != null) {
            NavHostFragment.findNavController(this).restoreState(savedInstanceState.getBundle("nav_state"));
        }

        // The values from these two getBilling calls and from requireContext are not used;
        // requireContext still throws IllegalStateException if the fragment has no context at this
        // point.
        App.instance.getBilling();
        App.instance.getBilling();
        requireContext();
        // The listener is tied to this fragment's own lifecycle rather than the view's, so it
        // survives a view being destroyed and recreated; the key must match the one the sender
        // passes to setFragmentResult on the same parent fragment manager.
        getParentFragmentManager().setFragmentResultListener("FRAGMENT_KEY_RESULT_PURCHASE", this,
                new SubsResultListener(this, 1));
        // Each button gets a SubsClickListener built from this fragment and its own value from 0
        // to 14. thirdButton takes 0, and the action buttons take 1 to 10 in an order that differs
        // from their names: actionTwo 1, actionThree 2, actionSix 3, actionFour 4, actionSeven 5,
        // actionFive 6, actionEight 7, actionNine 8, actionTen 9, actionOne 10.
        binding.thirdButton.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 0));
        binding.actionTwo.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 1));
        binding.actionThree.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 2));
        binding.actionSix.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 3));
        binding.actionFour.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 4));
        binding.actionSeven.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 5));
        binding.actionFive.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 6));
        binding.actionEight.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 7));
        binding.actionNine.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 8));
        binding.actionTen.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 9));
        binding.actionOne.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 10));
        // fourthButton, secondButton and submitButton take 11, 12 and 13.
        binding.fourthButton.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 11));
        binding.secondButton.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 12));
        binding.submitButton.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 13));
        // Created after the listeners for 0 to 13 and before firstButton's; clicks are only
        // dispatched after this method returns on the main thread, so every listener finds
        // disposables set. A new group replaces the one from any earlier view, which onDestroyView
        // already cleared.
        disposables = new CompositeDisposable();
        // firstButton takes 14, the last value handed out.
        binding.firstButton.setOnClickListener(new SubsClickListener(FragmentNewSubs.this, 14));
        // Item clicks in the city dropdown go to an AuthItemClickListener built from this fragment
        // and 2.
        binding.cityInput.setOnItemClickListener(new AuthItemClickListener(FragmentNewSubs.this, 2));
        CompositeDisposable stateGroup = disposables;
        // No scheduler is set on this chain, so both consumers run on whichever thread the Single
        // emits on. The two-consumer subscribe sends the value to SubsResultListener with 2 and
        // any error to CallbackHandler with 8; the returned Disposable goes into the group so
        // onDestroyView can cancel it.
        Single stateSource = App.instance.getBilling().stateSource();
        stateGroup.add(stateSource.subscribe(new SubsResultListener(FragmentNewSubs.this, 2), new CallbackHandler(8)));
        CompositeDisposable purchaseGroup = disposables;
        // This is the same purchase Single that checkPurchases2 reads with blockingGet; here it is
        // subscribed with SubsCallback with 0 for the value and SubsResultListener with 3 for
        // errors. Each subscription to a Single is separate, so the two reads share a result only
        // if the source itself caches one.
        Single purchaseSource = App.instance.getBilling().purchaseSource();
        purchaseGroup.add(purchaseSource.subscribe(new SubsCallback(FragmentNewSubs.this, 0), new SubsResultListener(FragmentNewSubs.this, 3)));
        // listener
        try {
            // Same activity lookup as in onDestroyView; the add here and the remove there use one
            // listener object, so each view creation attaches it once and each view destruction
            // detaches it. If the activity is not a BaseActivity, the exception is swallowed and
            // no listener is attached.
            BaseActivity activity = (BaseActivity) requireActivity();
            DrawerListener listener = this.drawerListener;
            Tuple4 activityBinding = activity.getBinding();
            if (activityBinding != null) {
                ((DrawerLayout) activityBinding.third).addDrawerListener(listener);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Renders a server subscription model. rowFifteen is shown first, then the model counts as
     * current when expiredAt is after now, or active is true, or type is 2. A current model gets
     * its status from its type and, for types 2, 3 and 5, from its status code; a model failing
     * all three tests clears the status when a user is signed in and hides rowFifteen again
     * otherwise. expiredAt must be non-null, since the log line below dereferences it before the
     * test.
     */
    public final void showOrder2(SubsServerModel subsServerModel) {
            setVisible(this.binding.rowFifteen, true);
            EventLog.log2(10001, "FragmentNewSubs showOrder() subsServerModel - " + subsServerModel.toString());
            EventLog.log2(10001, "FragmentNewSubs showOrder() subsServerModel.getExpired().after(new Date()) - " + subsServerModel.expiredAt.after(new Date()));
            // Any one of the three tests is enough. Example: a type 2 model that expired yesterday
            // with active false still takes this branch through type == 2, while a type 1 model
            // with the same date and flag goes to the else branch.
            if (subsServerModel.expiredAt.after(new Date()) || subsServerModel.active || subsServerModel.type == 2) {        // подписка еще действует
                Date date = subsServerModel.expiredAt;
                // rowNine is hidden for every current model, before the type switch chooses the
                // status.
                this.binding.rowNine.setVisibility(View.GONE);
                EventLog.log2(10001, "FragmentNewSubs showOrder() after");
                // The arrow-form switch has no fall-through, so exactly one case body runs for
                // each call.
                switch (subsServerModel.type) {
                    case 1 -> {
                        // Type 1 shows the expiry date in the default locale's date-time style
                        // together with text19, then resets the notice state and finally switches
                        // to the price rows exactly as checkPurchases2 does.
                        bindingHolder.showStatus(DateFormat.getDateTimeInstance().format(date), getString(R.string.text19));
                        // cancel does nothing when no notification with this id is showing;
                        // setEndPWindowShown(false) then resets the stored flag, and this same
                        // pair of calls recurs for type 100 and for the default status of types 2,
                        // 3 and 5.
                        NotificationManagerCompat.from(App.instance).cancel(766);
                        App.instance.prefManager.setEndPWindowShown(false);
                        MultiCallback holder = bindingHolder;
                        Log.d("APPLOG", "ViewsVisibleUtil showPrices()");
                        ((MainScreenBinding) holder.payload).rowTen.setVisibility(View.VISIBLE);
                        MainScreenBinding priceBinding = (MainScreenBinding) bindingHolder.payload;
                        priceBinding.rowEight.setVisibility(View.GONE);
                        priceBinding.rowSixteen.setVisibility(View.GONE);
                        priceBinding.rowEleven.setVisibility(View.VISIBLE);
                    }
                    // Types 2, 3 and 5 choose text by status: 4 and -2 show text without a date, 2
                    // shows the date with text21, and any other status shows the date alone.
                    case 2, 3, 5 -> {
                        switch (subsServerModel.status) {
                            case 4 -> bindingHolder.showStatus(null, getString(R.string.text22));
                            case -2 -> bindingHolder.showStatus(null, getString(R.string.text24));
                            case 2 -> bindingHolder.showStatus(DateFormat.getDateTimeInstance().format(date), getString(R.string.text21));
                            // For example, status 1 lands here: the date is shown with no extra
                            // text, and this is the only status path in the inner switch that
                            // cancels the notification and clears the flag.
                            default -> {
                                bindingHolder.showStatus(DateFormat.getDateTimeInstance().format(date), null);
                                NotificationManagerCompat.from(App.instance).cancel(766);
                                App.instance.prefManager.setEndPWindowShown(false);
                            }
                        }

                        // Type 3 additionally runs checkCountry2 after its status is set; types 2
                        // and 5 leave rows one to four as they are.
                        if (subsServerModel.type == 3) {
                            checkCountry2();
                        }
                    }
                    // Type 100 shows label30 without a date and resets the notice state like type
                    // 1, but does not touch the price rows.
                    case 100 -> {
                        NotificationManagerCompat.from(App.instance).cancel(766);
                        App.instance.prefManager.setEndPWindowShown(false);
                        bindingHolder.showStatus(null, this.getString(R.string.label30));
                        EventLog.log2(10001, "FragmentNewSubs showOrder() TYPE 100 set Text and hide expire date");
                    }
                    // Any other type, for example 4, clears the status through showStatus with two
                    // nulls, the same call checkPurchases2 makes.
                    default -> bindingHolder.showStatus(null, null);
                }
            } else {        // подписка истекло
                EventLog.log2(10001, "FragmentNewSubs showOrder() NOT AFTER");
                // In the expired case the signed-in check decides between clearing the status and
                // hiding rowFifteen, which setVisible showed at the top of the method; with no
                // user the row ends up hidden again.
                if (App.instance.getCurrentUser() != null) {
                    bindingHolder.showStatus(null, null);
                } else {
                    this.binding.rowFifteen.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Prepares the signed-in layout and queues an order lookup: rows seven and fourteen shown,
     * thirteen, fifteen and labelOne hidden, rows one to four reset through checkCountry2, and a
     * request carrying auth parameters added to the shared Volley queue. The method returns once
     * the request is queued; the reply is handled through the GetOrderListener wrappers around one
     * SubsCallback.
     */
    public final void loadOrder() {
        ((MainScreenBinding)bindingHolder.payload).rowSeven.setVisibility(View.VISIBLE);
        ((MainScreenBinding)bindingHolder.payload).rowFourteen.setVisibility(View.VISIBLE);
        ((MainScreenBinding)bindingHolder.payload).rowThirteen.setVisibility(View.GONE);
        ((MainScreenBinding)bindingHolder.payload).rowFifteen.setVisibility(View.GONE);
        ((MainScreenBinding)bindingHolder.payload).labelOne.setVisibility(View.GONE);

        // checkCountry2 runs before the request is sent, so the country rows are already reset
        // while the lookup is in flight.
        checkCountry2();

        // One SubsCallback built from this fragment and 1 is shared by both GetOrderListener
        // instances below.
        SubsCallback subsCallback = new SubsCallback(FragmentNewSubs.this, 1);
        JSONObject jSONObject = new JSONObject();
        RequestQueue requestQueue = App.instance.getRequestQueue();
        try {
            // A JSONException while adding auth parameters is printed and reported through
            // ApiUtils.logException, and the request is still sent with whatever fields were added
            // before the failure.
            DeviceUtils.putAuthParams(jSONObject);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            ApiUtils.logException(App.instance, jSONException);
        }
        // The path /order/get is passed to ApiUtils.buildUrl with a fresh StringBuilder; the full
        // URL comes from that helper.
        String str = ApiUtils.buildUrl("/order/get", new StringBuilder());
        // The same SubsCallback is wrapped twice, once in each listener position, so both outcomes
        // of the request reach it through separate GetOrderListener objects.
        JsonRequest job = new JsonRequest(1, str, jSONObject, new GetOrderListener(subsCallback), new GetOrderListener(subsCallback), 20);
        // DefaultRetryPolicy with 2500 ms, 1 retry and multiplier 1.0 allows two attempts: the
        // first times out after 2500 ms, and the retry's timeout grows by 2500 times 1.0 to 5000
        // ms, so an unresponsive server is given up on after about 7.5 seconds in total.
        job.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        // add returns at once; Volley runs the request on its own threads and by default delivers
        // the result on the main thread.
        requestQueue.add(job);
    }

}
