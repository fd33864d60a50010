/*
 * Reads each fragment result from the returned Bundle and writes it straight into the target's
 * lists, adapter or preferences, after which the adapter is notified and the page's empty state
 * refreshed. Tab configuration uses only the target and the tab position, not kind. Nothing is
 * kept between calls besides kind and target.
 */
package app.filter.listeners;


import analytics.CodeList;
import analytics.EventLog;

import android.os.Bundle;
import android.util.Log;

import adapter.ContactListAdapter;
import adapter.ItemAdapter;
import adapter.MultiTypeAdapter;

import androidx.fragment.app.FragmentResultListener;

import app.sms.mapper.ForwardGoal;
import app.volley.PrefManager;


import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.MissedSmsDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.mitenix.smsforwarder.views.notifications.FragmentNotifications;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import model.Contact;
import model.Regex;
import model.Rule;
import model.SmtpSettings;

import app.session.SessionHandler;

import listener.ItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment results of the editor pages, settings, start window and group dialog, and the tab setup
 * of the notifications screen. Kind selects the branch, and the target must be of the type that
 * branch casts to, or a ClassCastException follows. Kind 5 shows the missed-SMS notice over the
 * filter list. Kind 4 is handed on but has no branch here.
 */
public final class FragmentResultDispatcher implements FragmentResultListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Fixed at construction; onFragmentResult switches on it, while onConfigureTab ignores it.
     */
    public final int kind;
    public final Object target;

    public FragmentResultDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The request key str is not read, so the branch depends only on kind, and any kind without
     * its own case falls to the default branch.
     */
    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                FragmentNewFilterContacts fragmentNewFilterContacts = (FragmentNewFilterContacts) obj;
                fragmentNewFilterContacts.getClass();
                Log.d("GAWK", "EditContactDialogFragment.FRAGMENT_KEY_RESULT_CONTACTS_EDIT return");
                // getParcelableArrayList gives null for a missing key, and the toString call then
                // throws, so the sender must always include the list.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList("BUNDLE_KEY_CONTACTS");
                parcelableArrayList.toString();
                CodeList codeList = EventLog.loggedCodes;
                // Contact mode prunes entries of types other than 3 and 4 that are absent from the
                // result, while the other mode prunes only type 3 and 4 entries, so the side not
                // being edited survives. [A type 1, G type 3] in contact mode with result [B] ends
                // as [G, B].
                ArrayList removedContacts = new ArrayList();
                if (fragmentNewFilterContacts.isContactMode) {
                    Iterator it = fragmentNewFilterContacts.contactModels.iterator();
                    while (it.hasNext()) {
                        Contact contact = (Contact) it.next();
                        int type = contact.type;
                        if (type != 3 && type != 4 && !parcelableArrayList.contains(contact)) {
                            removedContacts.add(contact);
                        }
                    }
                } else {
                    Iterator it2 = fragmentNewFilterContacts.contactModels.iterator();
                    while (it2.hasNext()) {
                        Contact contact2 = (Contact) it2.next();
                        int type2 = contact2.type;
                        if (type2 == 3 || type2 == 4) {
                            if (!parcelableArrayList.contains(contact2)) {
                                removedContacts.add(contact2);
                            }
                        }
                    }
                }
                fragmentNewFilterContacts.contactModels.removeAll(removedContacts);
                // Returned contacts are added once each, matched by Contact's equals, after the
                // pruning above.
                Iterator it3 = parcelableArrayList.iterator();
                while (it3.hasNext()) {
                    Contact contact3 = (Contact) it3.next();
                    if (!fragmentNewFilterContacts.contactModels.contains(contact3)) {
                        fragmentNewFilterContacts.contactModels.add(contact3);
                    }
                }
                ContactListAdapter contactListAdapter = fragmentNewFilterContacts.adapter;
                // The adapter is pointed at the fragment's own list object and redrawn in full.
                contactListAdapter.contacts = fragmentNewFilterContacts.contactModels;
                contactListAdapter.notifyDataSetChanged();
                ((ItemActionListener) contactListAdapter.owner).updateEmptyState();
                return;
            case 1:
                FragmentNewFilterForward fragmentNewFilterForward = (FragmentNewFilterForward) obj;
                fragmentNewFilterForward.getClass();
                Log.d("GAWK", "EditForwardDialogFragment.FRAGMENT_KEY_RESULT_FORWARD_EDIT return");
                ForwardGoal forwardGoal = (ForwardGoal) bundle.getParcelable("BUNDLE_KEY_FORWARD_GOAL");
                if (forwardGoal != null) {
                    Log.d("GAWK", "updateForward() " + forwardGoal.toString());
                    int selectedIndex = fragmentNewFilterForward.selectedIndex;
                    // -1 marks a new goal, inserted at the top, and any other index replaces that
                    // goal. A null goal changes nothing.
                    if (selectedIndex == -1) {
                        ItemAdapter itemAdapter = fragmentNewFilterForward.adapter;
                        itemAdapter.getClass();
                        itemAdapter.items.add(0, forwardGoal);
                        itemAdapter.notifyItemInserted(0);
                        ((FragmentNewFilterForward) itemAdapter.owner).updateEmptyState();
                    } else {
                        ItemAdapter itemAdapter2 = fragmentNewFilterForward.adapter;
                        itemAdapter2.getClass();
                        itemAdapter2.items.set(selectedIndex, forwardGoal);
                        itemAdapter2.notifyItemChanged(selectedIndex);
                        ((FragmentNewFilterForward) itemAdapter2.owner).updateEmptyState();
                    }
                    fragmentNewFilterForward.updateEmptyState();
                    return;
                }
                return;
            case 2:
                FragmentNewFilterRegexs fragmentNewFilterRegexs = (FragmentNewFilterRegexs) obj;
                fragmentNewFilterRegexs.getClass();
                Log.d("GAWK", "SMTPSettingDialogFragment.FRAGMENT_KEY_RESULT_RULE_EDIT return");
                Regex regex = (Regex) bundle.getParcelable("BUNDLE_KEY_REGEX");
                if (regex != null) {
                    int regexPosition = fragmentNewFilterRegexs.selectedPosition;
                    if (regexPosition == -1) {
                        ItemAdapter itemAdapter3 = fragmentNewFilterRegexs.adapter;
                        itemAdapter3.getClass();
                        ArrayList regexItems = itemAdapter3.items;
                        // A new regex gets priority equal to the old count and is appended, so
                        // after 2 regexes it gets priority 2 and is inserted at index 2.
                        regex.priority = regexItems.size();
                        regexItems.add(regex);
                        itemAdapter3.notifyItemInserted(regexItems.size() - 1);
                        ((FragmentNewFilterRegexs) itemAdapter3.owner).updateEmptyState();
                        return;
                    }
                    ItemAdapter itemAdapter4 = fragmentNewFilterRegexs.adapter;
                    itemAdapter4.getClass();
                    // An edit keeps whatever priority the returned regex carries.
                    itemAdapter4.items.set(regexPosition, regex);
                    itemAdapter4.notifyItemChanged(regexPosition);
                    ((FragmentNewFilterRegexs) itemAdapter4.owner).updateEmptyState();
                    return;
                }
                return;
            case 3:
                FragmentNewFilterRules fragmentNewFilterRules = (FragmentNewFilterRules) obj;
                fragmentNewFilterRules.getClass();
                Log.d("GAWK", "EditRuleDialogFragment.FRAGMENT_KEY_RESULT_RULE_EDIT return");
                Rule rule = (Rule) bundle.getParcelable("BUNDLE_KEY_RULE");
                if (rule != null) {
                    int rulePosition = fragmentNewFilterRules.selectedPosition;
                    if (rulePosition == -1) {
                        MultiTypeAdapter multiTypeAdapter = fragmentNewFilterRules.adapter;
                        multiTypeAdapter.getClass();
                        // Rules are kept per groupId in a HashMap of lists. A new rule joins its
                        // group's list, which is created when missing, and only that group's row
                        // is refreshed.
                        ArrayList groupRules = (ArrayList) ((HashMap) multiTypeAdapter.items).get(rule.groupId);
                        if (groupRules == null) {
                            groupRules = new ArrayList();
                        }
                        groupRules.add(rule);
                        ((HashMap) multiTypeAdapter.items).put(rule.groupId, groupRules);
                        multiTypeAdapter.notifyItemChanged(multiTypeAdapter.positionOfKey(rule.groupId));
                        ((FragmentNewFilterRules) multiTypeAdapter.host).updateEmptyState();
                        return;
                    }
                    MultiTypeAdapter multiTypeAdapter2 = fragmentNewFilterRules.adapter;
                    // An edit uses selectedPosition as an index inside the group's list.
                    multiTypeAdapter2.getClass();
                    ((ArrayList) ((HashMap) multiTypeAdapter2.items).get(rule.groupId)).set(rulePosition, rule);
                    multiTypeAdapter2.notifyItemChanged(multiTypeAdapter2.positionOfKey(rule.groupId));
                    ((FragmentNewFilterRules) multiTypeAdapter2.host).updateEmptyState();
                    return;
                }
                return;
            case 5:
                // The missed-SMS check of the filter list found SMS that were not forwarded.
                FragmentListFilters fragmentListFilters = (FragmentListFilters) obj;
                // isAdded guards getParentFragmentManager, which throws when the fragment has no
                // fragment manager.
                if (fragmentListFilters.isAdded()) {
                    new MissedSmsDialogFragment().show(fragmentListFilters.getParentFragmentManager(), "MissedSmsDialogFragment");
                }
                return;
            case 9:
                FragmentSettings fragmentSettings = (FragmentSettings) obj;
                fragmentSettings.getClass();
                Log.d("GAWK", "EditRuleDialogFragment.FRAGMENT_KEY_RESULT_RULE_EDIT return");
                SmtpSettings smtpSettings = new SmtpSettings();
                try {
                    // An empty or missing string does nothing. Valid JSON is parsed into
                    // SmtpSettings and stored again as JSON under PREF_SETTINGS_SEND_SMTP.
                    if (!bundle.getString("BUNDLE_KEY_SMTP", "").isEmpty()) {
                        smtpSettings.fromJson(new JSONObject(bundle.getString("BUNDLE_KEY_SMTP", "")));
                        PrefManager prefManager = App.instance.prefManager;
                        prefManager.getClass();
                        String smtpJson = smtpSettings.toJson().toString();
                        ((SessionHandler) prefManager.prefStore).putStringPref("PREF_SETTINGS_SEND_SMTP", smtpJson);
                        // Item 291 is checked only after the settings are stored, so the check
                        // follows a successful save.
                        fragmentSettings.adapter.setItemChecked(291, true);
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    // Malformed JSON is printed, and nothing is saved or checked.
                    e.printStackTrace();
                    return;
                }
            case 10:
                // A missing BUNDLE_KEY_ACCEPT reads as false and unchecks the box.
                StartWindowFirstFragment startWindowFirstFragment = (StartWindowFirstFragment) obj;
                startWindowFirstFragment.getClass();
                ((MaterialCheckBox) startWindowFirstFragment.binding.acceptCheckBox).setChecked(bundle.getBoolean("BUNDLE_KEY_ACCEPT"));
                return;
            default:
                EditGroupDialogFragment editGroupDialogFragment = (EditGroupDialogFragment) obj;
                editGroupDialogFragment.getClass();
                Log.d("GAWK", "EditContactDialogFragment.FRAGMENT_KEY_RESULT_CONTACTS_EDIT return");
                // The group dialog's rules field takes the returned list as it is, or null when
                // the key is missing.
                editGroupDialogFragment.rules = bundle.getParcelableArrayList("BUNDLE_KEY_CONTACTS");
                return;
        }
    }

    /**
     * Position 0 is stored as notificationsTab, gets its text and icon, and triggers updateBadge.
     * Position 1 is stored as firstTab with the errors text and icon, and its badge is created
     * hidden. Other positions stay unconfigured.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        FragmentNotifications fragmentNotifications = (FragmentNotifications) this.target;
        if (i == 0) {
            fragmentNotifications.notificationsTab = tab;
            tab.setText(fragmentNotifications.getString(com.mitenix.smsforwarder.R.string.fragment_notification_tabs_tab_notification));
            fragmentNotifications.updateBadge();
            tab.setIcon(com.mitenix.smsforwarder.R.drawable.ic_notifications_24);
            return;
        }
        if (i == 1) {
            fragmentNotifications.firstTab = tab;
            tab.setText(fragmentNotifications.getString(com.mitenix.smsforwarder.R.string.fragment_notification_tabs_tab_errors));
            tab.setIcon(com.mitenix.smsforwarder.R.drawable.ic_error_24);
            fragmentNotifications.firstTab.getOrCreateBadge().setVisible(false);
        }
    }

}
