/*
 * Reacts to a tap on a filter's switch by copying the switch state into the filter and logging
 * each step. It then either hands the filter to the list presenter's use case or refuses
 * activation. A refusal turns the switch and the filter back off and navigates to another screen.
 * The use case runs when the user is premium, when the switch is being turned off, or when the
 * filter is simple and the list adapter reports isWithinLimit(2).
 */
package adapter;

import android.view.View;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.google.android.material.materialswitch.MaterialSwitch;

import analytics.EventLog;
import app.filter.ContactGroupHolder;
import app.sms.command.CredentialRequestHolder;
import app.sms.filter.RoomDataOperation;
import model.Filter2;
import presenter.ActivateFilterCallback;
import core.UseCase;

public final class FilterSwitchClickListener implements View.OnClickListener {
    public final Filter2 filter;
    public final boolean authorized;
    public final ItemAdapter helper;

    public FilterSwitchClickListener(Filter2 filter, boolean authorized, ItemAdapter helper) {
        this.filter = filter;
        this.authorized = authorized;
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        Filter2 filter = this.filter;
        EventLog.log2(10002, "AdapterFilters.ViewHolder switchActive: " + filter.id + ", isAuth - " + this.authorized);
        MaterialSwitch materialSwitch = (MaterialSwitch) view;
        // The model follows the switch before the decision, which is why the refusal branch must
        // reset it.
        filter.active = materialSwitch.isChecked();
        EventLog.log2(10002, "AdapterFilters.ViewHolder switchActive, change Active, new " + materialSwitch.isChecked());
        ItemAdapter helper = this.helper;
        helper.getClass();
        EventLog.log2(10002, "AdapterFilters activateFilter() called " + materialSwitch.isChecked());
        // The helper's owner is cast to FragmentListFilters, so this listener only works on
        // adapters owned by that fragment.
        FragmentListFilters listFilters = (FragmentListFilters) helper.owner;
        listFilters.getClass();
        EventLog.log2(10006, "FragmentListFilters called() id " + filter.id + ", Active - " + materialSwitch.isChecked());
        // For example, a non-premium user turning on a simple filter passes only while
        // isWithinLimit(2) is true; turning on a non-simple filter takes the else branch
        // regardless.
        if (App.instance.prefManager.isPremium() || !materialSwitch.isChecked() || (listFilters.adapter.isWithinLimit(2) && filter.isSimple)) {
            EventLog.log2(10006, "FragmentListFilters listFiltersPresenter.startActivateFilter be");
            ContactGroupHolder presenter = listFilters.presenter;
            presenter.getClass();
            EventLog.log2(10002, "ListFiltersPresenter startActivateFilter()");
            UseCase emailGetSendGmail = (RoomDataOperation) presenter.groupsUseCase;
            // The filter travels inside a request holder, and the result is delivered to
            // ActivateFilterCallback in mode 0, not back to this listener.
            ActivateFilterCallback activateFilterObserver = new ActivateFilterCallback(presenter, 0);
            CredentialRequestHolder credentialsRequest = new CredentialRequestHolder();
            credentialsRequest.request = filter;
            emailGetSendGmail.execute(activateFilterObserver, credentialsRequest);
        } else {
            // activating this filter needs a purchase
            EventLog.log2(10006, "FragmentListFilters buyInformationDialogFragment showed");
            // The widget and the model are both reset, so they agree again after the refusal.
            materialSwitch.setChecked(false);
            filter.active = false;
            listFilters.navigateTo(2131296480);
        }
    }
}
