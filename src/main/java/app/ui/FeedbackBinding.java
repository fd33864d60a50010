package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.R;

/**
 * View binding of several small layouts (one constructor each); each screen reads the names its
 * constructor fills, the other fields stay null.
 */
public final class FeedbackBinding {
    public View root;
    // feedback form
    public View sendButton, cancelButton, messageInput, messageLayout, progressBar;
    // restore-purchase progress
    public View restoreButton, progressLayout, contentLayout, progressOverlay;
    // row of a rule group
    public View primaryView, secondaryView, tertiaryView, contentView, titleView;
    // contacts screen
    public View fabSyncContacts, fabAddContact, fabAddGroup, recyclerView, emptyText;
    // backup screen
    public View destinationListButton, sourceListButton, toBottomButton, sendTypePanel, stateText;
    // message status list
    public View closeButton, detailsView, dateView, messageView;
    // restore-purchase dialog
    public View firstButton, secondButton, firstContainer;
    // contact picker
    public View dayOfMonth, button, panel, textviewPartialDate, relativeLayout;
    // warning dialogs
    public View confirmButton, registrationLayout, countdownLayout;

    /** Feedback form. */
    public FeedbackBinding(ScrollView root, Button send, Button cancel, TextInputEditText message,
                           TextInputLayout messageLayout, ProgressBar progressBar) {
        this.root = root;
        this.sendButton = send;
        this.cancelButton = cancel;
        this.messageInput = message;
        this.messageLayout = messageLayout;
        this.progressBar = progressBar;
    }

    /** Row of a rule group: layout, three buttons, the rule list and the title. */
    public FeedbackBinding(ViewGroup root, View first, View second, View third, View content, View title) {
        this.root = root;
        this.primaryView = first;
        this.secondaryView = second;
        this.tertiaryView = third;
        this.contentView = content;
        this.titleView = title;
    }

    /** Contacts and groups screen. */
    public FeedbackBinding(ConstraintLayout root, FloatingActionButton sync, FloatingActionButton addContact,
                           FloatingActionButton addGroup, RecyclerView list, TextView empty) {
        this.root = root;
        this.fabSyncContacts = sync;
        this.fabAddContact = addContact;
        this.fabAddGroup = addGroup;
        this.recyclerView = list;
        this.emptyText = empty;
    }

    /** Backup screen. */
    public FeedbackBinding(ScrollView root, Button destination, Button source, Button toBottom, FrameLayout progress,
                           LinearLayout sendTypePanel, TextView state) {
        this.root = root;
        this.destinationListButton = destination;
        this.sourceListButton = source;
        this.toBottomButton = toBottom;
        this.progressLayout = this.progressOverlay = progress;
        this.sendTypePanel = sendTypePanel;
        this.stateText = state;
    }

    /** Message status list. */
    public FeedbackBinding(ScrollView root, Button close, RecyclerView list, TextView details, TextView date,
                           TextView message) {
        this.root = root;
        this.closeButton = close;
        this.recyclerView = list;
        this.detailsView = details;
        this.dateView = date;
        this.messageView = message;
    }

    /** Restore-purchase dialog. */
    public FeedbackBinding(ScrollView root, Button first, Button second, LinearLayout firstContainer,
                           LinearLayout contentLayout, TextView message) {
        this.root = root;
        this.firstButton = first; // closes
        this.secondButton = this.restoreButton = second; // sends the restore
        this.firstContainer = this.progressLayout = firstContainer;
        this.contentLayout = contentLayout;
        this.messageView = message;
    }

    /** Contact picker. */
    public FeedbackBinding(RelativeLayout root, Button ok, Button showBottom, CheckBox selectAll, EditText search,
                           RecyclerView list) {
        this.root = root;
        // the listeners set on these: dayOfMonth cancels, button returns the choice (ok, 0x7f09009d)
        this.dayOfMonth = showBottom;
        this.button = ok;
        this.panel = selectAll;
        this.textviewPartialDate = search;
        this.recyclerView = list;
    }

    /** Warning dialogs (layout dialog_warning). */
    public FeedbackBinding(ScrollView root, Button cancel, Button confirm, LinearLayout registration,
                           LinearLayout countdown) {
        this.root = root;
        this.cancelButton = cancel;
        this.confirmButton = confirm;
        this.registrationLayout = registration;
        this.countdownLayout = countdown;
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dialog_warning, parent, false);
        return new FeedbackBinding((ScrollView) view, (Button) view.findViewById(R.id.cancelButton),
                (Button) view.findViewById(R.id.confirmButton), (LinearLayout) view.findViewById(R.id.registrationLayout),
                (LinearLayout) view.findViewById(R.id.countdownLayout));
    }
}
