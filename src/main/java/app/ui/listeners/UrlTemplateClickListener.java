/*
 * Handles the buttons of the URL template dialog by kind: kind 0 closes, kind 1 validates and
 * saves, and any other kind opens a support URL that ends in the default locale's language code.
 * To save, the body text must parse as a JSON object. If the second text is non-empty, it must
 * also parse as a JSON object whose keys all appear in the fragment's protectedHeaders. Errors
 * show on the matching input layouts. Valid input is stored on the fragment's OptionUrlTemplate,
 * and its value string is passed to the parent fragment manager under a result key before the
 * dialog closes.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.mitenix.smsforwarder.utils.dialogs.UrlTemplateDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.sms.mapper.OptionUrlTemplate;

public final class UrlTemplateClickListener implements View.OnClickListener {

    private final UrlTemplateDialogFragment fragment;
    private final int kind;

    public UrlTemplateClickListener(UrlTemplateDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            default:
                // getLanguage() gives the locale's language code, such as "en", which becomes the
                // language parameter.
                String url = "https://support.example/?category=1&articleChild=22&language=" + Locale.getDefault().getLanguage();
                this.fragment.openUrl(url);
                return;

            case 1:
                Bundle result = new Bundle();
                String body = ((TextInputEditText) this.fragment.binding.f).getText().toString();
                String params = ((TextInputEditText) this.fragment.binding.g).getText().toString();
                // valid comes from the body check and can only be turned false by the header
                // check. Both errors can therefore show at the same time.
                boolean valid;
                try {
                    ((TextInputLayout) this.fragment.binding.d).setErrorEnabled(false);
                    // The parsed object is thrown away, because this only tests the text. A
                    // top-level array or plain value also fails here.
                    new JSONObject(body);
                    valid = true;
                } catch (JSONException e) {
                    ((TextInputLayout) this.fragment.binding.d).setError(this.fragment.getText(2131952325));
                    ((TextInputLayout) this.fragment.binding.d).setErrorEnabled(true);
                    valid = false;
                }
                // An empty header text skips the check and counts as valid. Further down, it also
                // sets headersJson to null.
                if (!params.isEmpty()) {
                    try {
                        ((TextInputLayout) this.fragment.binding.e).setErrorEnabled(false);
                        // every key has to be one of the allowed ones
                        Iterator<String> keys = new JSONObject(params).keys();
                        // For {"A":"1","B":"2"} where protectedHeaders holds only "A", key A
                        // passes, then B sets the error and makes valid false.
                        while (keys.hasNext()) {
                            // The loop stops at the first key not in protectedHeaders, because one
                            // unknown key is enough to refuse saving.
                            if (!this.fragment.protectedHeaders.contains(keys.next())) {
                                ((TextInputLayout) this.fragment.binding.e).setError(this.fragment.getText(2131952324));
                                ((TextInputLayout) this.fragment.binding.e).setErrorEnabled(true);
                                valid = false;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        ((TextInputLayout) this.fragment.binding.e).setError(this.fragment.getText(2131952325));
                        ((TextInputLayout) this.fragment.binding.e).setErrorEnabled(true);
                        valid = false;
                    }
                }
                if (valid) {
                    OptionUrlTemplate template = this.fragment.template;
                    String bodyText = ((TextInputEditText) this.fragment.binding.f).getText().toString();
                    try {
                        // This same text already parsed in the check above, so on this path the
                        // parse succeeds.
                        template.bodyJson = new JSONObject(bodyText);
                        // saveValue() runs after each field is set. value is read only after
                        // both fields are done.
                        template.saveValue();
                    } catch (JSONException ignored) {
                    }
                    template = this.fragment.template;
                    String paramsText = ((TextInputEditText) this.fragment.binding.g).getText().toString();
                    try {
                        if (paramsText.isEmpty()) {
                            // An empty text stores null rather than an empty object.
                            template.headersJson = null;
                        } else {
                            // a non-empty text is parsed into the headers
                            template.headersJson = new JSONObject(paramsText);
                        }
                        template.saveValue();
                    } catch (JSONException ignored) {
                    }
                    result.putString("BUNDLE_KEY_TEMPLATE", this.fragment.template.value);
                    // The bundle goes to the listener the parent fragment manager holds for this
                    // key. It is posted before dismiss(), while the fragment is still attached.
                    this.fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_URL_TEMPLATE_EDIT", result);
                    this.fragment.dismiss();
                }
                // When valid is false, the dialog stays open with its errors showing.
                return;

            case 0:
                this.fragment.dismiss();
        }
    }
}
