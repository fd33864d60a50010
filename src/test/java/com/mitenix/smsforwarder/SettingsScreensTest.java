package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.utils.dialogs.EditAppContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditContactDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.EditGroupDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.SMTPSettingDialogFragment;
import com.mitenix.smsforwarder.views.group_contacts.FragmentGroupContacts;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;
import com.mitenix.smsforwarder.views.sync.FragmentSync;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.filter.MultiCallback;
import app.sms.filter.RoomDataOperation;
import config.RequestConfig;
import model.Contact;
import model.EmailSend;
import model.Filter2;
import model.Rule;
import app.sms.command.CredentialResponseHolder;
import app.sms.command.CredentialResultHolder;

/** Jobs 19, 20 and 23: the contacts and groups screen, the settings screen and the sync screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void skipFirstRun() {
        prefs().edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true)
                .putString("PREF_URL_API", "http://127.0.0.1:9")
                .putLong("PREF_LAST_PREMIUM_SUCCESS_CHECK", System.currentTimeMillis()).commit();
        try (Cursor last = database().query("SELECT IFNULL(MAX(_id), 0) FROM CONTACTS", null)) {
            last.moveToFirst();
            lastContact = last.getLong(0);
        }
    }

    /** The database outlives a test in this JVM: contacts made here go with it. */
    @After
    public void dropContactsMadeHere() {
        database().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM CONTACTS WHERE _id > ?", new Object[]{lastContact});
    }

    private long lastContact;

    private static AppRoomDatabase database() {
        return (AppRoomDatabase) ((MultiCallback) MultiCallback.getInstance().payload).data;
    }

    // ---- job 19: contacts and groups ----

    @Test
    public void groupMadeOnContactsScreenIsListedAndDeleted() {
        MainActivity activity = launch().get();
        FragmentGroupContacts screen = (FragmentGroupContacts) open(activity, R.id.nav_dash);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        click(screen.binding.fabAddContact);
        EditGroupDialogFragment dialog = dialog(activity, EditGroupDialogFragment.class);
        ((TextInputEditText) dialog.binding.groupNameInput).setText("Family");
        click(dialog.binding.thirdButton);
        View row = waitForRow(screen, "Family");
        assertFalse(dialog.isAdded());
        assertEquals(View.INVISIBLE, ((View) screen.binding.emptyText).getVisibility());

        click(row.findViewById(R.id.contact_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> row(screen, "Family") == null);
    }

    @Test
    public void groupMembersComeUpTickedWhenTheGroupIsReopened() {
        MainActivity activity = launch().get();
        FragmentGroupContacts screen = (FragmentGroupContacts) open(activity, R.id.nav_dash);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(screen.binding.fabAddContact);
        EditGroupDialogFragment contact = dialog(activity, EditGroupDialogFragment.class);
        ((MaterialButtonToggleGroup) contact.binding.typeToggleGroup).check(R.id.addInputPhoneNumberGroupButton);
        ((TextInputEditText) contact.binding.contactNameInput).setText("Bob");
        ((TextInputEditText) contact.binding.phoneNumberInput).setText("+15550100200");
        click(contact.binding.thirdButton);
        waitForRow(screen, "Bob");

        click(screen.binding.fabAddContact);
        EditGroupDialogFragment group = dialog(activity, EditGroupDialogFragment.class);
        ((TextInputEditText) group.binding.groupNameInput).setText("Friends");
        click(group.binding.secondButton);
        click(pickerRow(activity, "Bob"));
        click(dialog(activity, EditContactDialogFragment.class).binding.button);
        click(dialog(activity, EditGroupDialogFragment.class).binding.thirdButton);

        click(waitForRow(screen, "Friends"));
        click(dialog(activity, EditGroupDialogFragment.class).binding.secondButton);
        assertTrue(pickerRow(activity, "Bob").isChecked());
    }

    /** The row of the contact picker (EditContactDialogFragment) that names this contact. */
    private static CheckedTextView pickerRow(MainActivity activity, String name) {
        RecyclerView list = (RecyclerView) dialog(activity, EditContactDialogFragment.class).binding.recyclerView;
        CheckedTextView[] row = new CheckedTextView[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((CheckedTextView) list.getChildAt(i)).getText().toString().startsWith(name + "\n")) row[0] = (CheckedTextView) list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void appContactIsMadeAndEdited() {
        MainActivity activity = launch().get();
        FragmentGroupContacts screen = (FragmentGroupContacts) open(activity, R.id.nav_dash);

        click(screen.binding.fabSyncContacts);
        EditAppContactDialogFragment dialog = dialog(activity, EditAppContactDialogFragment.class);
        ((TextInputEditText) dialog.binding.idToken).setText("Bot");
        ((TextInputEditText) dialog.binding.refreshToken).setText("org.example.bot");
        click(dialog.binding.expiresAt);
        click(waitForRow(screen, "Bot"));

        EditAppContactDialogFragment edit = dialog(activity, EditAppContactDialogFragment.class);
        assertEquals("org.example.bot", ((TextInputEditText) edit.binding.refreshToken).getText().toString());
        ((TextInputEditText) edit.binding.idToken).setText("Bot two");
        click(edit.binding.expiresAt);
        waitForRow(screen, "Bot two");
        assertEquals(null, row(screen, "Bot"));
    }

    @Test
    public void phoneContactsAreImported() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContentValues ann = new ContentValues();
        ann.put("display_name", "Ann Import");
        ann.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        ann.put("data1", "+1 (555) 010-0100");
        ann.put("data4", "+15550100100");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ann);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        MainActivity activity = launch().get();
        FragmentGroupContacts screen = (FragmentGroupContacts) open(activity, R.id.nav_dash);
        shadowOf(activity).clickMenuItem(R.id.item_refresh);
        View row = waitForRow(screen, "Ann Import (" + activity.getString(R.string.engine_phone_mobile) + ")");
        assertEquals("+15550100100", ((TextView) row.findViewById(R.id.contact_number)).getText().toString());

        // an imported contact opens, and is saved, as a contact, not as a group
        click(row);
        EditGroupDialogFragment edit = dialog(activity, EditGroupDialogFragment.class);
        assertEquals(View.VISIBLE, ((View) edit.binding.contactSection).getVisibility());
        assertEquals("+15550100100", ((TextInputEditText) edit.binding.phoneNumberInput).getText().toString());
        click(edit.binding.thirdButton);
        waitFor(() -> count("SELECT COUNT(*) FROM CONTACTS WHERE PHONE_NUMBER = ? AND TYPE = 2", "+15550100100") == 1);
    }

    /** The phone's contacts: Phone rows inserted by the test, read back through the resolver. */
    public static class PhoneContacts extends ContentProvider {
        private static final List<ContentValues> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { ROWS.clear(); return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            ROWS.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---- job 20: settings ----

    @Test
    public void settingChangedOnScreenIsReadBackAfterRestart() {
        ActivityController<MainActivity> controller = launch();
        FragmentSettings settings = (FragmentSettings) open(controller.get(), R.id.nav_settings);
        assertTrue(((MaterialSwitch) settings.binding.secondarySwitch).isChecked());
        click(settings.binding.secondarySwitch);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prefs().getBoolean("PREF_NOTIFICATION_SERVICE", true));
        controller.pause().stop().destroy();

        MainActivity again = launch().get();
        FragmentSettings reopened = (FragmentSettings) open(again, R.id.nav_settings);
        assertFalse(((MaterialSwitch) reopened.binding.secondarySwitch).isChecked());
    }

    @Test
    public void onlyEmailMethodOnStaysOnWhenSwitchedOff() {
        prefs().edit().putString("PREF_SETTINGS_EMAIL_SEND_SERVER", "290, 1, 291, 0").commit();
        MainActivity activity = launch().get();
        FragmentSettings settings = (FragmentSettings) open(activity, R.id.nav_settings);
        RecyclerView list = (RecyclerView) settings.binding.sendMethodsList;
        layout(list);
        MaterialSwitch server = list.getChildAt(0).findViewById(R.id.switch_active);
        click(server);
        assertEquals(activity.getString(R.string.keep_one_method), ShadowToast.getTextOfLatestToast());
        assertTrue(server.isChecked());
        assertTrue(((EmailSend) settings.settingsItems.get(0)).active);
    }

    @Test
    public void smtpMethodChosenAfterConnectionTestSucceeds() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        smtp.start();
        smtp.setUser("ann@example.org", "ann@example.org", "secret");
        try {
            MainActivity activity = launch().get();
            FragmentSettings settings = (FragmentSettings) open(activity, R.id.nav_settings);
            SMTPSettingDialogFragment dialog = openSmtp(activity, settings);
            fill(dialog, smtp.getSmtp().getPort());
            testButton(dialog).performClick();
            waitFor(() -> dialog.binding.statusText.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.smtp_test_success), dialog.binding.statusText.getText().toString());

            saveButton(dialog).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("127.0.0.1", new JSONObject(prefs().getString("PREF_SETTINGS_SEND_SMTP", "{}")).getString("JSON_HOST"));
            assertTrue(prefs().getString("PREF_SETTINGS_EMAIL_SEND_SERVER", "").contains("291, 1"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void smtpConnectionTestReportsFailureOnClosedPort() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        MainActivity activity = launch().get();
        FragmentSettings settings = (FragmentSettings) open(activity, R.id.nav_settings);
        SMTPSettingDialogFragment dialog = openSmtp(activity, settings);
        fill(dialog, closed);
        testButton(dialog).performClick();
        waitFor(() -> dialog.binding.statusText.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.smtp_test_failed), dialog.binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.helpText.getVisibility());
        // the settings are refused until a test has passed
        saveButton(dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("{}", prefs().getString("PREF_SETTINGS_SEND_SMTP", "{}"));
    }

    /** The SMTP method's switch in the send-method list opens the SMTP dialog. */
    private static SMTPSettingDialogFragment openSmtp(MainActivity activity, FragmentSettings settings) {
        RecyclerView list = (RecyclerView) settings.binding.sendMethodsList;
        layout(list);
        String name = activity.getString(R.string.SMS) + " " + activity.getString(R.string.suffix_smtp);
        View smtpRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) smtpRow = list.getChildAt(i);
        }
        assertNotNull(smtpRow);
        click(smtpRow.findViewById(R.id.switch_active));
        return dialog(activity, SMTPSettingDialogFragment.class);
    }

    private static void fill(SMTPSettingDialogFragment dialog, int port) {
        ((TextInputEditText) dialog.binding.hostInput).setText("127.0.0.1");
        ((TextInputEditText) dialog.binding.portInput).setText(String.valueOf(port));
        ((TextInputEditText) dialog.binding.loginInput).setText("ann@example.org");
        ((TextInputEditText) dialog.binding.passwordInput).setText("secret");
        dialog.binding.startTlsRadio.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog's buttons, by the label the user sees. */
    private static View testButton(SMTPSettingDialogFragment dialog) {
        return findText(dialog.requireView(), dialog.getString(R.string.fu_smtp_test));
    }

    private static View saveButton(SMTPSettingDialogFragment dialog) {
        return findText(dialog.requireView(), dialog.getString(R.string.save));
    }

    // ---- job 23: sync ----

    @Test
    public void backupWritesFiltersAndSettingsToDumpFile() throws Exception {
        Filter2 filter = new Filter2();
        filter.name = "Backup bank";
        Rule rule = new Rule();
        rule.text = "code";
        filter.rules.add(rule);
        RoomDataOperation save = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 8, false, false);
        MultiCallback repository = (MultiCallback) MultiCallback.getInstance().payload;
        save.database = repository;
        CredentialResultHolder request = new CredentialResultHolder();
        request.result = filter;
        Filter2 saved = (Filter2) save.buildUseCaseObservable(request).blockingFirst();
        try {
            backUp(saved);
        } finally {
            // the database outlives this test in the JVM: the filter goes, as the filter list deletes it
            RoomDataOperation delete = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 7, false, false);
            delete.database = repository;
            CredentialResponseHolder deleteRequest = new CredentialResponseHolder();
            deleteRequest.response = saved;
            delete.buildUseCaseObservable(deleteRequest).blockingFirst();
        }
    }

    private static void backUp(Filter2 saved) throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = launch().get();
        FragmentSync sync = (FragmentSync) open(activity, R.id.nav_about);
        // The code deletes dump.json when the Drive upload (not built) fails; a second name of
        // the same file keeps what it wrote.
        File dump = new File(activity.getFilesDir(), "dump.json");
        File kept = new File(activity.getFilesDir(), "dump-kept.json");
        dump.delete();
        kept.delete();
        dump.createNewFile();
        Files.createLink(kept.toPath(), dump.toPath());

        click(sync.binding.sourceListButton);
        String message = activity.getString(R.string.backup_upload_error);
        waitFor(() -> shown(activity, message) != null);
        String json = new String(Files.readAllBytes(kept.toPath()), "UTF-8");
        assertTrue(json, json.contains("\"" + saved.name + "\""));
        JSONObject settings = new JSONObject(json).getJSONObject("CONST_FOR_BACKUP");
        assertTrue(settings.toString(), settings.has("PREF_NOTIFICATION_SERVICE"));
        assertFalse(dump.exists());
        assertEquals(View.GONE, ((View) sync.binding.progressLayout).getVisibility());
    }

    @Test
    public void restoreAsksToConfirmAndReportsTheDriveConnection() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch().get();
        FragmentSync sync = (FragmentSync) open(activity, R.id.nav_about);
        click(sync.binding.destinationListButton);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(shown(activity, activity.getString(R.string.ERROR_building_your_Google_drive_connection)));
        assertFalse(new File(activity.getFilesDir(), "dump.json").exists());
    }

    // ---- helpers ----


    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Picks the drawer item, as the user does, and returns the screen it shows. */
    private static Fragment open(MainActivity activity, int item) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment_content_main);
        assertEquals(item, nav.getCurrentDestination().getId());
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }


    private static <T extends Fragment> T dialog(MainActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : host(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }


    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static View row(FragmentGroupContacts screen, String name) {
        RecyclerView list = (RecyclerView) screen.binding.recyclerView;
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.contact_name);
            if (name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static View waitForRow(FragmentGroupContacts screen, String name) {
        waitFor(() -> row(screen, name) != null);
        return row(screen, name);
    }



}
