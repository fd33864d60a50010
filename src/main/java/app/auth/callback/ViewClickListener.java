/*
 * Dispatches clicks for many unrelated screens through one listener, where type selects the branch
 * and target is cast to the class that branch expects. A type that does not match its target's
 * class throws ClassCastException on click. Branches close the auth screen, navigate in the filter
 * editor and start-window screens, expand or collapse list rows, save a changed history entry
 * through a data operation and dismiss dialogs.
 */
package app.auth.callback;

import adapter.ExpandableFilterHolder;
import adapter.FilterButtonHolder;
import adapter.IconViewHolder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.d0_2;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import config.RequestConfig;
import app.sms.filter.RoomDataOperation;
import app.sms.mapper.ForwardGoal;
import app.sms.news.ItemList;
import app.filter.FilterRelationLoader;
import app.forwarder.MessageSender;
import app.session.SessionHandler;
import app.ui.listeners.DelayOptionDialogFragment;
import app.ui.main.BaseActivity;
import core.UseCase;

import analytics.EventLog;

import model.HistoryEntry;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.MessageStatusListDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.NewsMoreDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.RegexTestDialogFragment;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.mitenix.smsforwarder.views.start_window.StartWindowPrivacyFragment;
import com.mitenix.smsforwarder.views.start_window.StartWindowThreeFragment;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Untyped so one class can hold any of the targets; each branch does its own cast.
     */
    public final Object target;

    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                AuthFragment authFragment = (AuthFragment) this.target;
                Log.d("AppLog", "image button CLOSE()!");
                ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_START_WINDOW", true);
                NavController k = NavHostFragment.findNavController(authFragment);
                // On the start-window path it moves to the bottom screen only if the auth screen
                // is still the current destination, so a repeated tap does not navigate twice;
                // otherwise it just pops the back stack.
                if (authFragment.isStartWindow) {
                    if (k.getCurrentBackStackEntry() != null && k.getCurrentBackStackEntry().getDestination().getId() == R.id.authFragment) {
                        NavController k2 = NavHostFragment.findNavController(authFragment);
                        Bundle f = new Bundle();
                        k2.getClass();
                        k2.navigate(R.id.action_authFragment_to_bottomFragment, f, null);
                    }
                } else {
                    NavHostFragment.findNavController(authFragment).popBackStack();
                }
                try {
                    // Restores the action bar and sets drawer lock mode 0,
                    // DrawerLayout.LOCK_MODE_UNLOCKED. Any failure, such as requireActivity
                    // throwing on a detached fragment, goes to recordException instead of crashing
                    // the click.
                    BaseActivity baseNavActivity = (BaseActivity) authFragment.requireActivity();
                    baseNavActivity.getSupportActionBar().show();
                    ((DrawerLayout) baseNavActivity.getBinding().first).setDrawerLockMode(0);
                    return;
                } catch (Exception e) {
                    d0_2.Companion.recordException(e);
                    return;
                }
            }
            case 1:
                FragmentNewFilterForward fragmentNewFilterForward = (FragmentNewFilterForward) this.target;
                // selectedIndex -1 clears the current selection before the settings screen opens
                // with a ForwardGoal(1) argument.
                fragmentNewFilterForward.selectedIndex = -1;
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_FORWARD_GOAL", new ForwardGoal(1));
                NavHostFragment.findNavController(fragmentNewFilterForward).navigate(R.id.action_fragmentNewFilterForward_to_fragmentSpecificSettings, bundle, null);
                return;
            case 2: {
                FragmentNewFilterName fragmentNewFilterName = (FragmentNewFilterName) this.target;
                EventLog.log2(100020, "switchDelay clicked()");
                MaterialSwitch materialSwitch = fragmentNewFilterName.binding.delaySwitch;
                // The switch is flipped by hand, and the delay dialog is given a reference to the
                // fragment before it is shown.
                materialSwitch.setChecked(!materialSwitch.isChecked());
                DelayOptionDialogFragment delayOptionDialogFragment = new DelayOptionDialogFragment();
                delayOptionDialogFragment.filterFragment = fragmentNewFilterName;
                if (delayOptionDialogFragment.isAdded()) {
                    return;
                }
                // Shown through the child fragment manager, so the dialog belongs to the filter
                // fragment rather than the activity.
                delayOptionDialogFragment.show(fragmentNewFilterName.getChildFragmentManager(), "DelayFilterDialogFragment");
                return;
            }
            case 3: {
                StartWindowPrivacyFragment startWindowPrivacyFragment = (StartWindowPrivacyFragment) this.target;
                NavController k4 = NavHostFragment.findNavController(startWindowPrivacyFragment);
                Bundle f2 = new Bundle();
                k4.getClass();
                k4.navigate(R.id.action_startWindowPrivacyFragment_to_startWindowTwoFragment, f2, null);
                return;
            }
            case 4:
                ((StartWindowThreeFragment) this.target).requireActivity().finish();
                return;
            case 5: {
                ExpandableFilterHolder expandableFilterHolder = (ExpandableFilterHolder) this.target;
                // Cases 5, 7 and 8 each toggle a row holder between expanded and collapsed, based
                // on its expanded flag.
                if (expandableFilterHolder.expanded) {
                    expandableFilterHolder.collapse();
                    return;
                }
                expandableFilterHolder.expand();
                return;
            }
            case 6:
                ((CheckBox) ((FilterRelationLoader) this.target).checkBox).performClick();
                return;
            case 7: {
                FilterButtonHolder filterButtonHolder = (FilterButtonHolder) this.target;
                if (filterButtonHolder.expanded) {
                    filterButtonHolder.collapse();
                    return;
                }
                filterButtonHolder.expand();
                return;
            }
            case 8: {
                IconViewHolder iconViewHolder = (IconViewHolder) this.target;
                if (iconViewHolder.expanded) {
                    iconViewHolder.collapse();
                    return;
                }
                iconViewHolder.expand();
                return;
            }
            case 9: {
                HistoryEntry historyEntry = (HistoryEntry) this.target;
                // The entry is marked kind 11, wrapped alone in an unmodifiable one-item list and
                // handed to RoomDataOperation operation 17, with a MessageSender receiving the
                // result.
                historyEntry.kind = 11;
                UseCase useCase = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 17);
                MessageSender messageSender = new MessageSender(3);
                ArrayList list = new ArrayList<>(1);
                list.add(Objects.requireNonNull(historyEntry));
                ItemList itemList = new ItemList();
                itemList.items = Collections.unmodifiableList(list);
                useCase.execute(messageSender, itemList);
                return;
            }
            case 10:
                ((MessageStatusListDialogFragment) this.target).dismiss();
                return;
            case 11:
                ((NewsMoreDialogFragment) this.target).dismiss();
                return;
            case 12: {
                RegexTestDialogFragment regexTestDialogFragment = (RegexTestDialogFragment) this.target;
                // "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is hidden with flag
                // 2, HIDE_NOT_ALWAYS, before the dismiss so it does not stay on screen after the
                // dialog closes.
                InputMethodManager inputMethodManager = (InputMethodManager) ((TextInputEditText) regexTestDialogFragment.binding.inputView).getContext().getSystemService("input_method");
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(((TextInputEditText) regexTestDialogFragment.binding.inputView).getWindowToken(), 2);
                }
                regexTestDialogFragment.dismiss();
                return;
            }
            // Only kinds 0-12 are created; the Material button-group and snackbar branches R8
            // merged in here belong to the library.
            default:
                return;
        }
    }
}
