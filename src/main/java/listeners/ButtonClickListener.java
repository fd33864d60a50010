package listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.session.SessionHandler;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.safe.PasswordFragment;

/**
 * PIN pad of PasswordFragment. Kinds 0-6 and 11-13 are the digit keys 0-9, 14 is backspace.
 * Mode 375 (set a PIN): 7 accepts, first the new PIN, then its repetition; when both match its
 * md5 is stored in PREF_PASSWORD and the screen closes. 8 closes without storing.
 * Mode 374 (unlock): 9 compares md5 of the input with PREF_PASSWORD and closes the screen on a
 * match, else clears the input; 10 leaves the app.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final PasswordFragment fragment;

    public ButtonClickListener(PasswordFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PasswordFragment f = this.fragment;
        SessionHandler store = (SessionHandler) App.instance.prefManager.prefStore;
        switch (kind) {
            case 7:
                if (f.pin.isEmpty()) {
                    f.pin = f.input.toString();
                } else if (f.pin.equals(f.input.toString())) {
                    store.putStringPref("PREF_PASSWORD", PasswordFragment.md5(f.pin));
                    NavHostFragment.findNavController(f).popBackStack();
                    return;
                } else {
                    f.pin = "";
                }
                f.input.setLength(0);
                break;
            case 8:
                NavHostFragment.findNavController(f).popBackStack();
                return;
            case 9:
                String stored = ((SharedPreferences) store.target).getString("PREF_PASSWORD", "");
                if (PasswordFragment.md5(f.input.toString()).equals(stored)) {
                    NavHostFragment.findNavController(f).popBackStack();
                    return;
                }
                f.input.setLength(0);
                break;
            case 10:
                f.requireActivity().finish();
                return;
            case 14:
                if (f.input.length() > 0) {
                    f.input.deleteCharAt(f.input.length() - 1);
                }
                break;
            default:
                // kinds 0-6 are the digits 0-6, kinds 11-13 the digits 7-9
                f.input.append(kind <= 6 ? kind : kind - 4);
                break;
        }
        f.updateDisplay();
    }
}
