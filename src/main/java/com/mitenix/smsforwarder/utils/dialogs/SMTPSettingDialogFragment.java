/*
 * Edits the stored SMTP settings in a dialog. onCreateView checks that each required child of the
 * layout exists and builds a PasswordLayoutBinding. onViewCreated loads the settings from the app
 * preferences into the form, picks sslRadio or startTlsRadio and the TLS version, and then
 * attaches listeners built with this fragment. collectSettings turns the current form back into a
 * new SmtpSettings, mapping "Auto" to an empty TLS version just as loading maps an empty one back
 * to "Auto". The binding exists only between onCreateView and onDestroyView, so collectSettings
 * works only while the view is shown.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import api.ApiUtils;

import mapper.ContactMapper;

import app.sms.result.CallbackHandler;

import app.filter.ViewFinder;

import app.filter.listeners.FormTextWatcher;

import app.ui.PasswordLayoutBinding;

import model.SmtpSettings;

import adapter.DropdownAdapter;
import adapter.ListFilter;

import app.ui.listeners.SmtpSettingClickListener;
import app.ui.listeners.SmtpCheckedChangeListener;
import app.ui.listeners.SmtpSpinnerListener;

import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SMTPSettingDialogFragment extends DialogFragment {

    /**
     * Null outside the span from onCreateView to onDestroyView.
     */
    public PasswordLayoutBinding binding;
    /**
     * Loaded in onViewCreated, or built from an empty JSON object when loading fails; this class
     * never writes the form back into it.
     */
    public SmtpSettings smtpSettings;
    /**
     * Choices of the TLS version dropdown; index 0, "Auto", stands for an empty tlsVersion both
     * when loading and in collectSettings.
     */
    public final List sslProtocols = Arrays.asList("Auto", "TLSv1", "TLSv1.1", "TLSv1.2");
    public boolean sslEnabled = false;

    /**
     * Builds a string of the given length from the 62 letters and digits, each character drawn
     * from a Random created per call; e.g. length 4 gives something like "aZ09". Zero or a
     * negative length returns an empty string, since the loop never runs.
     */
    public static String randomString(int length) {
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder result = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i += 1) {
            int index = random.nextInt(characters.length());
            result.append(characters.charAt(index));
        }
        return result.toString();
    }

    // Builds the settings from the form, or returns null if the port is not a number
    public final SmtpSettings collectSettings() {
        // Starts from a new SmtpSettings, so fields the form leaves unset keep that class's
        // defaults, such as port for an empty input or tlsVersion when SSL is checked.
        SmtpSettings smtpSettingModel = new SmtpSettings();
        smtpSettingModel.login = ((TextInputEditText) binding.loginInput).getText().toString();
        smtpSettingModel.password = ((TextInputEditText) binding.passwordInput).getText().toString();
        smtpSettingModel.host = ((TextInputEditText) binding.hostInput).getText().toString();

        // The TLS version is read only when the SSL radio is off, matching onViewCreated hiding
        // that field for SSL; "Auto" becomes an empty string, and any other text is stored as it
        // stands.
        if(!((RadioButton) binding.sslRadio).isChecked()) {
            String tlsVersion = ((AutoCompleteTextView) binding.tlsVersionInput).getText().toString().equals(sslProtocols.get(0)) ? "" : ((AutoCompleteTextView) binding.tlsVersionInput).getText().toString();
            smtpSettingModel.tlsVersion = tlsVersion;
        }

        String port = ((TextInputEditText) binding.portInput).getText().toString();

        // Integer.parseInt also rejects values beyond int range, so "99999999999" returns null
        // just like "25a"; a leading sign passes, so "-25" and "+25" are accepted.
        try {
            if (!port.isEmpty()) {
                smtpSettingModel.port = Integer.parseInt(port);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        smtpSettingModel.ssl = ((RadioButton) binding.sslRadio).isChecked();
        // auth comes from the switch whether or not login and password were filled in.
        smtpSettingModel.auth = ((MaterialSwitch) binding.authSwitch).isChecked();

        Log.d("GAWK", "smtpSettingModel.SSl - " + smtpSettingModel.toString());
        return smtpSettingModel;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before the dialog is created, which happens after onCreate, so it is
        // applied here.
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Throws AndroidRuntimeException once the dialog's content exists; logging it lets the
            // dialog still open.
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logError(App.instance, e);
        }

        View view = inflater.inflate(R.layout.smtp_setting_dialog_fragment, container, false);
        // Always holds the id looked up last, so a failed check names that view. Some views, such
        // as buttonsLayout, form, progressSave, sslLabel and messageView, only have to exist and
        // are not kept.
        int i = R.id.buttonsLayout;
        if (((LinearLayout) ViewFinder.findChildViewById(R.id.buttonsLayout, view)) != null) {
            i = R.id.closeButton;
            Button firstButton = (Button) ViewFinder.findChildViewById(R.id.closeButton, view);
            if (firstButton != null) {
                i = R.id.saveButton;
                MaterialButton secondButton = (MaterialButton) ViewFinder.findChildViewById(R.id.saveButton, view);
                if (secondButton != null) {
                    i = R.id.testButton;
                    Button thirdButton = (Button) ViewFinder.findChildViewById(R.id.testButton, view);
                    if (thirdButton != null) {
                        i = R.id.form;
                        if (((ScrollView) ViewFinder.findChildViewById(R.id.form, view)) != null) {
                            i = R.id.loginInput;
                            TextInputEditText emailInput = (TextInputEditText) ViewFinder.findChildViewById(R.id.loginInput, view);
                            if (emailInput != null) {
                                i = R.id.hostInput;
                                TextInputEditText hostInput = (TextInputEditText) ViewFinder.findChildViewById(R.id.hostInput, view);
                                if (hostInput != null) {
                                    i = R.id.portInput;
                                    TextInputEditText loginInput = (TextInputEditText) ViewFinder.findChildViewById(R.id.portInput, view);
                                    if (loginInput != null) {
                                        i = R.id.passwordInput;
                                        TextInputEditText passwordInput = (TextInputEditText) ViewFinder.findChildViewById(R.id.passwordInput, view);
                                        if (passwordInput != null) {
                                            i = R.id.mainContentLayout;
                                            LinearLayout firstContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.mainContentLayout, view);
                                            if (firstContainer != null) {
                                                i = R.id.progressSave;
                                                if (((CircularProgressIndicator) ViewFinder.findChildViewById(R.id.progressSave, view)) != null) {
                                                    i = R.id.sslRadio;
                                                    RadioButton sslRadio = (RadioButton) ViewFinder.findChildViewById(R.id.sslRadio, view);
                                                    if (sslRadio != null) {
                                                        i = R.id.startTlsRadio;
                                                        RadioButton startTlsRadio = (RadioButton) ViewFinder.findChildViewById(R.id.startTlsRadio, view);
                                                        if (startTlsRadio != null) {
                                                            // The layout root must be a ConstraintLayout,
                                                            // otherwise this cast throws ClassCastException.
                                                            ConstraintLayout main = (ConstraintLayout) view;
                                                            i = R.id.authSwitch;
                                                            MaterialSwitch authSwitch = (MaterialSwitch) ViewFinder.findChildViewById(R.id.authSwitch, view);
                                                            if (authSwitch != null) {
                                                                i = R.id.loginLabel;
                                                                TextView loginLabel = (TextView) ViewFinder.findChildViewById(R.id.loginLabel, view);
                                                                if (loginLabel != null) {
                                                                    i = R.id.passwordLabel;
                                                                    TextView passwordLabel = (TextView) ViewFinder.findChildViewById(R.id.passwordLabel, view);
                                                                    if (passwordLabel != null) {
                                                                        i = R.id.sslLabel;
                                                                        if (((TextView) ViewFinder.findChildViewById(R.id.sslLabel, view)) != null) {
                                                                            i = R.id.messageView;
                                                                            if (((TextView) ViewFinder.findChildViewById(R.id.messageView, view)) != null) {
                                                                                i = R.id.tlsLayout;
                                                                                TextInputLayout tlsLayout = (TextInputLayout) ViewFinder.findChildViewById(R.id.tlsLayout, view);
                                                                                if (tlsLayout != null) {
                                                                                    i = R.id.tlsVersionInput;
                                                                                    AutoCompleteTextView tlsVersionInput = (AutoCompleteTextView) ViewFinder.findChildViewById(R.id.tlsVersionInput, view);
                                                                                    if (tlsVersionInput != null) {
                                                                                        // The binding takes the views by position, so each
                                                                                        // argument's place must match the constructor
                                                                                        // whatever its local name.
                                                                                        binding = new PasswordLayoutBinding(main, firstButton, secondButton, thirdButton, emailInput, hostInput, loginInput, passwordInput, firstContainer, sslRadio, startTlsRadio, authSwitch, loginLabel, passwordLabel, tlsLayout, tlsVersionInput);
                                                                                        return main;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the package-qualified name
        // of id i, e.g. "…:id/tlsLayout" when only that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view
                .getResources()
                .getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // From here until onCreateView runs again, a call to collectSettings throws
        // NullPointerException.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar call needs the window, so it is skipped when getWindow returns null.
        Window window = getDialog().getWindow();
        if(window != null)
            ContactMapper.setLightStatusBars(window, false);

        // The insets listener is installed only from API 29 (Q) upward; on older versions the root
        // gets no listener here.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.main), new CallbackHandler(9));
        }

        binding.closeButton.setOnClickListener(new SmtpSettingClickListener(this, 0));

        // Only JSONException is caught; the text fields and auth switch are filled only when
        // loading succeeds, and otherwise keep their inflated state.
        try {
            smtpSettings = App.instance.prefManager.getSmtpSettings();

            ((TextInputEditText) binding.loginInput).setText(smtpSettings.login);
            ((TextInputEditText) binding.passwordInput).setText(smtpSettings.password);
            ((TextInputEditText) binding.hostInput).setText(smtpSettings.host);
            ((TextInputEditText) binding.portInput).setText(String.valueOf(smtpSettings.port));
            ((MaterialSwitch) binding.authSwitch).setChecked(smtpSettings.auth);

        } catch (JSONException e) {
            e.printStackTrace();
            // The defaults of a missing setting, which the SSL and TLS choices below read.
            smtpSettings = new SmtpSettings();
            smtpSettings.fromJson(new JSONObject());
        }

        binding.testButton.setOnClickListener(new SmtpSettingClickListener(this, 1));

        // SSL hides the TLS version field because collectSettings ignores it while sslRadio is
        // checked; otherwise startTlsRadio is checked and the field shown. These setChecked calls
        // run before any checked-change listener is attached, so they trigger none.
        if(smtpSettings.ssl) {
            ((RadioButton) binding.sslRadio).setChecked(true);
            ((TextInputLayout) binding.tlsLayout).setVisibility(View.GONE);
        } else {
            ((RadioButton) binding.startTlsRadio).setChecked(true);
            ((TextInputLayout) binding.tlsLayout).setVisibility(View.VISIBLE);
        }
        // The adapter, its items and collectSettings all use the same sslProtocols list.
        DropdownAdapter versionsAdapter = new DropdownAdapter(R.layout.spinner_item, requireContext(), sslProtocols);
        versionsAdapter.filter = new ListFilter(versionsAdapter, 1);
        versionsAdapter.items = sslProtocols;
        ((AutoCompleteTextView) binding.tlsVersionInput).setAdapter(versionsAdapter);

        // An empty tlsVersion shows "Auto", the reverse of the mapping in collectSettings. Passing
        // false to setText stops AutoCompleteTextView from filtering and showing its dropdown for
        // text set in code.
        if(smtpSettings.tlsVersion.isEmpty())
            ((AutoCompleteTextView) binding.tlsVersionInput).setText(sslProtocols.get(0).toString(), false);
        else
            ((AutoCompleteTextView) binding.tlsVersionInput).setText(smtpSettings.tlsVersion, false);

        ((RadioButton) binding.startTlsRadio).setOnCheckedChangeListener(new SmtpCheckedChangeListener(this, 0));
        ((RadioButton) binding.sslRadio).setOnCheckedChangeListener(new SmtpCheckedChangeListener(this, 1));
        ((AutoCompleteTextView) binding.tlsVersionInput).setOnItemSelectedListener(new SmtpSpinnerListener(this));

        // One watcher instance serves all four text fields, and it is attached only after they
        // were filled, so loading the settings does not trigger it.
        FormTextWatcher watcher = new FormTextWatcher(this, 5);
        ((TextInputEditText) binding.loginInput).addTextChangedListener(watcher);
        ((TextInputEditText) binding.passwordInput).addTextChangedListener(watcher);
        ((TextInputEditText) binding.hostInput).addTextChangedListener(watcher);
        ((TextInputEditText) binding.portInput).addTextChangedListener(watcher);

        // Save is wired last, once the form, the dropdown and the other listeners are in place.
        binding.saveButton.setOnClickListener(new SmtpSettingClickListener(this, 2));
    }
}
