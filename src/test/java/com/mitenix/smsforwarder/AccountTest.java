package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.smsforwarder.utils.dialogs.WarningRegistrationDialogFragment;
import com.mitenix.smsforwarder.utils.safe.PasswordFragment;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.auth.callback.ForgotPasswordFragment;
import app.auth.callback.RegistrationFragment;
import app.auth.callback.VerificationFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/** Area account: register and verify, forgot password, remove account, PIN set, Google sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Process stub;
    private File outbox;
    private String base;

    @Before
    public void startStub() throws Exception {
        outbox = File.createTempFile("outbox", ".jsonl");
        stub = TestSupport.startStub(outbox);
        base = baseOf(stub);
        prefs().edit().putString("PREF_URL_API", base)
                .putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();
    }

    @After
    public void stopStub() {
        stub.destroy();
        outbox.delete();
    }

    @Test
    public void registerThenVerifyWithTheMailedCodeAfterAResend() throws Exception {
        MainActivity activity = launch();
        click(openAccount(activity).binding.cancelButton);
        VerificationFragment form = (VerificationFragment) step(activity);
        form.binding.firstInputLayout.getEditText().setText("bob@example.org");
        ((TextInputLayout) form.binding.listContainer).getEditText().setText("secret1");
        ((TextInputLayout) form.binding.inputField).getEditText().setText("secret1");
        // the terms tick asks for a confirmation, whose button opens after its countdown
        click(form.binding.checkBox);
        WarningRegistrationDialogFragment warning = find(activity, WarningRegistrationDialogFragment.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(warning.binding.confirmButton);
        assertTrue(((MaterialCheckBox) form.binding.checkBox).isChecked());

        click(form.requireView().findViewById(R.id.button_register));
        waitFor(() -> App.instance.getCurrentUser() != null && form.binding.verification.getVisibility() == View.VISIBLE);
        assertFalse(App.instance.getCurrentUser().verify);
        String first = codes().get(0);

        // a minute later the mail is sent again with a new code
        form.registeredDate = new Date(System.currentTimeMillis() - 61_000);
        click(form.requireView().findViewById(R.id.button_resend));
        waitFor(() -> codes().size() == 2);
        String second = codes().get(1);

        // the old code is refused, and the check keeps the account unverified
        assertFalse(openMailLink(first));
        click(form.requireView().findViewById(R.id.button_check));
        waitFor(() -> form.requireView().findViewById(R.id.button_check).isEnabled());
        assertFalse(App.instance.getCurrentUser().verify);
        assertEquals(R.id.authFragment, nav(activity).getCurrentDestination().getId());

        assertTrue(openMailLink(second));
        click(form.requireView().findViewById(R.id.button_check));
        waitFor(() -> App.instance.getCurrentUser().verify);
        assertEquals(R.id.nav_rules, nav(activity).getCurrentDestination().getId());
        TextView name = activity.findViewById(R.id.user_name);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(androidx.core.view.GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertEquals("bob@example.org", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }

    @Test
    public void forgotPasswordMailsAResetCode() throws Exception {
        post(base + "/user/register", new JSONObject().put("email", "cid@example.org").put("password", "secret1"));
        MainActivity activity = launch();
        click(openAccount(activity).binding.negativeButton);
        ForgotPasswordFragment forgot = (ForgotPasswordFragment) step(activity);
        ((TextInputLayout) forgot.binding.inputView).getEditText().setText("cid@example.org");
        click(forgot.binding.primaryView);
        String sent = activity.getString(R.string.auth_request_sent);
        waitFor(() -> shown(activity, sent) != null);
        assertTrue(Files.readString(outbox.toPath()).contains("\"mail\":\"password-reset\""));

        // Once the minute is over a click is sent again and starts a new minute, so the click
        // right after it is refused.
        forgot.lastRequestTime = new Date(System.currentTimeMillis() - 61_000);
        click(forgot.binding.primaryView);
        waitFor(() -> resets() == 2);
        click(forgot.binding.primaryView);
        Thread.sleep(1000);
        assertEquals(2, resets());
    }

    private long resets() throws Exception {
        return Files.readAllLines(outbox.toPath()).stream().filter(l -> l.contains("\"mail\":\"password-reset\"")).count();
    }

    @Test
    public void removedAccountIsGoneOnTheServerAndSignedOut() throws Exception {
        JSONObject session = post(base + "/user/register", new JSONObject().put("email", "dan@example.org").put("password", "secret1"));
        prefs().edit().putString("PREF_USER", new JSONObject().put("email", "dan@example.org")
                .put("token", session.getString("token")).put("verify", true).toString()).commit();
        App.instance.currentUser = App.instance.prefManager.getUser();
        MainActivity activity = launch();
        FragmentSettings settings = (FragmentSettings) open(activity, R.id.nav_settings);
        click(settings.binding.secondaryButton);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor(() -> App.instance.getCurrentUser() == null);
        assertEquals("", prefs().getString("PREF_USER", ""));
        JSONObject login = post(base + "/user/login", new JSONObject().put("email", "dan@example.org").put("password", "secret1"));
        assertFalse(login.getBoolean("success"));
    }

    @Test
    public void pinSetInSettingsIsStoredAfterItsRepetition() {
        MainActivity activity = launch();
        FragmentSettings settings = (FragmentSettings) open(activity, R.id.nav_settings);
        click(settings.binding.passwordSwitch);
        assertEquals(R.id.passwordChangeFragment, nav(activity).getCurrentDestination().getId());
        PasswordFragment pin = (PasswordFragment) current(activity);

        type(pin, "1234");
        type(pin, "1235"); // the repetition differs: start again
        assertEquals("", prefs().getString("PREF_PASSWORD", ""));
        assertEquals(R.id.passwordChangeFragment, nav(activity).getCurrentDestination().getId());
        type(pin, "1234");
        type(pin, "1234");

        assertEquals(PasswordFragment.md5("1234"), prefs().getString("PREF_PASSWORD", ""));
        assertEquals(R.id.nav_settings, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void googleSignInWithoutProviderShowsTheConfigurationMessage() {
        // a device without the system credential service and no provider library in the app
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        MainActivity activity = launch();
        // the button is hidden by the form; its click still starts the request
        click(openAccount(activity).binding.positiveButton);
        String message = activity.getString(R.string.error_credential_provider);
        waitFor(() -> shown(activity, message) != null);
    }

    /** The login form of the account screen, opened from the drawer header. */
    private static RegistrationFragment openAccount(MainActivity activity) {
        click(activity.findViewById(R.id.account_button));
        assertEquals(R.id.authFragment, nav(activity).getCurrentDestination().getId());
        return (RegistrationFragment) step(activity);
    }

    /** The step the account screen shows. */
    private static Fragment step(MainActivity activity) {
        return ((AuthFragment) current(activity)).getChildFragmentManager().findFragmentById(R.id.fragment_block_content);
    }

    private static void type(PasswordFragment pin, String digits) {
        View[] keys = {pin.binding.key0, pin.binding.key1, pin.binding.key2, pin.binding.key3, pin.binding.key4,
                pin.binding.key5, pin.binding.key6, pin.binding.key11, pin.binding.key12, pin.binding.key13};
        for (char c : digits.toCharArray()) click(keys[c - '0']);
        click(pin.binding.acceptButton);
    }

    private List<String> codes() throws Exception {
        List<String> codes = new ArrayList<>();
        for (String line : Files.readAllLines(outbox.toPath())) {
            JSONObject mail = new JSONObject(line);
            if ("verification".equals(mail.optString("mail"))) codes.add(mail.getString("code"));
        }
        return codes;
    }

    /** The user follows the link of a verification mail: whether the server accepts the code. */
    private boolean openMailLink(String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/user/verify/confirm?code=" + code).openConnection();
        JSONObject page = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        c.disconnect();
        return page.getBoolean("success");
    }


    private static Fragment open(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(item, nav(activity).getCurrentDestination().getId());
        return current(activity);
    }







}
