/*
 * Handles a dialog button press by picking one of four actions from the type code given at
 * construction, with target and argument as the objects that action needs. Type 0 removes a
 * forward goal from the forward fragment's adapter list and refreshes its empty state. Types 1 and
 * 2 pass a contact request or a filter holder to a RoomDataOperation. Any other type shows a
 * toast, reports a denial to a permission callback and dismisses the dialog. The caller must pair
 * each type with matching target and argument classes, or the casts in onClick throw
 * ClassCastException.
 */
package app.filter.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;

import adapter.ItemAdapter;
import core.UseCase;
import app.forwarder.MessageSender;
import app.permissions.PermissionCallback;
import app.sms.command.CredentialResponseHolder;
import app.sms.filter.ContactRequest;
import app.sms.filter.RoomDataOperation;
import app.sms.mapper.ForwardGoal;
import app.ui.InfoLayoutBinding;
import model.Contact;
import model.Filter2;

import java.util.ArrayList;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0, 1 and 2 each have their own case in onClick, and every other value falls through
     * to the default branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public ActionClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                ItemAdapter itemAdapter = ((FragmentNewFilterForward) this.target).adapter;
                itemAdapter.getClass();
                ForwardGoal phoneItem = (ForwardGoal) this.argument;
                ArrayList arrayList = itemAdapter.items;
                // indexOf returns -1 when the goal is not in the list, and remove(-1) then throws
                // IndexOutOfBoundsException. The catch records it instead of crashing, and
                // updateEmptyState still runs, so the placeholder matches the list either way.
                int indexOf = arrayList.indexOf(phoneItem);
                try {
                    arrayList.remove(indexOf);
                    itemAdapter.notifyItemRemoved(indexOf);
                } catch (IndexOutOfBoundsException e) {
                    App.instance.getAppHelper().getClass();
                    d0_2.recordException(e);
                }
                ((FragmentNewFilterForward) this.target).updateEmptyState();
                return;
            case 1:
                UseCase contactOperation = (RoomDataOperation) ((FragmentGroupContacts) this.target).viewModel.value;
                // Case 2 follows the same execute(sender, request) shape, with sender code 1 and a
                // filter wrapped in a CredentialResponseHolder.
                MessageSender contactSender = new MessageSender(0);
                ContactRequest contactRequest = new ContactRequest();
                contactRequest.contact = (Contact) this.argument;
                contactOperation.execute(contactSender, contactRequest);
                return;
            case 2:
                UseCase filterOperation = (RoomDataOperation) ((FragmentListFilters) this.target).presenter.filtersUseCase;
                MessageSender filterSender = new MessageSender(1);
                CredentialResponseHolder credentialResponseHolder = new CredentialResponseHolder();
                credentialResponseHolder.response = (Filter2) this.argument;
                filterOperation.execute(filterSender, credentialResponseHolder);
                return;
            default:
                Context context = (Context) this.target;
                // After the toast, onDenied(false) is sent to the binding's callback. In
                // FilterStatusCallback, false selects the error dialog rather than the snackbar.
                Toast.makeText(context, R.string.reminderSettingsSuccessMessage, Toast.LENGTH_SHORT).show();
                ((PermissionCallback) ((InfoLayoutBinding) this.argument).callback).onDenied(false);
                dialogInterface.dismiss();
                return;
        }
    }
}
