/*
 * Handles checked-state changes of compound buttons in one of two modes, chosen by kind. For a
 * settings row, it writes the new state into the EmailSend item. It then persists the list,
 * reverts the switch if no item would stay active, navigates, or starts an authorization request
 * behind a waiting snackbar. For the dialog, it shows or hides a view and gives the dialog's
 * instruction button the opposite visibility. Because target and argument are untyped, kind 0
 * needs an EmailSend and a SettingsHolder, and any other kind needs an EditForwardDialogFragment
 * and a View.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.snackbar.Snackbar;

import app.filter.MultiCallback;
import model.EmailSend;
import app.session.SessionHandler;
import settings.listeners.SettingsHolder;

import java.util.Iterator;

/**
 * MultiTypeAdapter builds a new kind-0 instance each time a settings row is bound, so the captured
 * item always belongs to the row the switch sits in.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // 0: switch of a settings item, otherwise: visibility toggle in the edit forward dialog
    public final int kind;
    /**
     * Cast according to kind: an EmailSend for kind 0, otherwise an EditForwardDialogFragment.
     */
    public final Object target;
    public final Object argument;

    public CheckedChangeListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onCheckedChanged(CompoundButton switchCompat, boolean checked) {
        switch (kind) {
            case 0: {
                EmailSend emailSetting = (EmailSend) target;
                // The model is updated before any check, so on the switch-off path the scan below
                // already sees this item as inactive.
                emailSetting.active = checked;
                SettingsHolder lifecycleHelper = (SettingsHolder) argument;

                // Dereferencing the holder makes a null argument throw NullPointerException here,
                // before any state beyond the flag above has changed.
                lifecycleHelper.getClass();

                SettingsHolder lifecycleHelper1 = (SettingsHolder) argument;
                FragmentSettings fragmentSettings = lifecycleHelper1.settings;

                // During this callback the button already reports the new state, so this test
                // agrees with the checked parameter.
                if (!switchCompat.isChecked()) {
                    boolean hasActive = false;
                    // Scans every item, including the one just switched off, and stops at the
                    // first active one; for example, items [off, on] set hasActive to true on the
                    // second step.
                    Iterator iterator = fragmentSettings.settingsItems.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (((EmailSend) iterator.next()).active) {
                                hasActive = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (hasActive) {
                        // The whole list goes to the preference manager, so the saved data
                        // reflects every item's current active flag, not just this one.
                        App.instance.prefManager.setEmailSendOrder2(fragmentSettings.settingsItems);

                        // Switching off an item of type 292 also clears the stored account
                        // preference by writing null.
                        if (emailSetting.type == 292) {
                            ((SessionHandler) App.instance.prefManager.prefStore).putStringPref("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", null);
                        }

                    } else {
                        // at least one item has to stay active
                        Toast.makeText(fragmentSettings.requireContext(), fragmentSettings.getString(2131952234), Toast.LENGTH_SHORT).show();
                        // Android does not call this listener again from inside its own call, so
                        // the flag is set back here along with the switch.
                        emailSetting.active = true;
                        switchCompat.setChecked(true);
                    }
                } else {
                    // Switching on branches by item type: 291 only navigates, 292 only starts
                    // authorization, and neither saves the list in this method; every other type
                    // saves at once and shows a toast.
                    switch (emailSetting.type) {
                        case 291:
                            fragmentSettings.navigateTo(2131296267);
                            break;
                        case 292:
                            fragmentSettings.getClass();
                            // The value -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until
                            // dismissed; keeping it in the fragment field leaves it reachable
                            // after this method returns.
                            fragmentSettings.snackbar = Snackbar.make(fragmentSettings.requireActivity().findViewById(android.R.id.content), 2131952307, -2);
                            // The container of a view inside the snackbar gets a ProgressBar at
                            // index 0, ahead of its existing children.
                            ViewGroup contentLay = (ViewGroup) fragmentSettings.snackbar.getView().findViewById(2131297040).getParent();
                            ProgressBar item = new ProgressBar(fragmentSettings.requireContext());
                            contentLay.addView(item, 0);
                            fragmentSettings.snackbar.show();

                            // The outcome arrives through the MultiCallback rather than here; the
                            // item's active flag is already true, but nothing is persisted on this
                            // path within this method.
                            App.instance.settingsState.requestAuthorization(fragmentSettings.activityResultLauncher, new MultiCallback(lifecycleHelper1, 17));

                            break;
                        default:
                            App.instance.prefManager.setEmailSendOrder2(fragmentSettings.settingsItems);
                            Toast.makeText(fragmentSettings.requireContext(), fragmentSettings.getString(2131952294), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            }
            default: {
                EditForwardDialogFragment editForwardDialogFragment1 = (EditForwardDialogFragment) target;

                editForwardDialogFragment1.getClass();

                // The given view follows the switch, while the instruction button, when the dialog
                // has one, always takes the opposite visibility.
                View view = (View) argument;
                if (checked) {
                    view.setVisibility(View.VISIBLE);
                    View view1 = editForwardDialogFragment1.instructionButton;
                    // The instruction button can be null, and it is then left alone.
                    if (view1 != null) {
                        view1.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                    View view1 = editForwardDialogFragment1.instructionButton;
                    if (view1 != null) {
                        view1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }
}
