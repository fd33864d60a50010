package handlers;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.mitenix.smsforwarder.R;

/**
 * "Launch" of the start window: goes on to the account screen in start-window mode, where signing
 * in or closing ends the first run (PREF_START_WINDOW) and opens the filter list.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStartWindow", true);
        Navigation.findNavController(view).navigate(R.id.authFragment, bundle, null);
    }
}
