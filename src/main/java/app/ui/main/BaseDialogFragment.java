package app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.R;

/**
 * Dialog base that can open a web page; without a browser it shows website_open_error.
 */
public class BaseDialogFragment extends DialogFragment {

    public final void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.website_open_error, Toast.LENGTH_SHORT).show();
        }
    }
}
