/*
 * Positive-button handler for two confirmation dialogs on the settings screen. Mode 0 shows a
 * progress snackbar and queues a request to /user/remove carrying the device's auth parameters.
 * RemoveAccountListener handles the outcome through a MultiCallback built around that snackbar.
 * Any other mode writes PREF_NOTIFICATION_SERVICE false and starts ForwardService with
 * EXTRA_STOP_FOREGROUND set.
 */
package settings.listeners;

import api.ApiUtils;

import app.auth.RemoveAccountListener;
import app.email.JsonRequest;
import app.filter.MultiCallback;
import app.session.SessionHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DeviceUtils;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final FragmentSettings settings;

    public SettingsDialogClickListener(FragmentSettings settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface d, int w)
    {
        switch (this.mode) {
            case 0:
                FragmentSettings settings = this.settings;
                // A positive Snackbar duration is in milliseconds, so the message shows for 2000
                // ms.
                final Snackbar snackbar = Snackbar.make(settings.requireView(), settings.getString(R.string.deleting_account), 2000);
                snackbar.show();
                MultiCallback callback = new MultiCallback(snackbar, 18);
                String url = ApiUtils.buildUrl("/user/remove", new StringBuilder());
                JSONObject body = new JSONObject();
                RequestQueue queue = App.instance.getRequestQueue();
                try {
                    DeviceUtils.putAuthParams(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.logException(App.instance, e);
                }
                // RemoveAccountListener fills both listener arguments, each wrapping the same
                // callback, so either outcome reaches the one snackbar holder.
                JsonRequest request = new JsonRequest(1, url, body, new RemoveAccountListener(callback), new RemoveAccountListener(callback), 14);
                // Volley retry policy with a 2500 ms timeout, one retry and backoff 1.0, so the
                // retry waits up to 2500 + 2500 × 1.0 = 5000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
                queue.add(request);
                return;
            default:
                FragmentSettings settings2 = this.settings;
                ((SessionHandler) App.instance.prefManager.prefStore).putBooleanPref("PREF_NOTIFICATION_SERVICE", false);
                Intent intent = new Intent(settings2.requireContext(), ForwardService.class);
                intent.putExtra("EXTRA_STOP_FOREGROUND", true);
                settings2.requireContext().startService(intent);
                return;
        }
    }
}
