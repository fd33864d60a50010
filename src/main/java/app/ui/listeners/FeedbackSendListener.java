/*
 * Handles the two buttons of FeedbackDialogFragment. Mode 0 (Cancel) dismisses the dialog; any
 * other mode (Send) checks the message, assembles a JSON report and opens an email chooser. The
 * report combines the message, device diagnostics, the fragment's filters and its errors. It is
 * encrypted when the PREF_ENCRYPT_DEBUG setting is on (default true), written through
 * exportDebugFile, and attached together with log.txt.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.DiagnosticsReport;
import analytics.EventLog;
import analytics.CodeList;
import app.session.SessionHandler;
import api.ApiUtils;

public final class FeedbackSendListener implements View.OnClickListener {
  public final int mode;
  public final FeedbackDialogFragment dialog;

  public FeedbackSendListener(FeedbackDialogFragment dialog, int i) {
    mode = i;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    FeedbackDialogFragment fragment = dialog;
    switch (mode) {
      case 0:
        {
          fragment.dismiss();
          return;
        }
      default:
        {
          final TextInputEditText messageInput = (TextInputEditText) fragment.binding.messageInput;
          final Editable text = messageInput.getText();
          // Throws NullPointerException if the field has no Editable. An empty message instead
          // shows the required-field error and leaves the dialog open.
          Objects.requireNonNull(text);
          if (text.toString().isEmpty()) {
            ((TextInputLayout) fragment.binding.messageLayout).setError(fragment.getString(R.string.feedback_required));
            ((TextInputLayout) fragment.binding.messageLayout).setErrorEnabled(true);
          } else {
            ((TextInputLayout) fragment.binding.messageLayout).setHelperText(fragment.getString(R.string.attach_report));
            ((TextInputLayout) fragment.binding.messageLayout).setHelperTextEnabled(true);

            // SEND_MULTIPLE with type message/rfc822 targets email apps and carries a list of
            // attachment URIs in EXTRA_STREAM.
            final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from application");
            intent.putExtra(Intent.EXTRA_EMAIL, DiagnosticsReport.supportEmails);
            intent.setType("message/rfc822");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            JSONObject debug = new JSONObject();
            try {
              debug.put("message", ((TextInputEditText) fragment.binding.messageInput).getText());
              debug.put("phone_info", DiagnosticsReport.collectDiagnostics(fragment.requireContext()));
              // filters is null only after onDestroyView; in that case the key is left out rather
              // than failing.
              if (fragment.filters != null) {
                debug.put("filters", fragment.filters.toJson());
              }
              debug.put("errors", fragment.errors);
              JSONArray purchases = new JSONArray();
              purchases.put("History empty");
              debug.put("purchasesHistory", purchases);
            } catch (JSONException e) {
              // A JSONException ends the click with an unchecked exception, and no email is
              // started.
              throw new RuntimeException(e);
            }

            ArrayList<Uri> attachments = new ArrayList<>();
            try {
              // If the URI for log.txt can't be built, the error is logged and the email goes out
              // with only the debug file.
              CodeList companion = EventLog.loggedCodes;
              File logfile = new File(fragment.requireContext().getFilesDir(), "log.txt");
              Uri logfileUri = FileProvider.getUriForFile(
                  fragment.requireContext(),
                  fragment.requireContext().getApplicationContext().getPackageName() + ".provider",
                  logfile);
              attachments.add(logfileUri);
            } catch (Exception e) {
              ApiUtils.logException(App.instance, e);
            }
            String emailText = ((TextInputEditText) fragment.binding.messageInput).getText().toString();

            JSONObject filesToAttach = new JSONObject();
            if (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target)
                .getBoolean("PREF_ENCRYPT_DEBUG", true)) {
              try {
                debug = FeedbackDialogFragment.encrypt(debug);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            try {
              Uri debugUri = fragment.exportDebugFile(debug);
              attachments.add(debugUri);
              attachments.size();
              // EXTRA_STREAM is set only after the debug file is written. On IOException nothing
              // is attached, not even the log, and the report JSON replaces the typed message as
              // the email body.
              intent.putExtra(Intent.EXTRA_STREAM, attachments);
            } catch (IOException e) {
              e.printStackTrace();
              emailText = debug.toString();
            }

            intent.putExtra(Intent.EXTRA_TEXT, emailText);
            fragment.startActivity(Intent.createChooser(intent, fragment.getText(R.string.email_)));
            // The dialog is dismissed right after the chooser starts, whether or not a mail app is
            // picked.
            fragment.dismiss();
          }
          return;
        }
    }
  }
}
