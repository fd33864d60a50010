package app.auth.callback;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.d0_2;

import api.ApiUtils;
import app.auth.RegistrationListener;
import app.auth.VerifyListener;
import app.ui.main.BaseNavFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.views.auth.AuthFragment;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DeviceUtils;

/**
 * Registration with e-mail and password, then the verification of the e-mail (resend the mail,
 * check it). Without a stored user the form is shown; with an unverified user the verification.
 */
public class VerificationFragment extends BaseNavFragment {
    /**
     * With the server e-mail method (290) addresses of the domains the server can't send to are
     * refused, as in the forward editor (AuthClickListener3 refuses every address when the list is empty).
     */
    public static final String[] EMAIL_DOMAINS = EditForwardDialogFragment.freeEmailDomains;

    public static final class Binding {
        public TextInputLayout firstInputLayout;
        public View listContainer;
        public View inputField;
        public View checkBox;
        public View form;
        public View verification;
    }

    public Binding binding;
    public AuthFragment authFragment;
    public Date registeredDate;
    public int registrationState;
    public Date lastVerifyDate;
    public int attempts;

    public VerificationFragment() {
    }

    public VerificationFragment(AuthFragment authFragment) {
        this.authFragment = authFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        binding = new Binding();
        binding.firstInputLayout = view.findViewById(R.id.til_reg_email);
        binding.listContainer = view.findViewById(R.id.til_reg_password);
        binding.inputField = view.findViewById(R.id.til_reg_password_repeat);
        binding.checkBox = view.findViewById(R.id.check_terms);
        binding.form = view.findViewById(R.id.layout_registration);
        binding.verification = view.findViewById(R.id.layout_verification);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextInputLayout) binding.listContainer).getEditText().setFilters(new InputFilter[]{AuthFragment.noSpaceFilter});
        ((TextInputLayout) binding.inputField).getEditText().setFilters(new InputFilter[]{AuthFragment.noSpaceFilter});
        view.findViewById(R.id.button_to_login).setOnClickListener(new AuthClickListener3(this, 0));
        view.findViewById(R.id.button_register).setOnClickListener(new AuthClickListener3(this, 1));
        view.findViewById(R.id.button_resend).setOnClickListener(new AuthClickListener3(this, 2));
        view.findViewById(R.id.button_check).setOnClickListener(new AuthClickListener3(this, 3));
        ((MaterialCheckBox) binding.checkBox).setOnCheckedChangeListener(new AuthCheckedChangeListener(this, 0));
        updateState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Form without a stored user, verification once a user is stored. */
    public final void updateState() {
        if (binding == null) {
            return;
        }
        boolean registered = App.instance.getCurrentUser() != null;
        binding.form.setVisibility(registered ? View.GONE : View.VISIBLE);
        binding.verification.setVisibility(registered ? View.VISIBLE : View.GONE);
    }

    public final void setLoading(boolean isLoading) {
        View view = getView();
        if (view != null) {
            for (int id : new int[]{R.id.button_register, R.id.button_resend, R.id.button_check, R.id.button_to_login}) {
                ((Button) view.findViewById(id)).setEnabled(!isLoading);
            }
        }
        if (authFragment != null) {
            authFragment.showProgress(isLoading);
        }
    }

    /** POST /user/register {device info, email, password}; the user is stored by RegistrationListener. */
    public final void submitRegistration() {
        setLoading(true);
        JSONObject params = new JSONObject();
        try {
            DeviceUtils.putAuthParams(params);
            params.put("email", binding.firstInputLayout.getEditText().getText().toString());
            params.put("password", ((TextInputLayout) binding.listContainer).getEditText().getText().toString());
        } catch (JSONException e) {
            d0_2.Companion.recordException(e);
        }
        RegistrationListener listener = new RegistrationListener(new RegisterCallback(this, 0));
        send("/user/register", params, listener, listener);
    }

    /** POST /user/verify {device info with the account token}; VerifyListener marks the user verified. */
    public final void checkVerification() {
        setLoading(true);
        JSONObject params = new JSONObject();
        try {
            DeviceUtils.putAuthParams(params);
        } catch (JSONException e) {
            d0_2.Companion.recordException(e);
        }
        VerifyListener listener = new VerifyListener(new RegisterCallback(this, 2));
        send("/user/verify", params, listener, listener);
    }

    private void send(String path, JSONObject params, com.android.volley.Response.Listener<JSONObject> listener,
                      com.android.volley.Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiUtils.buildUrl(path, new StringBuilder()), params, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        App.instance.getRequestQueue().add(request);
    }
}
