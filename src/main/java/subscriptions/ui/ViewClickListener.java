/*
 * Shared click listener whose kind, set at construction, picks one action, and target and argument
 * are cast to fit that kind. The actions open the purchased screen, add or remove a contact in a
 * selection list, open the pro e-mail setting, open the filter editor, save a message through a
 * Room operation, delete a regex or rule, or run a snackbar action. If kind does not match the
 * types of target and argument, ClassCastException is thrown only at click time.
 */
package subscriptions.ui;

import adapter.ItemAdapter;
import adapter.MultiTypeAdapter;
import adapter.SwitchCallback;

import analytics.CodeList;
import analytics.EventLog;

import app.sms.event.CountedRef;
import app.sms.filter.RoomDataOperation;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import model.Contact;
import model.EmailSend;
import model.Filter2;
import model.Message2;
import model.Regex;
import model.Rule;

import settings.listeners.SettingsHolder;

import androidx.navigation.NavController;

public final class ViewClickListener implements View.OnClickListener {
    public final Object argument;
    public final Object target;
    public final int kind;

    public ViewClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentNewSubs dVar = (FragmentNewSubs) this.target;
                dVar.getClass();
                Bundle bundle = new Bundle();
                // Only the first purchase in the list is passed on; an empty list throws
                // IndexOutOfBoundsException.
                bundle.putParcelable("purchase", (Parcelable) ((ArrayList) this.argument).get(0));
                NavHostFragment.findNavController(dVar).navigate(R.id.purchasedRussianFragment, bundle, null);
                return;
            case 1:
                // The clicked view must be the CheckBox itself, and its state after the click
                // decides between add and remove.
                boolean checked = ((CheckBox) view).isChecked();
                Contact contactModel = (Contact) this.target;
                StringBuilder sb = new StringBuilder("setData() contactModel = ");
                sb.append(contactModel.name);
                sb.append("; isChecked = ");
                sb.append(checked);
                Log.d("APPLOG", sb.toString());
                ArrayList contact = (ArrayList) this.argument;
                // Adding does not check for duplicates, and remove takes out only the first equal
                // entry.
                if (checked) {
                    contact.add(contactModel);
                    return;
                } else {
                    contact.remove(contactModel);
                    return;
                }
            case 2:
                SettingsHolder settingsHolder = (SettingsHolder) this.target;
                settingsHolder.getClass();
                // Only type 291 navigates; any other type leaves the click without effect.
                if (((EmailSend) this.argument).type == 291) {
                    settingsHolder.settings.navigateTo(R.id.emailSendPro);
                    return;
                }
                return;
            case 3:
                Fragment dVar2 = (FragmentListFilters) ((ItemAdapter) this.target).owner;
                dVar2.getClass();
                Bundle bundle2 = new Bundle();
                Filter2 filterModel = (Filter2) this.argument;
                bundle2.putParcelable("FILTER_MODEL_EDITED", filterModel);
                // The title is the new_edit_filter string formatted with the filter's name.
                bundle2.putString("title", dVar2.getString(R.string.new_edit_filter, filterModel.name));
                NavController navController = NavHostFragment.findNavController(dVar2);
                // Navigation is skipped when the editor is already the current destination, so a
                // second tap does not stack another editor on top.
                if (navController.getCurrentBackStackEntry() == null || navController.getCurrentBackStackEntry().getDestination().getId() != R.id.fragmentEditFilter) {
                    navController.navigate(R.id.fragmentEditFilter, bundle2, null);
                    return;
                }
                return;
            case 4:
                Message2 message = (Message2) this.target;
                MultiTypeAdapter adapterListMessages = (MultiTypeAdapter) this.argument;
                try {
                    message.toString();
                    CodeList codeList = EventLog.loggedCodes;
                    // The filter id comes from the fragment behind the adapter's context. It is
                    // stored both as the callback's position and as the counted ref's count, which
                    // go to the same execute call.
                    int filterId = ((FragmentListMessages) adapterListMessages.context).filterModel.id;
                    RoomDataOperation messageDao = (RoomDataOperation) adapterListMessages.host;
                    SwitchCallback switchCallback = new SwitchCallback(1);
                    switchCallback.rule = message;
                    switchCallback.position = filterId;
                    CountedRef countedRef = new CountedRef();
                    countedRef.target = message;
                    countedRef.count = filterId;
                    messageDao.execute(switchCallback, countedRef);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                ItemAdapter itemAdapter = (ItemAdapter) this.target;
                // Passes the regex to the adapter's delete handler.
                itemAdapter.onItemDeleted((Regex) this.argument);
                return;
            case 6:
                ((MultiTypeAdapter) this.target).removeItem((Rule) this.argument);
                return;
            // The caller's action runs with the clicked view before the dismiss, so it runs while
            // the snackbar is still showing.
            case 7:
                // A snackbar's action button: run the action, then close the snackbar.
                ((View.OnClickListener) this.argument).onClick(view);
                ((Snackbar) this.target).dismiss();
                return;
            // Every kind above 7 is the time picker's input-mode toggle. That code is private to
            // MaterialTimePicker, which toggles the mode itself; no project code builds this kind.
            default:
                return;
        }
    }
}
