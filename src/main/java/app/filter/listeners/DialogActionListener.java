/*
 * Handles a dialog button press, with the type code picking one of seven actions on the target
 * object: open notification-listener settings through the name fragment's launcher, uncheck a
 * switch and cancel, reload a filter's messages, start the sync file step, navigate to
 * subscriptions from either of two dialogs, or open this app's details settings.
 * SettingsCheckedListener builds types 0 and 1 as the positive and negative buttons of its
 * notification-access dialog, with the fragment and the switch as targets. The target's class must
 * match the type, or the cast throws.
 */
package app.filter.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.navigation.fragment.NavHostFragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.dialogs.AboutNewVersion;
import com.mitenix.smsforwarder.utils.dialogs.EndPDialogFragment;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterName;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;
import com.mitenix.smsforwarder.views.sync.FragmentSync;

import core.UseCase;
import app.filter.ComposedHelper;
import app.filter.FilterListController;
import app.notify.ForwarderManager;
import app.session.SessionHandler;
import app.sms.event.FilterEvent;
import app.sms.filter.RoomDataOperation;
import app.ui.main.ResultConsumer;
import model.Filter2;

import java.io.File;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                FragmentNewFilterName fragmentNewFilterName = (FragmentNewFilterName) target;
                fragmentNewFilterName.getClass();
                // Going through the fragment's activity-result launcher instead of startActivity
                // lets the fragment receive a result when the user comes back from the settings
                // screen.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                fragmentNewFilterName.scheduleLauncher.launch(intent);
                return;
            // Unchecking the switch the user just turned on fires its checked-change listener with
            // false. For SettingsCheckedListener's default branch, that stores false for the
            // notifications option.
            case 1:
                ((CompoundButton) target).setChecked(false);
                dialogInterface.cancel();
                return;
            case 2:
                FragmentListMessages fragmentListMessages = (FragmentListMessages) target;
                Filter2 filter2 = fragmentListMessages.filterModel;
                FilterListController filterListController = fragmentListMessages.controller;
                UseCase messagesOperation = (RoomDataOperation) filterListController.messages;
                // The request carries only the filter id. The consumer is bound to the controller,
                // so loaded messages go back to it.
                ResultConsumer resultConsumer = new ResultConsumer((Object) filterListController, 1);
                FilterEvent filterEvent = new FilterEvent();
                filterEvent.filterId = filter2.id;
                messagesOperation.execute(resultConsumer, filterEvent);
                // The layout is marked visible right after execute, without waiting for the
                // result.
                fragmentListMessages.layoutVisible = true;
                fragmentListMessages.updateVisibility();
                return;
            case 3:
                // setVisibility(0) is View.VISIBLE, so the progress overlay shows before any file
                // work starts.
                ComposedHelper composedHelper = ((FragmentSync) target).syncManager;
                ((FrameLayout) ((FragmentSync) composedHelper.primary).binding.progressOverlay).setVisibility(0);
                ForwarderManager forwarderManager = (ForwarderManager) composedHelper.secondary;
                forwarderManager.getClass();
                File file = new File((String) forwarderManager.primary);
                // Stays false when the file already existed or when createNewFile returned false.
                boolean created = false;
                try {
                    Log.d("AppLog", "createFileInAppFolder() try");
                    if (!file.exists()) {
                        created = file.createNewFile();
                    }
                    ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getString("PREF_BACKUP_FILE_ID", "");
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty resource string falls back to the website_open_error message. The
                    // null check skips the snackbar when the helper holds no fragment.
                    String string = App.instance.getString(R.string.ERROR_building_your_Google_drive_connection);
                    if ((FragmentSync) composedHelper.primary != null) {
                        if (string.isEmpty()) {
                            FragmentSync baseFragment = (FragmentSync) composedHelper.primary;
                            baseFragment.showSnackbar(baseFragment.getString(R.string.website_open_error));
                        } else {
                            ((FragmentSync) composedHelper.primary).showSnackbar(string);
                        }
                    }
                    // On failure the file is deleted only if this call created it.
                    if (created && file.exists()) {
                        file.delete();
                        return;
                    }
                    return;
                }
            case 4:
                AboutNewVersion aboutNewVersion = (AboutNewVersion) target;
                aboutNewVersion.getClass();
                // Both dialog cases navigate with their own NavController. Each action id must be
                // valid from the dialog's current destination, or navigate throws
                // IllegalArgumentException.
                NavHostFragment.findNavController(aboutNewVersion).navigate(R.id.action_dialog_to_subscriptions, null, null);
                return;
            case 5:
                EndPDialogFragment endPDialogFragment = (EndPDialogFragment) target;
                endPDialogFragment.getClass();
                NavHostFragment.findNavController(endPDialogFragment).navigate(R.id.action_endPDialog_to_subscriptions, null, null);
                return;
            default:
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI scopes the settings screen to this app's own details page. Here
                // the target must be a Context, not one of the fragment targets used by other
                // types.
                settingsIntent.setData(Uri.fromParts("package", App.instance.getPackageName(), null));
                ((Context) target).startActivity(settingsIntent);
                return;
        }
    }
}
