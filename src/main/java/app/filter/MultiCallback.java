package app.filter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.permissions.PermissionCallback;
import auth.AuthCallback;
import app.sms.result.CallbackHandler;
import app.ui.MainScreenBinding;

import com.google.android.material.snackbar.Snackbar;
import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterContacts;
import com.mitenix.smsforwarder.views.start_window.StartWindowSecondFragment;

import app.auth.callback.ForgotPasswordFragment;
import app.auth.callback.RegistrationCallback;
import app.core.ComplexColor;
import bundle.BundleFactory;
import listeners.FilterModel;
import mapper.ContactMapper;
import settings.listeners.DismissRunnable;
import settings.listeners.SyncResultRunnable;
import subscriptions.ui.ReloadRunnable;

import io.reactivex.Observable;

import java.util.List;

/**
 * One object slot (read as payload, target, value, data, dao, current or useCase) and a kind.
 * Kinds: 0 option DAO (slot = database); 1 the repository over the database (filters and contacts);
 * 2 password-reset result of a ForgotPasswordFragment; 3 login result handed to a
 * RegistrationCallback; 6 READ_CONTACTS result of FragmentNewFilterContacts; 7 view model of
 * FragmentGroupContacts; 11, 12, 13, 25 plain holders; 16 and 17 Gmail results posted as
 * SyncResultRunnable / DismissRunnable; 18 remove-account result shown on a Snackbar; 19 the shared
 * instance, whose slot is the repository; 20 POST_NOTIFICATIONS result of the start window; 23
 * order-send result posted as ReloadRunnable; 24 holder of the subscription screen's binding.
 */
public final class MultiCallback implements PermissionCallback, FilterModel, AuthCallback, account.AuthCallback {
    private static MultiCallback instance;

    public final int kind;
    public Object payload, target, value, data, dao, current, useCase;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        payload = this.target = value = data = dao = current = useCase = target;
    }

    public MultiCallback(int kind) {
        this(null, kind);
    }

    /** The shared instance; its slot is the repository over App's database. */
    public static synchronized MultiCallback getInstance() {
        if (instance == null) {
            instance = new MultiCallback(new MultiCallback(App.instance.getDatabase(), 1), 19);
        }
        return instance;
    }

    /** Filters with their relations: 103 only the active ones, any other code all of them. */
    public Observable getContactsPage(int code) {
        FilterRelationLoader dao = ((AppRoomDatabase) data).getFilterRelationsDao();
        return Observable.fromCallable(() -> (List) ContextUtils.createCommand((AppRoomDatabase_Impl) data, true, true, new FilterLoader(dao, code == 103 ? 1 : 0))).map(new CallbackHandler(3));
    }

    /** All filters, reloaded whenever a filter table changes. */
    public LiveData<List> getFilterFlow() {
        FilterRelationLoader dao = ((AppRoomDatabase) data).getFilterRelationsDao();
        LiveData<List> rows = ((AppRoomDatabase) data).getInvalidationTracker().createLiveData(new String[]{"FILTERS", "FILTER_OPTIONS", "RULES_TABLE", "FORWARD_METHODS", "OPTIONS", "CONTACTS_FOR_FILTER", "CONTACTS", "GROUP_CONTACTS", "REG_EXS"}, true, new FilterLoader(dao, 0));
        return Transformations.map(rows, list -> (List) BundleFactory.toBundles(list));
    }

    /** All contacts and groups, reloaded whenever a contact table changes. */
    public LiveData<List> getContactsFlow() {
        ContactGroupHolder dao = ((AppRoomDatabase) data).getContactDao();
        LiveData<List> rows = ((AppRoomDatabase) data).getInvalidationTracker().createLiveData(new String[]{"CONTACTS", "GROUP_CONTACTS"}, false, new FilterSearchQuery(dao, 1));
        return Transformations.map(rows, list -> (List) ContactMapper.toContacts(list));
    }

    /** Kind 24: shows the order status and its date; a null hides that view. */
    public void showStatus(String date, String text) {
        MainScreenBinding binding = (MainScreenBinding) payload;
        binding.labelTitle.setVisibility(date == null ? View.GONE : View.VISIBLE);
        binding.labelTitle.setText(date);
        binding.status.setVisibility(text == null ? View.GONE : View.VISIBLE);
        binding.status.setText(text);
    }

    /** Kind 24: hides the order progress row. */
    public void hideProgress() {
        ((MainScreenBinding) payload).rowNine.setVisibility(View.GONE);
    }

    @Override
    public void onGranted() {
        if (kind == 6) {
            FragmentNewFilterContacts fragment = (FragmentNewFilterContacts) payload;
            fragment.fabMenu.close();
            fragment.navigateToResult(true);
        } else {
            // Kind 20: the buttons show the new permission state.
            ((StartWindowSecondFragment) payload).onResume();
        }
    }

    @Override
    public void onDenied(boolean permanently) {
        if (kind == 6) {
            FragmentNewFilterContacts fragment = (FragmentNewFilterContacts) payload;
            if (permanently) {
                Snackbar snackbar = Snackbar.make(fragment.requireView(), R.string.reminderSettingsSuccessMessage, -2);
                snackbar.setAction(R.string.ok, new app.filter.actions.SnackbarActionListener());
                snackbar.show();
            } else {
                ComplexColor.buildErrorDialog(fragment.requireContext(), 1007).show();
            }
        } else {
            ((StartWindowSecondFragment) payload).onResume();
        }
    }

    /** Success of a server request (kinds 2, 3, 18, 23). */
    @Override
    public void onResult(String result) {
        switch (kind) {
            case 2:
                ForgotPasswordFragment fragment = (ForgotPasswordFragment) payload;
                fragment.setLoading(false);
                if (fragment.getView() != null) {
                    Snackbar.make(fragment.requireView(), result, 2000).show();
                }
                return;
            case 3:
                ((RegistrationCallback) payload).onResult(result);
                return;
            case 18:
                // The account is gone on the server, so the local sign-in goes too.
                App.instance.setUser(null);
                ((Snackbar) payload).dismiss();
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this, 0));
        }
    }

    /** Failure of a server request, with its message (kinds 2, 3, 18, 23). */
    @Override
    public void onError(String message) {
        switch (kind) {
            case 2:
                ForgotPasswordFragment fragment = (ForgotPasswordFragment) payload;
                fragment.setLoading(false);
                if (!message.isEmpty() && fragment.getView() != null) {
                    Snackbar.make(fragment.requireView(), message, 2000).show();
                }
                return;
            case 3:
                ((RegistrationCallback) payload).onError(message);
                return;
            case 18:
                ((Snackbar) payload).setText(message).show();
                return;
            default:
                new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this, 1));
        }
    }

    @Override
    public void onSuccess(String result) {
        onResult(result);
    }

    /** Kinds 16 and 17: the Gmail account was found or authorized. */
    @Override
    public void onSuccess() {
        new Handler(Looper.getMainLooper()).post(kind == 16 ? new SyncResultRunnable(this, 0) : new DismissRunnable(this, 0));
    }

    /** Kinds 16 and 17: no Gmail account or authorization. */
    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).post(kind == 16 ? new SyncResultRunnable(this, 1) : new DismissRunnable(this, 1));
    }
}
