package app.filter.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.PatternTextDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.RegexTestDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.ReviewDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentSimpleEditFilter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import model.Contact;
import model.Regex;

/**
 * Text watcher of several forms; kind picks the form: 0 the simple editor's address (refused
 * e-mail domains), 1 the contact picker's search, 2 the template editor's preview (debounced),
 * 3 the regex tester, 4 the review comment (the main button sends only a comment with text), 5 the
 * SMTP settings (an edit voids the last connection test).
 */
public final class FormTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public FormTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        switch (kind) {
            case 0: {
                FragmentSimpleEditFilter fragment = (FragmentSimpleEditFilter) target;
                TextInputLayout layout = (TextInputLayout) fragment.binding.e;
                if (EditForwardDialogFragment.isAllowedAddress(text)) {
                    layout.setError(null);
                    layout.setErrorEnabled(false);
                } else {
                    layout.setErrorEnabled(true);
                    layout.setError(fragment.getString(R.string.edit_forward_not_allowed_hint));
                }
                return;
            }
            case 1: {
                EditContactDialogFragment fragment = (EditContactDialogFragment) target;
                String query = text.trim().toLowerCase(Locale.ROOT);
                ArrayList found = new ArrayList();
                for (Object item : fragment.adapter.filterList) {
                    Contact contact = (Contact) item;
                    if (query.isEmpty()
                            || (contact.name != null && contact.name.toLowerCase(Locale.ROOT).contains(query))
                            || (contact.number != null && contact.number.contains(query))) {
                        found.add(contact);
                    }
                }
                fragment.adapter.displayedList = found;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                PatternTextDialogFragment fragment = (PatternTextDialogFragment) target;
                fragment.handler.removeCallbacks(fragment.updateRunnable);
                fragment.handler.postDelayed(fragment.updateRunnable, 500);
                return;
            }
            case 3: {
                RegexTestDialogFragment fragment = (RegexTestDialogFragment) target;
                if (fragment.regexes == null) {
                    return;
                }
                String result = text;
                for (Object item : fragment.regexes) {
                    Regex regex = (Regex) item;
                    try {
                        Pattern pattern = Pattern.compile(regex.findingText);
                        String replacement = regex.replaceText == null ? "" : regex.replaceText;
                        result = regex.isReplaceAll
                                ? pattern.matcher(result).replaceAll(replacement)
                                : pattern.matcher(result).replaceFirst(replacement);
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        // A pattern or group reference that does not compile leaves the text as is.
                    }
                }
                ((TextInputEditText) fragment.binding.secondView).setText(result);
                return;
            }
            case 4:
                ((ReviewDialogFragment) target).binding.firstButton.setEnabled(!text.trim().isEmpty());
                return;
            case 5:
                ((SMTPSettingDialogFragment) target).sslEnabled = false;
                return;
            default:
        }
    }
}
