package app.auth.callback;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.SevenViewBinding;
import androidx.lifecycle.Observer;

import com.mitenix.smsforwarder.utils.dialogs.EditContactDialogFragment;
import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;

import java.util.ArrayList;
import java.util.List;

import fragments.notifications.NewsListFragment;

/**
 * LiveData observer of several screens; kind picks the screen (target) and what the value is.
 * 0: answer of the registration confirm dialog ("true" keeps the terms checkbox ticked).
 * 1: contacts of the contacts screen. 2: filters of the filter list. 3: messages of a filter.
 * 4: news list. 5: contacts of the contact picker, those it was given ticked.
 */
public final class ResultHandler implements Observer<Object> {
    public final int kind;
    public final Object target;

    public ResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                ((CompoundButton) target).setChecked("true".equals(value));
                return;
            case 1: {
                FragmentGroupContacts fragment = (FragmentGroupContacts) target;
                fragment.adapter.items = new ArrayList((List) value);
                fragment.adapter.notifyDataSetChanged();
                fragment.onDataReady();
                return;
            }
            case 2: {
                FragmentListFilters fragment = (FragmentListFilters) target;
                if (fragment.binding == null) {
                    return;
                }
                fragment.adapter.items = new ArrayList((List) value);
                fragment.adapter.notifyDataSetChanged();
                SevenViewBinding binding = (SevenViewBinding) fragment.binding;
                ((LinearLayout) binding.e).setVisibility(View.GONE);
                ((RelativeLayout) binding.b).setVisibility(View.VISIBLE);
                fragment.updateEmptyState();
                return;
            }
            case 3: {
                FragmentListMessages fragment = (FragmentListMessages) target;
                fragment.adapter.items = new ArrayList((List) value);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateVisibility();
                return;
            }
            case 4: {
                NewsListFragment fragment = (NewsListFragment) target;
                List list = (List) value;
                fragment.adapter.items = new ArrayList(list);
                fragment.adapter.notifyDataSetChanged();
                ((TextView) fragment.binding.emptyView).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                EditContactDialogFragment fragment = (EditContactDialogFragment) target;
                fragment.adapter.filterList = new ArrayList((List) value);
                fragment.adapter.displayedList = fragment.adapter.filterList;
                // The contacts already chosen (the contactModels argument) come up ticked.
                fragment.adapter.verbose = new ArrayList();
                for (Object contact : fragment.adapter.filterList) {
                    if (fragment.contactModels.contains(contact)) {
                        fragment.adapter.verbose.add(contact);
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
