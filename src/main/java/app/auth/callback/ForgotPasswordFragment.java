/*
 * Shows a form that requests a password-reset e-mail and holds the throttle state used by
 * AuthClickListener. onCreateView builds the binding, and onViewCreated wires both buttons to
 * AuthClickListener. requestPasswordReset disables the buttons, posts the e-mail as JSON through
 * the app-wide Volley queue and routes both outcomes to ResetPasswordListener. binding exists only
 * between onCreateView and onDestroyView, so setLoading and requestPasswordReset must run only
 * while the view is alive.
 */
package app.auth.callback;

import api.ApiUtils;
import app.auth.ResetPasswordListener;
import app.ui.InfoLayoutBinding;
import utils.DeviceUtils;
import app.filter.MultiCallback;
import app.filter.ViewFinder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import app.ui.main.BaseNavFragment;

import analytics.CodeList;
import analytics.EventLog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends BaseNavFragment {
    public InfoLayoutBinding binding;
    public AuthFragment authFragment;
    /**
     * Start of the current 60-second throttle window; null until the first request is sent.
     */
    public Date lastRequestTime;
    /**
     * Requests sent in the current window; AuthClickListener resets it to 1 when a new window
     * starts.
     */
    public int attemptCount;

    public ForgotPasswordFragment() {
        this.lastRequestTime = null;
        this.attemptCount = 0;
    }

    public final void requestPasswordReset() {
        String obj = ((TextInputLayout) this.binding.inputView).getEditText().getText().toString();
        setLoading(true);
        MultiCallback pro = new MultiCallback(this, 2);
        String url = ApiUtils.buildUrl("/user/forgotpassword", new StringBuilder());
        JSONObject params = new JSONObject();
        RequestQueue f = App.instance.getRequestQueue();
        try {
            // If building the JSON fails, the error is logged and the request is still sent with
            // whatever fields were already put.
            DeviceUtils.putAuthParams(params);
            params.put("email", obj);
        } catch (JSONException e) {
            e.printStackTrace();
            ApiUtils.logError(App.instance, e);
        }
        CodeList codes = EventLog.loggedCodes;
        params.toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new ResetPasswordListener(pro), new ResetPasswordListener(pro));
        // Timeout 2500 ms, one retry and multiplier 1.0, so under Volley's policy the retry waits
        // 2500 + 2500 × 1.0 = 5000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        f.add(jsonObjectRequest);
    }

    public final void setLoading(boolean z) {
        // Both buttons are disabled while loading, so repeated taps cannot send duplicate
        // requests; they stay disabled until setLoading(false) runs.
        boolean z2 = !z;
        ((Button) this.binding.primaryView).setEnabled(z2);
        ((Button) this.binding.secondaryView).setEnabled(z2);
        AuthFragment authFragment = this.authFragment;
        if (authFragment != null) {
            authFragment.showProgress(z);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.password_fragment, viewGroup, false);
        // i always holds the ID of the view being looked up, so the exception names the first one
        // that is missing.
        int i = R.id.reset_button;
        Button button = (Button) ViewFinder.findById(R.id.reset_button, inflate);
        if (button != null) {
            i = R.id.return_button;
            Button button2 = (Button) ViewFinder.findById(R.id.return_button, inflate);
            if (button2 != null) {
                i = R.id.user_email;
                TextInputLayout textInputLayout = (TextInputLayout) ViewFinder.findById(R.id.user_email, inflate);
                if (textInputLayout != null) {
                    i = R.id.user_message;
                    TextView textView = (TextView) ViewFinder.findById(R.id.user_message, inflate);
                    if (textView != null) {
                        // The message TextView must be present for the layout to be accepted, but
                        // it is not passed to the binding.
                        this.binding = new InfoLayoutBinding((RelativeLayout) inflate, button, button2, textInputLayout, 3);
                        return inflate;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.authFragment = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) this.binding.secondaryView).setOnClickListener(new AuthClickListener(this, 0));
        ((Button) this.binding.primaryView).setOnClickListener(new AuthClickListener(this, 1));
    }

    /**
     * Leaves the throttle fields at Java defaults, null and 0, the same values the no-arg
     * constructor sets.
     */
    public ForgotPasswordFragment(int i) {}
}
