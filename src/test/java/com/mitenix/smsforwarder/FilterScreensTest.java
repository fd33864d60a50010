package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.android.material.textfield.TextInputLayout;

import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.filter.MultiCallback;
import model.Filter2;

/** Filter list, filter editor and messages list, driven through their views (jobs 5, 6, 7). */
@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {

    @Before
    public void passFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GAWK_SMS_FORWARD_STORAGE", Context.MODE_PRIVATE)
                .edit().putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true)
                .putBoolean("PREF_CHECK_MISSED_SMS", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS);
    }

    /** The repository (and its database) is one for the whole JVM: each test starts and leaves it empty. */
    @Before
    @After
    public void emptyDatabase() throws Exception {
        db().clearAllTables();
        WorkManager.getInstance(App.instance).cancelAllWork().getResult().get();
        WorkManager.getInstance(App.instance).pruneWork().getResult().get();
    }




    private static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The fragment on top of the activity's nav host: the current step, or a dialog over it. */
    private static Fragment top(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static View view(FragmentActivity activity, int id) {
        Fragment f = top(activity);
        return f instanceof DialogFragment
                ? ((DialogFragment) f).requireDialog().findViewById(id)
                : f.requireView().findViewById(id);
    }

    private static View row(FragmentActivity activity, int recyclerId, int position, int id) {
        RecyclerView list = (RecyclerView) view(activity, recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static FragmentListFilters list(MainActivity activity) {
        return (FragmentListFilters) top(activity);
    }

    /** Opens the editor from the list's add button; returns the editor's controller. */
    private static ActivityController<EditFilterActivity> openEditor(MainActivity main) {
        click(main.findViewById(R.id.addFilterButton));
        ActivityController<EditFilterActivity> editor =
                Robolectric.buildActivity(EditFilterActivity.class, editorRequest(main).intent).setup();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** The last request the list made to start the editor (permission requests are started too). */
    private static ShadowActivity.IntentForResult editorRequest(MainActivity main) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null
                    && EditFilterActivity.class.getName().equals(r.intent.getComponent().getClassName())) found = r;
        }
        return found;
    }

    /** Hands the editor's result back to the list, as the system does on finish. */
    private static void returnResult(MainActivity main, EditFilterActivity editor) {
        assertTrue(editor.isFinishing());
        shadowOf(main).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stepEditorRecreatedOnALaterStepGoesOnFromThatStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ActivityController<EditFilterActivity> controller = openEditor(main);
        click(view(controller.get(), R.id.button_support));
        type(controller.get(), R.id.edit_name, "Bank");
        click(controller.get().findViewById(R.id.content_button_next));

        // A configuration change recreates the editor on the contacts step; Next goes on to the rules.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        EditFilterActivity editor = controller.get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.content_button_back).getVisibility());
        click(editor.findViewById(R.id.content_button_next));
        assertFalse(editor.isFinishing());
        assertEquals(R.id.idRulesPanel, editor.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void filterMadeInStepEditorIsSavedListedAndSurvivesRestart() throws Exception {
        db().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO CONTACTS(TYPE, NAME, PHONE_NUMBER) VALUES(?, ?, ?)", new Object[]{2, "Ann", "+15550001"});
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ShadowLooper.idleMainLooper();
        EditFilterActivity editor = openEditor(main).get();
        View next = editor.findViewById(R.id.content_button_next);

        // The simple editor's support button opens the step editor at "name and options".
        click(view(editor, R.id.button_support));
        type(editor, R.id.edit_name, "Bank");
        click(next);

        // contacts: the FAB menu, then the app-contact picker; Ann is picked
        click(view(editor, R.id.fab_main));
        click(view(editor, R.id.fab_second));
        waitFor(() -> ((RecyclerView) view(editor, R.id.recycler_contacts)).getAdapter().getItemCount() > 0);
        click(row(editor, R.id.recycler_contacts, 0, 0));
        click(view(editor, R.id.button_confirm));
        assertEquals(1, ((RecyclerView) view(editor, R.id.recycler_contacts)).getAdapter().getItemCount());
        click(next);

        // rules: the first group's add button opens the rule dialog
        click(row(editor, R.id.recycler_rules, 0, R.id.button_confirm));
        type(editor, R.id.edit_text, "code");
        click(view(editor, R.id.button_confirm));
        click(next);

        // regexes: the FAB opens a new regex
        click(view(editor, R.id.fab_main));
        type(editor, R.id.edit_find, "\\d{4}");
        type(editor, R.id.edit_replace, "#");
        click(view(editor, R.id.button_confirm));
        assertEquals(1, ((RecyclerView) view(editor, R.id.recycler_regexes)).getAdapter().getItemCount());
        click(next);

        // forward goals: two e-mail goals
        for (String address : new String[]{"ann@example.org", "bob@example.org"}) {
            click(view(editor, R.id.fab_add_goal));
            type(editor, R.id.edit_target, address);
            click(view(editor, R.id.button_confirm));
        }
        assertEquals(2, ((RecyclerView) view(editor, R.id.recycler_goals)).getAdapter().getItemCount());
        click(next);

        returnResult(main, editor);

        waitFor(() -> list(main).adapter.items.size() == 1);
        Filter2 saved = (Filter2) list(main).adapter.items.get(0);
        assertEquals("Bank", saved.name);
        assertEquals(1, count("SELECT COUNT(*) FROM CONTACTS_FOR_FILTER WHERE FILTER_ID = ?", saved.id));
        assertEquals(1, count("SELECT COUNT(*) FROM RULES_TABLE WHERE TEXT = ? AND FILTER_ID = ?", "code", saved.id));
        assertEquals(1, count("SELECT COUNT(*) FROM REG_EXS WHERE FILTER_ID = ?", saved.id));
        assertEquals(2, count("SELECT COUNT(*) FROM FORWARD_METHODS WHERE FILTER_ID = ?", saved.id));

        // a restarted activity lists it from the database
        mainController.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(again).adapter.items.size() == 1);
        assertEquals("Bank", ((android.widget.TextView) row(again, R.id.recyclerView, 0, R.id.text_name)).getText().toString());
    }

    /** A filter made in the simple editor with one e-mail goal, saved through the list. */
    private static Filter2 saveSimpleFilter(MainActivity main, String address) throws Exception {
        EditFilterActivity editor = openEditor(main).get();
        type(editor, R.id.edit_forward_address, address);
        click(view(editor, R.id.button_save_simple));
        returnResult(main, editor);
        waitFor(() -> list(main).adapter.items.size() == 1);
        return (Filter2) list(main).adapter.items.get(0);
    }


    @Test
    public void listSwitchesFilterOffAndOnDeletesItAndStopsAddingPastTheFreeLimit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        long id = saveSimpleFilter(main, "ann@example.org").id;
        // a row wraps its content (the list is 2000 high) and shows the name beside the switch
        assertTrue(row(main, R.id.recyclerView, 0, 0).getHeight() < 2000);
        assertTrue(row(main, R.id.recyclerView, 0, R.id.text_name).getWidth() > 0);

        // one active simple filter is the free limit: adding another leads to the premium screen
        click(main.findViewById(R.id.addFilterButton));
        assertEquals(R.id.buyInformationDialogFragment, nav(main).getCurrentDestination().getId());
        assertNull(editorRequest(main));
        nav(main).popBackStack();
        ShadowLooper.idleMainLooper();
        waitFor(() -> list(main).adapter.items.size() == 1);

        click(row(main, R.id.recyclerView, 0, R.id.switch_active));
        waitFor(() -> count("SELECT ACTIVE FROM FILTERS WHERE _id = ?", id) == 0);
        waitFor(() -> !((Filter2) list(main).adapter.items.get(0)).active);
        click(row(main, R.id.recyclerView, 0, R.id.switch_active));
        waitFor(() -> count("SELECT ACTIVE FROM FILTERS WHERE _id = ?", id) == 1);

        click(row(main, R.id.recyclerView, 0, R.id.row_button_expand));
        click(row(main, R.id.recyclerView, 0, R.id.row_button_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> count("SELECT COUNT(*) FROM FILTERS") == 0);
        waitFor(() -> list(main).adapter.items.isEmpty());
    }

    @Test
    public void listAndEditorShowWordsNotResourceNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("No filters yet", ((TextView) main.findViewById(R.id.txt_empty_list)).getText().toString());
        assertEquals("Add filter", ((TextView) main.findViewById(R.id.action_button)).getText().toString());
        EditFilterActivity editor = openEditor(main).get();
        click(view(editor, R.id.button_support));
        assertEquals("Incoming SMS", ((TextView) view(editor, R.id.switch_incoming)).getText().toString());
        assertEquals("Forward one-time codes", ((TextView) view(editor, R.id.switch_otp)).getText().toString());
    }

    @Test
    public void simpleEditorShowsHintForRefusedAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditFilterActivity editor = openEditor(main).get();
        type(editor, R.id.edit_forward_address, "ann@proton.me");
        assertEquals(editor.getString(R.string.edit_forward_not_allowed_hint),
                String.valueOf(((TextInputLayout) view(editor, R.id.til_forward_address)).getError()));
        type(editor, R.id.edit_forward_address, "ann@example.org");
        assertNull(((TextInputLayout) view(editor, R.id.til_forward_address)).getError());
    }

    @Test
    public void messagesListShowsSentAndFailedResendsFailedListsStatusesAndDeletesAll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Filter2 filter = saveSimpleFilter(main, "ann@example.org");
        long goal = ((app.sms.mapper.ForwardGoal) filter.forwardGoals.get(0)).id;
        // two received messages, one forwarded (status 1), one that failed (status 2)
        androidx.sqlite.db.SupportSQLiteDatabase sql = db().getOpenHelper().getWritableDatabase();
        for (int i = 1; i <= 2; i++) {
            sql.execSQL("INSERT INTO FORWARD_MESSAGES(_id, TEXT, NUMBER, CONTACT, DATE_RECEIVE, TYPE_MESSAGE, COUNT_RESEND, SUBSCRIPTION_ID)"
                    + " VALUES(?, ?, '+15550001', 'Ann', ?, 429, 0, 0)", new Object[]{i, "text " + i, 1000L * i});
            sql.execSQL("INSERT INTO MESSAGE_FOR_FILTER(MESSAGE_ID, FILTER_ID, FORWARD_ID, TARGET, DATE_SENDING, STATUS, FORWARD_TYPE, OPTIONS)"
                    + " VALUES(?, ?, ?, 'ann@example.org', ?, ?, 1, '[]')", new Object[]{i, filter.id, goal, 1000L * i, i});
        }

        // the filter's name opens its messages
        click(row(main, R.id.recyclerView, 0, R.id.text_name));
        assertEquals(R.id.fragmentEditFilter, nav(main).getCurrentDestination().getId());
        waitFor(() -> ((RecyclerView) view(main, R.id.recycler_messages)).getAdapter().getItemCount() == 2);
        int failed = -1;
        for (int i = 0; i < 2; i++) {
            TextView text = (TextView) row(main, R.id.recycler_messages, i, R.id.title);
            View resend = row(main, R.id.recycler_messages, i, R.id.resendButton);
            assertEquals(text.getText().toString().equals("text 2") ? View.VISIBLE : View.GONE, resend.getVisibility());
            if (resend.getVisibility() == View.VISIBLE) failed = i;
        }
        int works = works("filter_" + filter.id);
        click(row(main, R.id.recycler_messages, failed, R.id.resendButton));
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE MESSAGE_ID = 2 AND STATUS = 0") == 1);
        assertEquals(1, count("SELECT STATUS FROM MESSAGE_FOR_FILTER WHERE MESSAGE_ID = 1"));
        waitFor(() -> works("filter_" + filter.id) > works);

        // a row opens the list of its forward statuses (taps within 500 ms of the row's making are ignored)
        View first = row(main, R.id.recycler_messages, 0, 0);
        Thread.sleep(600);
        click(first);
        assertEquals(R.id.mainFragment, nav(main).getCurrentDestination().getId());
        assertEquals(1, ((RecyclerView) view(main, R.id.recyclerView)).getAdapter().getItemCount());
        nav(main).popBackStack();
        ShadowLooper.idleMainLooper();

        // the menu's delete removes every message of the filter, after the confirmation
        shadowOf(main).clickMenuItem(R.id.action_delete); // the screen answers false: it hands the item on to super
        ShadowLooper.idleMainLooper();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> count("SELECT COUNT(*) FROM MESSAGE_FOR_FILTER WHERE FILTER_ID = ?", filter.id) == 0);
        waitFor(() -> ((RecyclerView) view(main, R.id.recycler_messages)).getAdapter().getItemCount() == 0);
    }

    private static int works(String tag) {
        try {
            return WorkManager.getInstance(App.instance).getWorkInfosByTag(tag).get().size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
