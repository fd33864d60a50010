package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mitenix.smsforwarder.utils.safe.PasswordFragment;
import com.mitenix.smsforwarder.views.auth.AuthFragment;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.start_window.StartWindowFirstFragment;
import com.mitenix.smsforwarder.views.start_window.StartWindowSecondFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import app.auth.callback.RegistrationFragment;
import security.PasswordLock;

/** Area start: first run through the start window, and the PIN lock on return from the background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {





    @Test
    public void firstRunGoesFromStartWindowThroughPermissionsToFilterList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.fragmentAbout, nav(activity).getCurrentDestination().getId());

        StartWindowFirstFragment first = (StartWindowFirstFragment) current(activity);
        // continue without the tick is refused
        click(first.binding.header);
        assertEquals(R.id.fragmentAbout, nav(activity).getCurrentDestination().getId());
        click(first.binding.privacyCheckBox);
        assertTrue(((MaterialCheckBox) first.binding.privacyCheckBox).isChecked());
        click(first.binding.header);
        assertEquals(R.id.startWindowSecondFragment, nav(activity).getCurrentDestination().getId());
        assertTrue(prefs().getBoolean("PREF_PRIVACY_POLICY", false));

        // permission step: the launch button opens after its countdown
        StartWindowSecondFragment second = (StartWindowSecondFragment) current(activity);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(((View) second.binding.target).isEnabled());
        click(second.binding.target);
        assertEquals(R.id.authFragment, nav(activity).getCurrentDestination().getId());

        // account screen in start-window mode: skip
        AuthFragment auth = (AuthFragment) current(activity);
        RegistrationFragment login = (RegistrationFragment) auth.getChildFragmentManager()
                .findFragmentById(R.id.fragment_block_content);
        assertEquals(View.VISIBLE, ((View) login.binding.closeButton).getVisibility());
        click(login.binding.closeButton);

        assertTrue(prefs().getBoolean("PREF_START_WINDOW", false));
        assertEquals(R.id.nav_rules, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void pinLockAsksAfterBackgroundAndAcceptsOnlyTheRightPin() {
        prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_rules, nav(activity).getCurrentDestination().getId());

        prefs().edit().putString("PREF_PASSWORD", PasswordFragment.md5("1234")).commit();
        PasswordLock.needsUnlock = false;
        controller.pause().stop();
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.nav_enter_password, nav(activity).getCurrentDestination().getId());

        PasswordFragment pin = (PasswordFragment) current(activity);
        click(pin.binding.key1);
        click(pin.binding.key1);
        click(pin.binding.acceptButton);
        assertEquals(R.id.nav_enter_password, nav(activity).getCurrentDestination().getId());
        assertEquals("", pin.binding.pinInput.getText().toString());

        click(pin.binding.key1);
        click(pin.binding.key2);
        click(pin.binding.key3);
        click(pin.binding.key4);
        click(pin.binding.acceptButton);
        assertEquals(R.id.nav_rules, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void loginShowsAccountInDrawerHeaderAndSignOutClearsIt() throws Exception {
        Process stub = startStub(java.io.File.createTempFile("outbox", ".jsonl"));
        try {
            String api = baseOf(stub);
            post(api + "/user/register", new org.json.JSONObject().put("email", "ann@example.org").put("password", "secret1"));
            prefs().edit().putString("PREF_URL_API", api)
                    .putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            android.widget.Button account = activity.findViewById(R.id.account_button);
            android.widget.TextView name = activity.findViewById(R.id.user_name);
            assertEquals(activity.getString(R.string.sign_in), account.getText().toString());

            click(account);
            assertEquals(R.id.authFragment, nav(activity).getCurrentDestination().getId());
            RegistrationFragment login = (RegistrationFragment) ((AuthFragment) current(activity))
                    .getChildFragmentManager().findFragmentById(R.id.fragment_block_content);
            ((com.google.android.material.textfield.TextInputLayout) login.binding.emailLayout).getEditText().setText("ann@example.org");
            ((com.google.android.material.textfield.TextInputLayout) login.binding.passwordLayout).getEditText().setText("secret1");
            click(login.binding.neutralButton);
            for (int i = 0; i < 200 && App.instance.getCurrentUser() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();

            assertEquals(R.id.nav_rules, nav(activity).getCurrentDestination().getId());
            // opening the drawer refreshes its header
            View parent = name;
            while (!(parent instanceof androidx.drawerlayout.widget.DrawerLayout)) parent = (View) parent.getParent();
            ((androidx.drawerlayout.widget.DrawerLayout) parent).openDrawer(androidx.core.view.GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            assertEquals("ann@example.org", name.getText().toString());
            assertEquals(View.VISIBLE, name.getVisibility());
            assertEquals(activity.getString(R.string.switch_account), account.getText().toString());

            click(account);
            assertEquals(null, App.instance.getCurrentUser());
            assertEquals("", prefs().getString("PREF_USER", ""));
            assertEquals(View.GONE, name.getVisibility());
            assertEquals(activity.getString(R.string.sign_in), account.getText().toString());
        } finally {
            stub.destroy();
        }
    }
}
