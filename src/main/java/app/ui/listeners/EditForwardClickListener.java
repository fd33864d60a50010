/*
 * Click handler for the forwarding-target edit dialog, where the mode chooses the button's action.
 * Several modes open help articles in the device's language, three open bot pages in a browser or
 * app, mode 10 starts an account-token request, and 12 closes the dialog. Mode 11 saves: it copies
 * the text field and the matching option views into the working goal, replaces the dialog's goal
 * with it, and returns it to the parent fragment under FRAGMENT_KEY_RESULT_FORWARD_EDIT.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;
import app.ui.transition.TransitionRunnable;
import app.util.AppUtils;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public final class EditForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final EditForwardDialogFragment fragment;

    public EditForwardClickListener(EditForwardDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        EditForwardDialogFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The link ends with the default locale's language code, such as en or ru, so the
                // page opens in the user's language; each help case asks for a different article.
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=28&language=" + Locale.getDefault().getLanguage());
                return;
            case 1:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=27&language=" + Locale.getDefault().getLanguage());
                return;
            case 2:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=20&language=" + Locale.getDefault().getLanguage());
                return;
            case 3:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=21&language=" + Locale.getDefault().getLanguage());
                return;
            case 4:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=22&language=" + Locale.getDefault().getLanguage());
                return;
            case 5:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=39&language=" + Locale.getDefault().getLanguage());
                return;
            case 6:
                fragment.openUrl("https://help.textrelay.example/ru?category=12&articleChild=46&language=" + Locale.getDefault().getLanguage());
                return;
            case 7:
                // A VIEW intent lets the system pick whichever app or browser handles the bot
                // link.
                Intent icq = new Intent("android.intent.action.VIEW");
                icq.setData(Uri.parse("https://icq.im/ExampleRelayBot"));
                fragment.startActivity(icq);
                return;
            case 8:
                Intent telegramBot = new Intent("android.intent.action.VIEW");
                telegramBot.setData(Uri.parse("https://telegram.me/example_relay_bot"));
                fragment.startActivity(telegramBot);
                return;
            case 9:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://max.ru/example_relay_bot"));
                fragment.startActivity(intent);
                return;
            case 10:
                App app = App.instance;
                FragmentActivity activity = fragment.requireActivity();
                if (activity != null) {
                    // The transition is posted to the UI thread before the token request starts,
                    // and the request gets an SmsQueue bound to this dialog.
                    activity.runOnUiThread(new TransitionRunnable(app, activity, true));
                }
                AppUtils.requestAccountToken(new SmsQueue(fragment, 0));
                return;
            case 11:
                // Without a working goal the click does nothing and the dialog stays open.
                if (fragment.workingGoal != null) {
                    // All whitespace is stripped, so a value typed as 123 456 is saved as 123456.
                    String newGoalTarget = ((TextInputEditText) fragment.binding.c).getText().toString().replaceAll("\\s", "");
                    // For goal type 7 the typed text is ignored, and a fixed string resource is
                    // stored as the target instead.
                    if (fragment.workingGoal.type == 7) {
                        newGoalTarget = fragment.getString(R.string.dialogMessageValueHint);
                    }
                    try {
                        fragment.workingGoal.target = newGoalTarget;
                    } catch (NullPointerException e) {
                        fragment.workingGoal = new ForwardGoal();
                        fragment.workingGoal.target = newGoalTarget;
                    }
                    // Options and optionViews are matched by index: the view at position i must
                    // belong to option i, and the option's name decides which view type it is cast
                    // to.
                    for (int index = 0; index < fragment.workingGoal.options.size(); index++) {
                        ForwardOption option = (ForwardOption) fragment.workingGoal.options.get(index);
                        switch (option.name) {
                            case "OPTION_DELAYING":
                            case "OPTION_SAFE_FOR_CYCLE":
                            case "OPTION_WI_FI":
                                // Checkbox options are stored as the text true or false.
                                option.value = String.valueOf(((CheckBox) fragment.optionViews.get(index)).isChecked());
                                break;
                            case "OPTION_DUAL_SIM": {
                                fragment.getContext();
                                // If no view exists at this index, the stored value is left
                                // unchanged; otherwise the selected position is stored as text,
                                // for example 1 for the second entry.
                                if (fragment.optionViews.size() - 1 >= index) {
                                    option.value = String.valueOf(((Spinner) fragment.optionViews.get(index)).getSelectedItemPosition());
                                }
                                break;
                            }
                            case "OPTION_TELEGRAM_KEY": {
                                TextInputLayout optionLayout = (TextInputLayout) fragment.optionViews.get(index);
                                // The key text is kept only while the tagged switch in the options
                                // container is on; when it is off, the stored key becomes an empty
                                // string.
                                if (((MaterialSwitch) ((LinearLayout) fragment.binding.g).findViewWithTag(493)).isChecked()) {
                                    option.value = optionLayout.getEditText().getText().toString();
                                } else {
                                    option.value = "";
                                }
                                break;
                            }
                            // Options with any other name keep their current value.
                            default:
                                break;
                        }
                    }
                    ForwardGoal forwardGoal = fragment.workingGoal;
                    // The working copy takes the original goal's filterId before replacing it, so
                    // the saved goal stays attached to the same filter.
                    forwardGoal.filterId = fragment.goal.filterId;
                    fragment.goal = forwardGoal;
                    InputMethodManager imm = (InputMethodManager) ((TextInputEditText) fragment.binding.c).getContext().getSystemService("input_method");
                    // The keyboard is hidden only when an input method is active, before the
                    // dialog closes.
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(((TextInputEditText) fragment.binding.c).getWindowToken(), 2);
                    }
                    Bundle filterResultBundle = new Bundle();
                    filterResultBundle.putParcelable("BUNDLE_KEY_FORWARD_GOAL", fragment.goal);
                    fragment.getParentFragmentManager().setFragmentResult("FRAGMENT_KEY_RESULT_FORWARD_EDIT", filterResultBundle);
                    fragment.dismiss();
                }
                return;
            case 12:
                fragment.dismiss();
                return;
            case 13:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=24&language=" + Locale.getDefault().getLanguage());
                return;
            default:
                fragment.openUrl("https://help.textrelay.example/?category=1&articleChild=26&language=" + Locale.getDefault().getLanguage());
                return;
        }
    }

}
