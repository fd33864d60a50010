/*
 * Sync screen fragment that inflates its layout, checks and binds the required child views into
 * FeedbackBinding, and inserts a Google SignInButton into the send-type panel. onViewCreated
 * assembles a ComposedHelper whose primary is this fragment and whose secondary is a
 * ForwarderManager. That manager points at dump.json in the app's files directory and holds a
 * RoomDataOperation. onResume dereferences syncManager, so it depends on onViewCreated having run
 * earlier in the lifecycle. The last two methods show a snackbar message or a confirmation dialog.
 */
package com.mitenix.smsforwarder.views.sync;

import config.RequestConfig;

import app.ui.main.BaseNavFragment;

import app.filter.ViewFinder;
import app.filter.MultiCallback;
import app.filter.ComposedHelper;

import app.ui.InfoLayoutBinding;

import app.ui.FeedbackBinding;

import app.sms.filter.RoomDataOperation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.filter.listeners.DismissListener;
import app.filter.listeners.DialogActionListener;
import app.notify.ForwarderManager;
import click.NoOpClickListener;
import sync.SyncToggleClickListener;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;

public class FragmentSync extends BaseNavFragment {
    /**
     * Set only when onCreateView finds every required child view.
     */
    public FeedbackBinding binding;
    /**
     * Created in onViewCreated; it stays null if the view was never created.
     */
    public ComposedHelper syncManager;
    public SignInButton signInButton;
    public boolean signInRequested;
    public InfoLayoutBinding signInRequest;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate with this fragment and 1010, before any view exists.
        signInRequest = new InfoLayoutBinding(null, this, 1010);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131492965, container, false);
        // i always holds the ID being checked, so the exception below names the first missing
        // view.
        int i = R.id.destination_list;
        Button button = (Button) ViewFinder.findChildViewById(R.id.destination_list, view);
        if (button != null) {
            i = R.id.source_list;
            Button button2 = (Button) ViewFinder.findChildViewById(R.id.source_list, view);
            if (button2 != null) {
                i = R.id.to_bottom_btn;
                Button button3 = (Button) ViewFinder.findChildViewById(R.id.to_bottom_btn, view);
                if (button3 != null) {
                    i = R.id.progress;
                    FrameLayout w = (FrameLayout) ViewFinder.findChildViewById(R.id.progress, view);
                    if (w != null) {
                        i = R.id.select_bar;
                        // The progress bar is required but not kept in the binding.
                        if (((ProgressBar) ViewFinder.findChildViewById(R.id.select_bar, view)) != null) {
                            i = R.id.send_type_panel;
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.send_type_panel, view);
                            if (linearLayout != null) {
                                i = R.id.server_connect_state;
                                TextView textView = (TextView) ViewFinder.findChildViewById(R.id.server_connect_state, view);
                                if (textView != null) {
                                    ScrollView scrollView = (ScrollView) view;
                                    this.binding = new FeedbackBinding(scrollView, button, button2, button3, w, linearLayout, textView);
                                    return scrollView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if source_list is absent, i is R.id.source_list and the message ends with
        // that view's resource name.
        String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated created the helper.
        if (syncManager != null) {
            syncManager.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Throws NullPointerException if syncManager is null; this relies on onViewCreated
        // preceding onResume.
        syncManager.getClass();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncManager = new ComposedHelper();

        App.instance.settingsState.getClass();
        signInButton = new SignInButton(App.instance);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, and adding at index 1 places
        // the button second in the panel.
        signInButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        ((LinearLayout) this.binding.sendTypePanel).addView(signInButton, 1);

        ComposedHelper manager = this.syncManager;
        // Links the helper back to this fragment before its secondary is assembled.
        manager.primary = this;


        ForwarderManager forwarderManager = new ForwarderManager();
        // Dump file path inside the app's private files directory.
        forwarderManager.primary = App.instance.getFilesDir() + "/dump.json";

        App.instance.getDatabase();
        Object payload = MultiCallback.getInstance().payload;

        RoomDataOperation operation = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 18, false, false);
        // The singleton's payload is cast to MultiCallback, so any other type there throws
        // ClassCastException.
        MultiCallback multiCallback = (MultiCallback) MultiCallback.getInstance().payload;

        operation.database = multiCallback;
        forwarderManager.secondary = operation;
        manager.secondary = forwarderManager;

        // The sign-in and to-bottom buttons get no-op listeners, while the source and destination
        // buttons share SyncToggleClickListener, distinguished by 0 and 1.
        signInButton.setOnClickListener(new NoOpClickListener());
        ((Button) binding.toBottomButton).setOnClickListener(new NoOpClickListener());
        ((Button) binding.sourceListButton).setOnClickListener(new SyncToggleClickListener(this, 0));
        ((Button) binding.destinationListButton).setOnClickListener(new SyncToggleClickListener(this, 1));
    }

    /**
     * Duration 0 is Snackbar.LENGTH_LONG. The progress overlay serves as the anchor and is hidden
     * right after the snackbar is shown.
     */
    public final void showSnackbar(String message) {
        Snackbar.make((FrameLayout) binding.progressLayout, message, 0).show();
        ((FrameLayout) binding.progressLayout).setVisibility(View.GONE);
    }

    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // The negative button only dismisses through DismissListener, while the positive one hands
        // this fragment to DialogActionListener.
        builder.setNegativeButton(2131951728, new DismissListener(6));

        builder.setMessage(2131952304);

        builder.setPositiveButton(2131951645, new DialogActionListener(this, 3));

        Dialog dialog = builder.create();
        // 1 is Window.FEATURE_NO_TITLE, so the dialog shows no title bar.
        dialog.requestWindowFeature(1);
        dialog.show();
    }
}
