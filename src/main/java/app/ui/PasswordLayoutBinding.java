package app.ui;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the child views of two layouts: the SMTP settings dialog (first constructor) and the PIN
 * screen (second constructor). The fields of the other layout stay null. Arguments are positional
 * and not checked for null; the roots are not kept.
 */
public final class PasswordLayoutBinding {
    // SMTP settings dialog
    public Button closeButton;
    public MaterialButton saveButton;
    public Button testButton;
    public TextInputEditText loginInput;
    public TextInputEditText hostInput;
    public TextInputEditText portInput;
    public TextInputEditText passwordInput;
    public LinearLayout progressLayout;
    public RadioButton sslRadio;
    public RadioButton startTlsRadio;
    public MaterialSwitch authSwitch;
    public TextView statusText;
    public TextView helpText;
    public TextInputLayout tlsLayout;
    public AutoCompleteTextView tlsVersionInput;

    // PIN screen: ten digit keys, then backspace (key14)
    public Button key0;
    public Button key1;
    public Button key2;
    public Button key3;
    public Button key4;
    public Button key5;
    public Button key6;
    public Button key11;
    public Button key12;
    public Button key13;
    public MaterialButton key14;
    public Button acceptButton;
    public Button cancelButton;
    public EditText pinInput;
    public TextView titleText;

    public PasswordLayoutBinding(ConstraintLayout root, Button closeButton, MaterialButton saveButton, Button testButton,
                                 TextInputEditText loginInput, TextInputEditText hostInput, TextInputEditText portInput,
                                 TextInputEditText passwordInput, LinearLayout progressLayout, RadioButton sslRadio,
                                 RadioButton startTlsRadio, MaterialSwitch authSwitch, TextView statusText,
                                 TextView helpText, TextInputLayout tlsLayout, AutoCompleteTextView tlsVersionInput) {
        this.closeButton = closeButton;
        this.saveButton = saveButton;
        this.testButton = testButton;
        this.loginInput = loginInput;
        this.hostInput = hostInput;
        this.portInput = portInput;
        this.passwordInput = passwordInput;
        this.progressLayout = progressLayout;
        this.sslRadio = sslRadio;
        this.startTlsRadio = startTlsRadio;
        this.authSwitch = authSwitch;
        this.statusText = statusText;
        this.helpText = helpText;
        this.tlsLayout = tlsLayout;
        this.tlsVersionInput = tlsVersionInput;
    }

    public PasswordLayoutBinding(LinearLayout root, Button key0, Button key1, Button key2, Button key3, Button key4,
                                 Button key5, Button key6, Button key11, Button key12, Button key13,
                                 MaterialButton key14, Button acceptButton, Button cancelButton, EditText pinInput,
                                 TextView titleText) {
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key11 = key11;
        this.key12 = key12;
        this.key13 = key13;
        this.key14 = key14;
        this.acceptButton = acceptButton;
        this.cancelButton = cancelButton;
        this.pinInput = pinInput;
        this.titleText = titleText;
    }
}
