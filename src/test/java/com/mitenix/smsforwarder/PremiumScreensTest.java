package com.mitenix.smsforwarder;

import static com.mitenix.smsforwarder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mitenix.smsforwarder.utils.dialogs.EndPDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.NewsMoreDialogFragment;
import com.mitenix.smsforwarder.utils.dialogs.RestorePurchaseDialog;
import com.mitenix.smsforwarder.utils.dialogs.ReviewDialogFragment;
import com.mitenix.smsforwarder.utils.requests.news.NewsWorker;
import com.mitenix.smsforwarder.utils.stores.BuyInformationDialogFragment;
import com.mitenix.smsforwarder.utils.stores.CustomPurchase;
import com.mitenix.smsforwarder.views.main_filters.MainActivity;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.mitenix.smsforwarder.views.notifications.FragmentNotifications;
import com.mitenix.smsforwarder.views.subs.FragmentNewSubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.filter.MultiCallback;
import app.sms.filter.RoomDataOperation;
import app.ui.listeners.FeedbackDialogFragment;
import config.RequestConfig;
import fragments.notifications.NewsListFragment;
import fragments.notifications.NotificationsListFragment;
import holders.Tuple4;
import model.Filter2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Premium screen, notifications/news screen, feedback e-mail and rating dialog, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {

    private Process stub;
    private File outbox;
    private String base;

    @Before
    public void startStub() throws Exception {
        outbox = File.createTempFile("outbox", ".jsonl");
        stub = TestSupport.startStub(outbox);
        base = baseOf(stub);
        prefs().edit().putString("PREF_URL_API", base).putString("PREF_URL_NEWS", base + "/getNews")
                .putBoolean("PREF_PRIVACY_POLICY", true).putBoolean("PREF_START_WINDOW", true).commit();
    }

    @After
    public void stopStub() {
        stub.destroy();
        outbox.delete();
    }

    @Test
    public void premiumScreenShowsTheServerOrderOfANonPremiumUser() throws Exception {
        String token = signIn("ann@example.org");
        post("/order/insert", new JSONObject().put("user_token", token).put("orderId", "WEB.1").put("sku", "month")
                .put("date", System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        MainActivity activity = launch();
        drawer(activity, R.id.nav_help);
        assertEquals(R.id.nav_help, nav(activity).getCurrentDestination().getId());
        FragmentNewSubs subs = (FragmentNewSubs) current(activity);

        waitFor(() -> subs.binding.labelOne.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.count_subscription, 0, 50), subs.binding.labelOne.getText().toString());
        assertEquals(View.VISIBLE, subs.binding.rowFifteen.getVisibility());
        // the order has come: it is no longer loading, and no unsent order is offered for restore
        assertEquals(View.GONE, subs.binding.rowFourteen.getVisibility());
        assertEquals(View.GONE, subs.binding.layoutRestore.getVisibility());
        // the order has run out: no running subscription status
        assertEquals(View.GONE, subs.binding.status.getVisibility());
        assertFalse(App.instance.prefManager.isPremium());
    }

    @Test
    public void subscribeOpensTheBrowserSignedInWithAnAccountToken() throws Exception {
        signIn("ann@example.org");
        MainActivity activity = launch();
        drawer(activity, R.id.nav_help);
        FragmentNewSubs subs = (FragmentNewSubs) current(activity);
        click(subs.binding.actionTen);

        Intent[] view = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) view[0] = next;
            return view[0] != null;
        });
        Uri uri = view[0].getData();
        assertTrue(uri.toString(), uri.toString().startsWith(base + "/account/login/app?"));
        assertEquals("subscriptions", uri.getQueryParameter("type"));
        // the browser opens the page: the server signs the account in with the one-time token
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("ann@example.org", new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("email"));
        assertFalse(App.instance.prefManager.isPremium());
    }

    @Test
    public void unsentOrderIsRestoredOnTheServerAndThenShown() throws Exception {
        signIn("ann@example.org");
        CustomPurchase order = new CustomPurchase();
        order.sku = "year";
        order.orderId = "GPA.3";
        order.token = "purchase-token";
        order.date = new Date();
        // as InsertOrderListener keeps an order the server did not take
        App.instance.prefManager.addPurchaseOrder(order);
        MainActivity activity = launch();
        drawer(activity, R.id.nav_help);
        FragmentNewSubs subs = (FragmentNewSubs) current(activity);
        waitFor(() -> subs.binding.layoutRestore.getVisibility() == View.VISIBLE && subs.binding.layoutLoading.getVisibility() != View.VISIBLE);

        click(subs.binding.actionTwo);
        assertEquals(R.id.purchasedRussianFragment, nav(activity).getCurrentDestination().getId());
        RestorePurchaseDialog dialog = find(activity, RestorePurchaseDialog.class);
        assertTrue(((TextView) dialog.binding.messageView).getText().toString().contains("GPA.3"));
        click(buttonWithText(dialog.getView(), activity.getString(R.string.fu_restore)));

        waitFor(() -> subs.binding != null && subs.binding.labelOne.getVisibility() == View.VISIBLE);
        assertEquals(R.id.nav_help, nav(activity).getCurrentDestination().getId());
        assertTrue(((List<?>) App.instance.prefManager.getOrdersFlow().getValue()).isEmpty());
        assertFalse(App.instance.prefManager.isPremium());
    }

    @Test
    public void getProDialogOverTheFreeLimitLeadsToThePremiumScreen() throws Exception {
        Filter2 filter = new Filter2();
        filter.name = "Bank";
        filter.active = true;
        filter.isSimple = true;
        RoomDataOperation save = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 8, false, false);
        save.database = (MultiCallback) MultiCallback.getInstance().payload;
        app.sms.command.CredentialResultHolder request = new app.sms.command.CredentialResultHolder();
        request.result = filter;
        Filter2 saved = (Filter2) save.buildUseCaseObservable(request).blockingFirst();
        try {
            overFreeLimitAddShowsGetProAndLeadsToPremium();
        } finally { // the database outlives the test
            RoomDataOperation delete = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 7, false, false);
            delete.database = save.database;
            app.sms.command.CredentialResponseHolder deleteRequest = new app.sms.command.CredentialResponseHolder();
            deleteRequest.response = saved;
            delete.buildUseCaseObservable(deleteRequest).blockingFirst();
        }
    }

    private void overFreeLimitAddShowsGetProAndLeadsToPremium() throws Exception {
        MainActivity activity = launch();
        FragmentListFilters list = (FragmentListFilters) current(activity);
        waitFor(() -> list.adapter != null && list.adapter.getItemCount() == 1);
        click(list.binding.c);
        assertEquals(R.id.buyInformationDialogFragment, nav(activity).getCurrentDestination().getId());
        BuyInformationDialogFragment pro = find(activity, BuyInformationDialogFragment.class);
        assertEquals(activity.getString(R.string.dont_like, activity.getString(R.string.get_pro)),
                ((TextView) pro.binding.text).getText().toString());
        assertEquals(View.VISIBLE, ((View) pro.binding.secondary).getVisibility());
        click(pro.binding.secondary);
        assertEquals(R.id.nav_help, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void endOfPremiumNoticeShowsOnceRenewsOnThePremiumScreenAndOpensFromTheNotification() throws Exception {
        signIn("ann@example.org");
        prefs().edit().putBoolean("PREF_P_END_WINDOW", true).commit();
        MainActivity activity = launch();
        assertEquals(R.id.endPDialog, nav(activity).getCurrentDestination().getId());
        click(((AlertDialog) find(activity, EndPDialogFragment.class).requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.id.nav_help, nav(activity).getCurrentDestination().getId());
        assertEquals(R.id.nav_rules, nav(launch()).getCurrentDestination().getId());

        Intent notice = new Intent(App.instance, MainActivity.class).putExtra("PUT_END_PREMIUM", true);
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.endPDialog, nav(opened).getCurrentDestination().getId());
        click(((AlertDialog) find(opened, EndPDialogFragment.class).requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(R.id.nav_rules, nav(opened).getCurrentDestination().getId());
    }

    @Test
    public void notificationsScreenListsFixesAndTheNewsTheWorkerStored() throws Exception {
        post("/admin/news", new JSONObject().put("header", "<b>Version 2</b>").put("text", "<p>Faster forwarding</p>")
                .put("type", 2).put("language", "en"));
        WorkManager.getInstance(App.instance).enqueue(new OneTimeWorkRequest.Builder(NewsWorker.class).build());

        MainActivity activity = launch();
        drawer(activity, R.id.nav_current);
        assertEquals(R.id.nav_current, nav(activity).getCurrentDestination().getId());
        FragmentNotifications screen = (FragmentNotifications) current(activity);
        NotificationsListFragment fixes = childOf(screen, NotificationsListFragment.class);
        assertTrue(fixes.adapter.getItemCount() > 0);
        assertEquals(View.GONE, ((View) fixes.binding.secondary).getVisibility());
        // battery optimization is not ignored here: the setup-fixes tab carries a badge
        assertTrue(screen.notificationsTab.getBadge().getNumber() > 0);

        ((TabLayout) screen.binding.secondary).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        waitFor(() -> childOf(screen, NewsListFragment.class) != null
                && childOf(screen, NewsListFragment.class).adapter.getItemCount() == 1);
        NewsListFragment news = childOf(screen, NewsListFragment.class);
        // unread badge: reopen the screen, which counts the unread news
        drawer(activity, R.id.nav_rules);
        drawer(activity, R.id.nav_current);
        FragmentNotifications again = (FragmentNotifications) current(activity);
        waitFor(() -> again.firstTab.getBadge() != null && again.firstTab.getBadge().isVisible());
        assertEquals(1, again.firstTab.getBadge().getNumber());

        again.firstTab.select();
        ShadowLooper.idleMainLooper();
        NewsListFragment tab = childOf(again, NewsListFragment.class);
        waitFor(() -> tab.adapter.getItemCount() == 1);
        RecyclerView rows = (RecyclerView) tab.binding.listView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertTrue(textsOf(row).contains("Version 2"));
        click(row.findViewById(R.id.button_more));
        assertEquals(R.id.newsDetailF, nav(activity).getCurrentDestination().getId());
        NewsMoreDialogFragment detail = find(activity, NewsMoreDialogFragment.class);
        assertEquals("Faster forwarding", ((TextView) detail.binding.fourthView).getText().toString().trim());
        waitFor(() -> ((model.HistoryEntry) tab.adapter.items.get(0)).kind == 11);
    }

    @Test
    public void feedbackMailAttachesTheReportFile() throws Exception {
        MainActivity activity = launch();
        drawer(activity, R.id.nav_try_pro);
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
        assertNotNull(feedback);
        waitFor(() -> ((View) feedback.binding.sendButton).isEnabled());
        ((TextView) feedback.binding.messageInput).setText("Forwarding stopped");
        click(feedback.binding.sendButton);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // as the system hands the mail app the intent: through a parcel
        Parcel parcel = Parcel.obtain();
        chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent send = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("Forwarding stopped", send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        Uri report = null;
        for (Uri uri : files) if (uri.getPath().endsWith("debug.txt")) report = uri;
        assertEquals("content", report.getScheme());
        assertEquals(activity.getPackageName() + ".provider", report.getAuthority());
        String text = new String(activity.getContentResolver().openInputStream(report).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text, new JSONObject(text).has("key"));
    }

    @Test
    public void rateDialogSendsTheCommentToTheServer() throws Exception {
        signIn("ann@example.org");
        prefs().edit().putString("PREF_REVIEW_DATA", "{\"countSuccess\":10,\"dateLastShow\":0,\"isActive\":true}").commit();
        MainActivity activity = launch();
        assertEquals(R.id.fragmentReview, nav(activity).getCurrentDestination().getId());
        ReviewDialogFragment review = find(activity, ReviewDialogFragment.class);
        click(review.binding.secondButton); // a low rating asks for a comment
        assertEquals(View.VISIBLE, ((View) review.binding.firstInputLayout).getVisibility());
        ((TextView) review.binding.commentInput).setText("Please add MMS");
        click(review.binding.firstButton);

        waitFor(() -> outboxText().contains("Please add MMS"));
        assertTrue(outboxText().contains("\"account\":\"ann@example.org\""));
    }

    // ---- helpers ----


    /** An account on the server, signed in as App.onCreate loads the stored user. */
    private String signIn(String email) throws Exception {
        JSONObject session = post("/user/register", new JSONObject().put("email", email).put("password", "secret123"));
        prefs().edit().putString("PREF_USER", new JSONObject().put("email", email)
                .put("token", session.getString("token")).put("verify", false).toString()).commit();
        App.instance.currentUser = App.instance.prefManager.getUser();
        return session.getString("token");
    }


    private static void drawer(MainActivity activity, int item) {
        ((NavigationView) ((Tuple4) activity.getBinding()).fourth).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }





    private static <T> T childOf(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static String textsOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }



    private String outboxText() {
        try {
            return Files.readString(outbox.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
