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
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.ArrayList;

import model.Contact;
import model.EmailSend;
import model.Filter2;
import model.Message2;
import model.Regex;
import model.Rule;

import settings.listeners.SettingsHolder;

import app.args.x_2;

/**
 * Generic click handler; kind decides how target and argument are cast, so each kind must be built
 * with matching types.
 */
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
                // Only the first purchase is passed on; an empty list throws.
                bundle.putParcelable("purchase", (Parcelable) ((ArrayList) this.argument).get(0));
                NavHostFragment.findNavController(dVar).d(R.id.purchasedRussianFragment, bundle, null);
                return;
            case 1:
                // The clicked view must be a CheckBox.
                boolean checked = ((CheckBox) view).isChecked();
                Contact contactModel = (Contact) this.target;
                StringBuilder sb = new StringBuilder("setData() contactModel = ");
                sb.append(contactModel.name);
                sb.append("; isChecked = ");
                sb.append(checked);
                Log.d("APPLOG", sb.toString());
                ArrayList contact = (ArrayList) this.argument;
                // Checked adds, unchecked removes; adding twice leaves a duplicate, and remove
                // drops only one occurrence.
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
                // Only this one email type opens the pro screen; other types do nothing.
                if (((EmailSend) this.argument).type == 291) {
                    settingsHolder.settings.k(R.id.emailSendPro);
                    return;
                }
                return;
            case 3:
                Fragment dVar2 = (FragmentListFilters) ((ItemAdapter) this.target).owner;
                dVar2.getClass();
                Bundle bundle2 = new Bundle();
                Filter2 filterModel = (Filter2) this.argument;
                bundle2.putParcelable("FILTER_MODEL_EDITED", filterModel);
                // The title is built from the filter name.
                bundle2.putString("title", dVar2.getString(R.string.new_edit_filter, filterModel.name));
                x_2 navController = NavHostFragment.findNavController(dVar2);
                // Navigates unless that lookup is non-null and carries the edit-filter id, which
                // avoids pushing the same screen twice.
                if (navController.b.f() == null || navController.b.f().c.e != R.id.fragmentEditFilter) {
                    navController.d(R.id.fragmentEditFilter, bundle2, null);
                    return;
                }
                return;
            case 4:
                Message2 message = (Message2) this.target;
                MultiTypeAdapter adapterListMessages = (MultiTypeAdapter) this.argument;
                // Any failure is printed and swallowed, so the click never crashes.
                try {
                    message.toString();
                    CodeList codeList = EventLog.loggedCodes;
                    int filterId = ((FragmentListMessages) adapterListMessages.context).filterModel.id;
                    RoomDataOperation messageDao = (RoomDataOperation) adapterListMessages.host;
                    // Both objects carry the same message and filter id.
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
                itemAdapter.onDeleted((Regex) this.argument);
                return;
            case 6:
                ((MultiTypeAdapter) this.target).removeItem((Rule) this.argument);
                return;
            case 7:
                Snackbar.a((Snackbar) this.target, (View.OnClickListener) this.argument, view);
                return;
            // Every kind above 7 is handled as the time picker case.
            default:
                MaterialTimePicker.l((MaterialTimePicker) this.target, (ViewGroup) this.argument, view);
                return;
        }
    }
}
