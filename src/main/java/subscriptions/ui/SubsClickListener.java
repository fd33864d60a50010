/*
 * A single click-listener class serves many buttons on the subscriptions screen, and clickAction,
 * set at construction, picks what a click does. The actions navigate to another destination,
 * refresh views, reload the order, or open the subscription, support, terms or donation pages. The
 * purchase button in case 12 branches on the fragment's countryChecked flag.
 */
package subscriptions.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import stubs.BillingStandIn;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

public final class SubsClickListener implements View.OnClickListener {
    public final FragmentNewSubs fragment;

    public SubsClickListener(FragmentNewSubs fragmentNewSubs, int i) {
        this.clickAction = i;
        this.fragment = fragmentNewSubs;
    }

    public final int clickAction;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (clickAction) {
            case 0:
                FragmentNewSubs subs = this.fragment;
                subs.getClass();
                // Navigates to a fixed destination id with no arguments and no navigation options.
                NavHostFragment.findNavController(subs).navigate(2131296371, null, null);
                return;
            case 1:
                // Refreshes the fragment's views; the drawer listener makes the same call when the
                // drawer closes.
                this.fragment.refreshViews();
                return;
            case 2:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 3:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 4:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 5:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 6:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 7:
                this.fragment.getClass();
                App.instance.getBilling().getClass();
                return;
            case 8:
                this.fragment.getClass();
                return;
            case 9:
                // Opens the same subscription page as case 12 does when countryChecked is set.
                this.fragment.openSubsRussian2();
                return;
            case 10:
                this.fragment.openSupport();
                return;
            case 11:
                Fragment dVar = this.fragment;
                dVar.getClass();
                try {
                    // If no app can open the page, ActivityNotFoundException is caught and a toast
                    // with the error string is shown instead.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://textrelay.example/terms_an_use_en.html"));
                    dVar.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    App.instance.showToast(1, dVar.getString(R.string.error));
                    return;
                }
            case 12:
                FragmentNewSubs dVar2 = this.fragment;
                // When countryChecked is set, the same page as case 9 opens. Otherwise the billing
                // branch runs, where requireActivity throws IllegalStateException if the fragment
                // is detached.
                if (dVar2.countryChecked) {
                    dVar2.openSubsRussian2();
                    return;
                } else {
                    BillingStandIn billing = App.instance.getBilling();
                    dVar2.requireActivity();
                    billing.getClass();
                    return;
                }
            case 13:
                // Hands off to the fragment's loadOrder.
                this.fragment.loadOrder();
                return;
            // Any value not listed, whether 14 and above or negative, opens the donation page with
            // the same fallback toast as case 11.
            default:
                Fragment dVar3 = this.fragment;
                dVar3.getClass();
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://api.textrelay.example/donate"));
                    dVar3.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException unused2) {
                    App.instance.showToast(1, dVar3.getString(R.string.error));
                    return;
                }
        }
    }
}
