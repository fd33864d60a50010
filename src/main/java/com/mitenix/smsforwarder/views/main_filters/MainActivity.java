package com.mitenix.smsforwarder.views.main_filters;

import analytics.CodeList;

import analytics.EventLog;

import app.errors.ErrorInfo;

import app.filter.listeners.DismissListener;

import app.notify.ForwarderManager;

import app.ui.listeners.ErrorListDialogFragment;

import app.ui.main.BaseNavActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;

import dialog.DialogBuilder;

import notifications.NotificationHelper;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Set;

import app.args.v_2;
import app.args.x_2;
import app.args.y_2;

/**
 * Hosts the navigation graph and shows forwarding errors, either from intent extras or from the
 * errors still queued in ForwarderManager.
 */
public class MainActivity extends BaseNavActivity {

    public static final int NONE = 0;

    /**
     * Lets showForwardErrors tell whether a dialog is already added, so that a second one is not
     * stacked on top. It is reset in onDestroy.
     */
    public ErrorListDialogFragment forwardErrorDialog;

    // Метод для отображения ошибок пересылки
    public final void showForwardErrors(ArrayList<ErrorInfo> errors) {
        // Проверяем, есть ли ошибки для отображения и не открыт ли диалог уже
        if (errors != null && !errors.isEmpty() && (forwardErrorDialog == null || !forwardErrorDialog.isAdded())) {
            // Очищаем сообщения из ForwarderManager
            ForwarderManager.getInstance().errors.clear();

            // Создаем и показываем диалоговое окно
            forwardErrorDialog = new ErrorListDialogFragment();
            forwardErrorDialog.errors = errors;
            // ForwarderManager's list was cleared just above. A caller passing that same list
            // would record a count of 0 here, which is why onResume passes a copy.
            forwardErrorDialog.errorCount = errors.size();
            forwardErrorDialog.show(getSupportFragmentManager(), "ForwardErrorDialogFragment");
        }
    }

    /**
     * Requests that the activity starts itself come back here, such as the add-filter editor with
     * code 28. Forwarding them to the first fragment in the nav host's child manager lets that
     * fragment handle the result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Fragment fragment = (NavHostFragment) getSupportFragmentManager().B(R.id.nav_host_fragment_content_main);
        if (fragment != null) {
            try {
                Fragment innerFragment = (Fragment) (fragment.getChildFragmentManager().c.f().get(0));
                if (innerFragment != null) {
                    innerFragment.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        App.instance.getSettingsUtil();
    }

    /**
     * Back is ignored until PREF_START_WINDOW is true, so the start flow cannot be left with the
     * back key.
     */
    @Override
    public final void onBackPressed() {
        if (((SharedPreferences) ((PreferenceStore) App.instance.prefManager.store).preferences).getBoolean("PREF_START_WINDOW", false)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // navController is read only after super.onCreate has run, and the graph is installed from
        // R.navigation.nav_graph.
        x_2 controller = this.navController;
        v_2 graph = ((y_2) controller.h_2.getValue()).b(R.navigation.nav_graph);
        controller.b.q(graph, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Обнуляем диалоговое окно при уничтожении активити
        forwardErrorDialog = null;
    }

    /**
     * Each extra is removed after it is handled, so a later resume with the same intent does not
     * show it again.
     */
    @Override
    public final void onResume() {
        CodeList codeList = EventLog.codeList;
        super.onResume();

        // Получаем экстры из Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int foward = ForwarderManager.getInstance().errors.size();
            // Если есть список сообщений с ошибками (PUT_MESSAGE)
            ArrayList<ErrorInfo> errors = extras.getParcelableArrayList("PUT_MESSAGE");
            if (errors != null) {

                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.showNotification(765);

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
                DialogBuilder alertDialog = new DialogBuilder(this);
                alertDialog.setMessage(R.string.dialog_outgoing_error);
                alertDialog.setPositiveButton(R.string.ok, new DismissListener(2));

                alertDialog.create().show();

                // Очищаем флаг после обработки
                getIntent().removeExtra("outgoing_sms");
            }

            // For a premium user this extra is left in place and is checked again on every resume.
            if (extras.getBoolean("PUT_END_PREMIUM", false)) {
                if(!App.instance.prefManager.isPremium()) {
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    notificationHelper.showNotification(766);

                    navigateTo(R.id.fragmentOfferPremium);

                    App.instance.prefManager.setEndPWindowShown(false);
                    // Очищаем флаг после обработки
                    getIntent().removeExtra("PUT_END_PREMIUM");
                }
            }
        } else {
            int foward2 = ForwarderManager.getInstance().errors.size();
            if (foward2 != 0) {
                // Queued errors are shown here only when this app's package is missing from the
                // enabled notification packages.
                Set<String> enabledPackages = NotificationHelper.getEnabledNotificationPackages(this);
                String appPackageName = App.instance.getPackageName();

                boolean isPermissionGranted = enabledPackages.contains(appPackageName);

                if (!isPermissionGranted) {
                    // Если сообщения уже есть, отображаем их копии
                    ArrayList<ErrorInfo> messages = ForwarderManager.getInstance().errors;
                    if (!messages.isEmpty()) {
                        // The copy is needed because showForwardErrors clears ForwarderManager's
                        // list before reading its size.
                        ArrayList<ErrorInfo> clonedList = new ArrayList<>();
                        for (ErrorInfo errorInfo : messages) {
                            try {
                                clonedList.add(errorInfo.copy());
                            } catch (CloneNotSupportedException e) {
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
