/*
 * Provides the options menu for several screens, with the type code naming the host fragment:
 * types 0 to 4 are the filter-editing steps for contacts, forward, name, regexes and rules; type 5
 * is the news list; any other value is the subscriptions screen. onCreateMenu inflates the help
 * menu for types 0 to 4, but only reveals items for the other types, so the host must already have
 * those items in its menu. onMenuItemSelected opens a localized help page for types 0 to 4, marks
 * news entries as cleared for type 5, and handles help or restore for subscriptions.
 */
package app.filter.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import adapter.ItemAdapter;
import config.RequestConfig;
import core.UseCase;
import app.forwarder.MessageSender;
import app.sms.filter.RoomDataOperation;
import app.sms.news.ItemList;
import app.ui.main.BaseNavFragment;
import fragments.notifications.NewsListFragment;
import model.HistoryEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class MenuHandler implements MenuProvider {
    public final int type;
    /**
     * Held as BaseNavFragment and cast to the concrete fragment that the type promises; a mismatch
     * throws ClassCastException.
     */
    public final BaseNavFragment target;

    public MenuHandler(BaseNavFragment baseFragment, int type) {
        this.type = type;
        this.target = baseFragment;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        // The help cases and the subscriptions case all compare against this id.
        int helpItemId = R.id.action_icon_help;
        Fragment baseFragment = this.target;
        switch (this.type) {
            case 0: {
                if (item.getItemId() == helpItemId) {
                    // The page is chosen by its query parameters plus the device language code.
                    // For example, a German locale appends language=de.
                    String url = "https://support.helpdesk.example/?category=1&articleChild=33&language=" + Locale.getDefault().getLanguage();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // When no app can handle a VIEW intent, startActivity throws
                    // ActivityNotFoundException. The toast replaces the crash, and the item still
                    // counts as handled.
                    try {
                        ((FragmentNewFilterContacts) baseFragment).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Context requireContext = baseFragment.requireContext();
                        Toast.makeText(requireContext, R.string.website_open_error, Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the help item as consumed. Ids that don't match break
                    // out and return false, so the host can handle them.
                    return true;
                }
                break;
            }
            // Cases 1 to 4 repeat case 0, changing only the help article parameter and the host
            // class.
            case 1: {
                if (item.getItemId() == helpItemId) {
                    String url = "https://support.helpdesk.example/?category=1&categoryChild=12&language=" + Locale.getDefault().getLanguage();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        ((FragmentNewFilterForward) baseFragment).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Context requireContext = baseFragment.requireContext();
                        Toast.makeText(requireContext, R.string.website_open_error, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                break;
            }
            case 2: {
                if (item.getItemId() == helpItemId) {
                    String url = "https://support.helpdesk.example/?category=1&articleChild=31&language=" + Locale.getDefault().getLanguage();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        ((FragmentNewFilterName) baseFragment).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Context requireContext = baseFragment.requireContext();
                        Toast.makeText(requireContext, R.string.website_open_error, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                break;
            }
            case 3: {
                if (item.getItemId() == helpItemId) {
                    String url = "https://support.helpdesk.example/?category=1&articleChild=35&language=" + Locale.getDefault().getLanguage();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        ((FragmentNewFilterRegexs) baseFragment).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Context requireContext = baseFragment.requireContext();
                        Toast.makeText(requireContext, R.string.website_open_error, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                break;
            }
            case 4: {
                if (item.getItemId() == helpItemId) {
                    String url = "https://support.helpdesk.example/?category=1&articleChild=34&language=" + Locale.getDefault().getLanguage();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        ((FragmentNewFilterRules) baseFragment).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Context requireContext = baseFragment.requireContext();
                        Toast.makeText(requireContext, R.string.website_open_error, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                break;
            }
            case 5:
                if (item.getItemId() == R.id.action_clear) {
                    // A new operation is built on each click, with request config 3 and operation
                    // code 17, instead of one taken from the fragment.
                    UseCase roomDataOperation = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 17);
                    ItemAdapter itemAdapter = ((NewsListFragment) baseFragment).adapter;
                    itemAdapter.getClass();
                    ArrayList arrayList = new ArrayList();
                    // Entries with kind 12 are collected first and relabelled in a second pass.
                    // For example, kinds [12, 11, 12] yield a list of two entries, both of which
                    // become 11.
                    Iterator itemIterator = itemAdapter.items.iterator();
                    while (itemIterator.hasNext()) {
                        HistoryEntry entry = (HistoryEntry) itemIterator.next();
                        if (entry.kind == 12) {
                            arrayList.add(entry);
                        }
                    }
                    // The list holds the adapter's own entry objects, so the adapter's items carry
                    // the new kind as well.
                    Iterator clearedIterator = arrayList.iterator();
                    while (clearedIterator.hasNext()) {
                        ((HistoryEntry) clearedIterator.next()).kind = 11;
                    }
                    MessageSender messageSender = new MessageSender(2);
                    ItemList itemList = new ItemList();
                    itemList.items = arrayList;
                    // Only the collected entries are sent. If no entry had kind 12, an empty list
                    // is still passed to execute.
                    roomDataOperation.execute(messageSender, itemList);
                    break;
                }
                break;
            default:
                int itemId = item.getItemId();
                FragmentNewSubs fragmentNewSubs = (FragmentNewSubs) baseFragment;
                if (itemId == helpItemId) {
                    fragmentNewSubs.openSupport();
                    break;
                } else if (item.getItemId() == R.id.action_restore) {
                    // Restore asks the app helper to check premium status on the server, then
                    // redraws the subscription views.
                    App app = App.instance;
                    app.getAppHelper().checkPremiumOnServer(true);
                    fragmentNewSubs.refreshViews();
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Types 0 to 4 inflate the shared help menu and make its help item visible.
        if (this.type == 0) {
            menuInflater.inflate(R.menu.help, menu);
            menu.findItem(R.id.action_icon_help).setVisible(true);
        } else if (this.type == 1) {
            menuInflater.inflate(R.menu.help, menu);
            menu.findItem(R.id.action_icon_help).setVisible(true);
        } else if (this.type == 2) {
            menuInflater.inflate(R.menu.help, menu);
            menu.findItem(R.id.action_icon_help).setVisible(true);
        } else if (this.type == 3) {
            menuInflater.inflate(R.menu.help, menu);
            menu.findItem(R.id.action_icon_help).setVisible(true);
        } else if (this.type == 4) {
            menuInflater.inflate(R.menu.help, menu);
            menu.findItem(R.id.action_icon_help).setVisible(true);
        } else if (this.type == 5) {
            // Types 5 and above inflate nothing. findItem returns null for an item that isn't in
            // the menu, so the host must inflate these items before this runs.
            menu.findItem(R.id.action_clear).setVisible(true);
        } else {
            menu.findItem(R.id.action_icon_help).setVisible(true);
            menu.findItem(R.id.action_restore).setVisible(true);
        }
    }
}
