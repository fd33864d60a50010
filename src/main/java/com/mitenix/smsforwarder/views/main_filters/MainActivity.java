/*
 * Hosts the navigation graph and shows forwarding errors and one-off notices when the activity
 * resumes. onCreate installs the graph from R.xml.nav_graph on the controller, which is read only
 * after super.onCreate. onResume reads the launching intent's extras, cancels the matching
 * notification, shows a dialog or navigates, and removes each extra it consumes. With no extras,
 * errors queued in ForwarderManager's secondary list are shown as copies, but only when the app's
 * package is not among the enabled notification listeners. showForwardErrors is the one path that
 * opens ErrorListDialogFragment, and onActivityResult passes results on to the fragment shown in
 * the nav host.
 */
package com.mitenix.smsforwarder.views.main_filters;

import analytics.CodeList;

import analytics.EventLog;

import app.errors.ErrorInfo;

import app.filter.listeners.DismissListener;

import app.notify.ForwarderManager;

import app.ui.listeners.ErrorListDialogFragment;

import app.ui.main.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.NotificationManagerCompat;

import app.session.SessionHandler;

import java.util.ArrayList;
import java.util.Set;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

public class MainActivity extends BaseActivity {

    public static final int NONE = 0;

    /**
     * Holds the last dialog created by showForwardErrors, so a repeat call is ignored while that
     * dialog is still added; onDestroy sets it back to null.
     */
    public ErrorListDialogFragment forwardErrorDialog;

    // Метод для отображения ошибок пересылки
    public final void showForwardErrors(ArrayList<ErrorInfo> errors) {
        // Проверяем, есть ли ошибки для отображения и не открыт ли диалог уже
        if (errors != null && !errors.isEmpty() && (forwardErrorDialog == null || !forwardErrorDialog.isAdded())) {
            // Очищаем сообщения из ForwarderManager
            ((ArrayList<ErrorInfo>) ForwarderManager.getInstance().secondary).clear();

            // Создаем и показываем диалоговое окно
            forwardErrorDialog = new ErrorListDialogFragment();
            // The dialog keeps the list passed in, and errorCount is that list's size at creation
            // time.
            forwardErrorDialog.errors = errors;
            forwardErrorDialog.errorCount = errors.size();
            forwardErrorDialog.show(getSupportFragmentManager(), "ForwardErrorDialogFragment");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results that reach the activity are handed to the nav host's first child fragment. This
        // is how a request 28 started through requireActivity() in
        // FragmentListFilters.onAddFilterClicked reaches that fragment's onActivityResult when it
        // is the one shown.
        Fragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        if (fragment != null) {
            try {
                // get(0) throws when the host has no child fragments yet; the catch below prints
                // the trace and the result is dropped.
                Fragment innerFragment = (Fragment) (fragment.getChildFragmentManager().getFragments().get(0));
                if (innerFragment != null) {
                    innerFragment.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back presses are swallowed until PREF_START_WINDOW is true, and the preference defaults
        // to false when absent.
        if (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).target).getBoolean("PREF_START_WINDOW", false)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // navController is read only after super.onCreate has run, and the graph is installed from
        // R.xml.nav_graph (aapt1 has no navigation type: graphs live in res/xml).
        NavController controller = getNavController();
        NavGraph graph = controller.getNavInflater().inflate(R.xml.nav_graph);
        controller.setGraph(graph, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Обнуляем диалоговое окно при уничтожении активити
        forwardErrorDialog = null;
    }

    @Override
    public final void onResume() {
        CodeList codeList = EventLog.loggedCodes;
        super.onResume();

        // Получаем экстры из Intent
        Bundle extras = getIntent().getExtras();
        // The launching intent persists across resumes, so each handled extra is removed below;
        // otherwise every resume would show the same dialog again.
        if (extras != null) {
            int foward = ((ArrayList<ErrorInfo>) ForwarderManager.getInstance().secondary).size();
            // Если есть список сообщений с ошибками (PUT_MESSAGE)
            ArrayList<ErrorInfo> errors = extras.getParcelableArrayList("PUT_MESSAGE");
            if (errors != null) {

                NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
                // Notification 765 is cancelled whenever a PUT_MESSAGE list is present, even
                // before the list is shown.
                notificationHelper.cancel(765);

                // Если есть данные для отображения
                ArrayList<ErrorInfo> messages = extras.getParcelableArrayList("PUT_MESSAGE");
                if (messages != null) {
                    // Очищаем экстру после использования
                    getIntent().removeExtra("PUT_MESSAGE");

                    // Отображаем ошибки
                    showForwardErrors(messages);
                }
            }
            if (extras.getBoolean("outgoing_sms", false)) {
                // Показываем диалог
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(R.string.dialog_outgoing_error);
                alertDialog.setPositiveButton(R.string.ok, new DismissListener(2));

                alertDialog.create().show();

                // Очищаем флаг после обработки
                getIntent().removeExtra("outgoing_sms");
            }

            // The offer screen opens only for non-premium users; for a premium user the extra
            // stays on the intent and is checked again on the next resume.
            if (extras.getBoolean("PUT_END_PREMIUM", false)) {
                if(!App.instance.prefManager.isPremium()) {
                    NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(this);
                    notificationHelper.cancel(766);

                    navigateTo(R.id.fragmentOfferPremium);

                    // FragmentListFilters.onResume makes the same setEndPWindowShown(false) call
                    // after its own navigation to fragmentOfferPremium.
                    App.instance.prefManager.setEndPWindowShown(false);
                    // Очищаем флаг после обработки
                    getIntent().removeExtra("PUT_END_PREMIUM");
                }
            }
        } else {
            int foward2 = ((ArrayList<ErrorInfo>) ForwarderManager.getInstance().secondary).size();
            // Queued errors are considered only when the intent has no extras at all.
            if (foward2 != 0) {
                Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(this);
                String appPackageName = App.instance.getPackageName();

                boolean isPermissionGranted = enabledPackages.contains(appPackageName);

                if (!isPermissionGranted) {
                    // Если сообщения уже есть, отображаем их копии
                    ArrayList<ErrorInfo> messages = (ArrayList<ErrorInfo>) ForwarderManager.getInstance().secondary;
                    if (!messages.isEmpty()) {
                        // Copies are needed because the source is ForwarderManager's secondary
                        // list itself, and showForwardErrors clears that list before handing its
                        // argument to the dialog; passing the original would leave the dialog with
                        // an empty list.
                        ArrayList<ErrorInfo> clonedList = new ArrayList<>();
                        for (ErrorInfo errorInfo : messages) {
                            try {
                                clonedList.add(errorInfo.copy());
                            } catch (CloneNotSupportedException e) {
                                // copy() declares CloneNotSupportedException, which is rethrown
                                // unchecked here, so it fails onResume instead of skipping the
                                // entry.
                                throw new RuntimeException(e);
                            }
                        }
                        showForwardErrors(clonedList);
                    }
                }
            }
        }
    }
}
