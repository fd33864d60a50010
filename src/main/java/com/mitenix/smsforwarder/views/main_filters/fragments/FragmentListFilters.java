/*
 * Shows the forwarding filters, lets the user add, edit and delete them, and starts the forwarding
 * services while the list is not empty. onViewCreated builds the presenter and its three
 * RoomDataOperation use cases, observes the filter flow of the shared MultiCallback payload, and
 * wires the buttons, adapter and RecyclerView. It can also redirect to the about, new-about or
 * contact sync flows. onResume runs the premium-end, review and missed-SMS checks and then calls
 * updateEmptyState. updateEmptyState points filterState at the adapter's list, which
 * startForwardingServices reads. Edited filters come back through onActivityResult with request 28
 * and are saved through the presenter.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import app.core.ComplexColor;

import app.filter.ContactGroupHolder;
import app.filter.FilterListController;
import app.filter.MultiCallback;
import app.filter.ViewFinder;

import app.filter.listeners.ActionClickListener;
import app.filter.listeners.DismissListener;
import app.filter.listeners.FragmentResultDispatcher;

import app.sms.command.CredentialResultHolder;

import app.sms.filter.RoomDataOperation;
import app.sms.filter.LoadOptions;

import app.auth.callback.ResultHandler;

import app.load.ListLoadTask;
import app.load.LoadingController;

import app.ui.main.BaseNavFragment;

import app.volley.PrefManager;

import androidx.lifecycle.d0_2;

import analytics.EventLog;

import adapter.ItemAdapter;

import model.Filter2;

import core.UseCase;

import app.ui.InfoLayoutBinding;

import config.RequestConfig;

import callbacks.FragmentCallback;
import callbacks.OnFilterClickListener;
import callbacks.ContactGroupCallback;

import missedsms.MissedSmsCallback;
import missedsms.MissedSmsChecker;

import records.ReviewDataBuilder;

import compat.ContextCompatHelper;

import actions.FilterActionListener;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.SevenViewBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.utils.forwards.outgoingSms.OutgoingSmsService;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FragmentListFilters extends BaseNavFragment implements FilterActionListener {

    /**
     * Set in onCreateView and nulled in onDestroyView, so code that can run without a view must
     * check it first, as updateEmptyState does.
     */
    public SevenViewBinding binding;
    public ContactGroupHolder presenter;
    /**
     * Recreated in onViewCreated, pointed at the adapter's list by updateEmptyState, and read by
     * startForwardingServices.
     */
    public FilterListController filterState;
    public ItemAdapter adapter;
    /**
     * The three permission helpers are built in onCreate with codes 1006, 1007 and 1012.
     * notificationPermissionRequest is used by startForwardingServices and
     * callLogPermissionRequest by the contact sync check in onViewCreated.
     */
    public InfoLayoutBinding smsPermissionRequest;
    public InfoLayoutBinding callLogPermissionRequest;
    public InfoLayoutBinding notificationPermissionRequest;

    @Override
    public final void openEditFilter(final int pos, final Object object) {
        Intent intent = new Intent(requireContext(), EditFilterActivity.class);
        // The filter travels as a parcelable extra under FILTER_MODEL_EDITED, the same key
        // onActivityResult reads back.
        intent.putExtra("FILTER_MODEL_EDITED", (Filter2) object);

        // Started from the fragment, so the result arrives straight at this fragment's
        // onActivityResult. onAddFilterClicked starts from the activity instead and depends on
        // MainActivity passing the result on.
        startActivityForResult(intent, 28);
    }

    @Override
    public final void confirmDeleteFilter(Object object) {
        Filter2 filter = (Filter2) object;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setNegativeButton(R.string.cancel, new DismissListener(3));
        builder.setMessage(R.string.confirm_text_delete);
        // The filter goes to ActionClickListener together with this fragment; nothing is deleted
        // until the positive button is pressed, and cancel only dismisses.
        builder.setPositiveButton(R.string.delete, new ActionClickListener(2, this, filter));

        Dialog dialog = builder.create();
        // This has to run before show(), because window features cannot be requested after the
        // dialog content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.show();
    }

    @Override
    public final void updateEmptyState() {
        // binding is null before onCreateView and after onDestroyView; returning early then avoids
        // touching released views and the adapter.
        if (binding == null) return;
        // filterState receives the adapter's list object itself rather than a copy, so later
        // changes to adapter.items are seen by startForwardingServices.
        filterState.filters = adapter.items;
        // Every refresh with at least one filter starts the services again; with an empty list
        // only the empty layout is made visible.
        if (adapter.items.size() > 0) {
            startForwardingServices();
            ((LinearLayout) binding.d).setVisibility(View.INVISIBLE);
        } else {
            ((LinearLayout) binding.d).setVisibility(View.VISIBLE);
        }
    }

    public final void onAddFilterClicked() {
        EventLog.log2(10001, "isPremium - " + App.instance.prefManager.isPremium());
        // Free users are sent to the premium-limit screen when adapter.isWithinLimit(1) is false;
        // premium users always get the editor.
        if (!App.instance.prefManager.isPremium() && !adapter.isWithinLimit(1)) {
            navigateTo(R.id.fragmentPremiumLimit);
        } else {
            Intent intent = new Intent(requireContext(), EditFilterActivity.class);
            requireActivity().startActivityForResult(intent, 28);
        }
    }

    public final void startForwardingServices() {

        boolean isCheckSecond = false;
        for (Filter2 filter : (ArrayList<Filter2>) filterState.filters) {
            // The scan stops at the first active filter, because one is enough to pick the
            // permanent-notification branch.
            if (filter.active) {
                isCheckSecond = true;
                break;
            }
        }

        // Без активных фильтров или без постоянного уведомления сервис запускается напрямую
        if (isCheckSecond && App.instance.prefManager.isNotificationService()) {
            EventLog.log2(100020, "check permission NOTIFICATIONS");
            try {
                // With permission 1012 granted, the filter description is set as a key through
                // d0_2 and ForwardService starts. Otherwise the prompt is shown with a
                // FragmentCallback and nothing is started here.
                if (ComplexColor.hasRequiredPermissions(App.instance, 1012)) {
                    EventLog.log2(100020, "Start show permanent notification");
                    App.instance.getAppHelper();
                    d0_2.setCrashlyticsKey("filter_data", filterState.describeFilters());
                    Intent intent = new Intent(requireContext(), ForwardService.class);
                    ContextCompatHelper.startServiceCompat(requireContext(), intent);
                } else {
                    notificationPermissionRequest.requestPermission(new FragmentCallback(this, 2));
                }
            } catch (IllegalStateException e) {
                App.instance.getAppHelper();
                d0_2.recordException(e);
            }
        } else {
            // A RuntimeException from this start attempt is dropped, so the method still goes on
            // to the outgoing SMS check below.
            try {
                Intent intent = new Intent(requireContext(), ForwardService.class);
                ContextCompatHelper.startServiceCompat(requireContext(), intent);
            } catch (RuntimeException e) {
            }
        }

        // This part runs after either branch above. OutgoingSmsService starts when permission 1011
        // is granted and a filter needs outgoing forwarding, and isRunning stops a second start.
        // Without the permission, a toast appears only if such a filter exists.
        if(ComplexColor.hasRequiredPermissions(App.instance, 1011) && filterState.hasActiveForwardingFilter()) {
            Context context = App.instance;
            Intent intent2 = new Intent(context, OutgoingSmsService.class);
            if (!OutgoingSmsService.isRunning) {
                context.startService(intent2);
            }
        } else {
            if(filterState.hasActiveForwardingFilter())
                Toast.makeText(requireContext(), R.string.not_permission_crate_active, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 28) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Filter2 filterModel = data.getParcelableExtra("FILTER_MODEL_EDITED");
                    // A blank or whitespace-only name gets a numbered default; with 3 filters in
                    // the adapter, the string is formatted with 4.
                    if (filterModel != null && filterModel.name.trim().isEmpty()) {
                        filterModel.name = getString(R.string.filter_name, adapter.items.size() + 1);
                    }
                    ContactGroupHolder holder = presenter;
                    // The save goes through the presenter's saveUseCase, with the filter wrapped
                    // in CredentialResultHolder.result as the parameter and a ContactGroupCallback
                    // bound to the presenter.
                    UseCase useCase = (RoomDataOperation) holder.saveUseCase;
                    ContactGroupCallback callback = new ContactGroupCallback(holder, 1);
                    CredentialResultHolder params = new CredentialResultHolder();
                    params.result = filterModel;
                    useCase.execute(callback, params);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The permission helpers are created here, before any view exists, because onViewCreated
        // and startForwardingServices call them.
        notificationPermissionRequest = new InfoLayoutBinding(null, this, 1012);
        smsPermissionRequest = new InfoLayoutBinding(null, this, 1006);
        callLogPermissionRequest = new InfoLayoutBinding(null, this, 1007);
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // This enables the help item only while this fragment builds the menu;
        // onOptionsItemSelected handles the tap.
        menu.findItem(R.id.action_icon_help).setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_list_filters, viewGroup, false);
        // i always holds the id currently being looked up, so the exception thrown at the end
        // names the first view that is missing.
        int i = R.id.action_button;
        MaterialButton materialButton = (MaterialButton) ViewFinder.findView(R.id.action_button, view);
        if (materialButton != null) {
            i = R.id.content_layout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(R.id.content_layout, view);
            if (relativeLayout != null) {
                i = R.id.addFilterButton;
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewFinder.findView(R.id.addFilterButton, view);
                if (floatingActionButton != null) {
                    i = R.id.empty_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewFinder.findView(R.id.empty_layout, view);
                    if (linearLayout != null) {
                        i = R.id.loading_layout;
                        LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findView(R.id.loading_layout, view);
                        if (linearLayout2 != null) {
                            i = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(R.id.recyclerView, view);
                            if (recyclerView != null) {
                                i = R.id.startButton;
                                FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewFinder.findView(R.id.startButton, view);
                                if (floatingActionButton2 != null) {
                                    i = R.id.txt_empty_list;
                                    TextView textView = (TextView) ViewFinder.findView(R.id.txt_empty_list, view);
                                    if (textView != null) {
                                        // The root view is the layout's outer RelativeLayout;
                                        // txt_empty_list is only checked for presence and is not
                                        // passed to the binding.
                                        RelativeLayout relativeLayout2 = (RelativeLayout) view;

                                        this.binding = new SevenViewBinding(
                                                relativeLayout2,
                                                materialButton,
                                                relativeLayout,
                                                floatingActionButton,
                                                linearLayout,
                                                linearLayout2,
                                                recyclerView,
                                                floatingActionButton2
                                        );

                                        return relativeLayout2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both are cleared with the view, and onViewCreated creates fresh ones; updateEmptyState
        // checks binding before it touches the adapter.
        binding = null;
        adapter = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.action_icon_help) {
            // The query carries the device language code from Locale.getDefault().getLanguage(),
            // for example "en" for an English locale.
            String url = "https://help.example/?language=" + Locale.getDefault().getLanguage();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(requireContext(), R.string.link_not_work, Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1005 is handled. The first denied entry (-1, PERMISSION_DENIED) shows one
        // toast and stops the scan.
        if (requestCode != 1005) {
            return;
        }

        Log.d("APP_LOG", "permissions = " + Arrays.toString(permissions) + "; grantResults = " + Arrays.toString(grantResults));
        for (int i : grantResults) {
            if (-1 == i) {
                Toast.makeText(requireContext(), R.string.required_for_reply, Toast.LENGTH_SHORT).show();

                return;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.d("APP_LOG", "App.getInstance().getSettingsUtil().getCountSuccessForwards() - " + App.instance.prefManager.getReviewData().countSuccess);

        // All prompts below wait until the privacy policy is accepted, while updateEmptyState at
        // the end runs on every resume.
        if (App.instance.prefManager.isPrivacyPolicyAccepted()) {
            if (App.instance.getCurrentUser() != null) {
                ReviewDataBuilder reviewData = App.instance.prefManager.getReviewData();

                // The premium-end offer comes before the review prompt, so at most one of the two
                // navigations happens per resume.
                if (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_P_END_WINDOW", false) && !App.instance.prefManager.isPremium()) {
                    EventLog.log2(10006, "FragmentListFilters: App.getInstance().getSettingsUtil().isEndPWindow() - " + ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_P_END_WINDOW", false));
                    navigateTo(R.id.fragmentOfferPremium);
                    App.instance.prefManager.setEndPWindowShown(false);
                } else if (reviewData.active) {
                    // Fourteen days in milliseconds is 14*24*60*60*1000 = 1,209,600,000, which
                    // still fits in an int before it is subtracted as a long.
                    long currentDateMinusTwoWeeks = new Date().getTime() - 14 * 24 * 60 * 60 * 1000;
                    // The review screen needs both conditions: last shown more than two weeks ago,
                    // and at least 10 successful forwards. A countSuccess of 9 does not qualify.
                    if (reviewData.dateLastShow.before(new Date(currentDateMinusTwoWeeks)) && reviewData.countSuccess >= 10) {
                        navigateTo(R.id.fragmentReview);
                    }
                }
            }

            // The missed SMS check defaults to on when the preference is absent.
            if(((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_CHECK_MISSED_SMS", true)) {
                Object defaultChecker = MissedSmsChecker.DEFAULT;
                FragmentResultDispatcher dispatcher = new FragmentResultDispatcher(this, 5);
                MissedSmsChecker checker = new MissedSmsChecker();
                // Results from the checker reach this fragment through the
                // FragmentResultDispatcher stored as its listener.
                checker.listener = dispatcher;
                if (ComplexColor.hasRequiredPermissions(App.instance, 1011)) {
                    if (checker.missedSmsUseCase == null) {
                        checker.missedSmsUseCase = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 6);
                    }
                    if (checker.inboxUseCase == null) {
                        checker.inboxUseCase = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 0, false);
                    }
                    // Only inboxUseCase is started here, with a MissedSmsCallback bound to the
                    // checker.
                    checker.inboxUseCase.execute(new MissedSmsCallback(checker, 0), new LoadOptions());
                } else {
                    Log.d("APP_LOG",
                            "\u041d\u0435\u0442 \u043d\u0443\u0436\u043d\u043e\u0433\u043e \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f");
                }
            }
        }

        // This runs after the checks on every resume, so the empty layout and the services follow
        // the current adapter list.
        updateEmptyState();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // On first run or with the policy not accepted, the user is sent to the about screen, but
        // the setup below still runs so the view is complete when they come back.
        if (!App.instance.prefManager.isPrivacyPolicyAccepted() || !((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_START_WINDOW", false)) {
            navigateTo(R.id.fragmentAbout);
            Log.d("APP_LOG", "App.getInstance().getSettingsUtil().isPrivacyPolicy() - " + App.instance.prefManager.isPrivacyPolicyAccepted() + "; App.getInstance().getSettingsUtil().isStartWindow() - " + ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_START_WINDOW", false));
        }

        presenter = new ContactGroupHolder();
        presenter.rootView = this;
        requireContext();
        App.instance.getDataRepository();
        Object payload = MultiCallback.getInstance().payload;
        // The save and filter operations share the MultiCallback payload as their database.
        // saveUseCase is the one onActivityResult uses to store an edited filter.
        RoomDataOperation saveOperation = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 8, false, false);
        saveOperation.database = (MultiCallback) MultiCallback.getInstance().payload;
        presenter.saveUseCase = saveOperation;
        RoomDataOperation filtersOperation = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 7, false, false);
        filtersOperation.database = (MultiCallback) MultiCallback.getInstance().payload;
        presenter.filtersUseCase = filtersOperation;
        presenter.groupsUseCase = new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(5), 4, false);
        // The flow is observed with the view lifecycle owner, so updates stop at onDestroyView. A
        // null payload shows an error toast, and the rest of the setup still runs.
        try {
            ((MultiCallback) MultiCallback.getInstance().payload)
                    .getFilterFlow().observe(
                            getViewLifecycleOwner(),
                            new ResultHandler(this, 2)
                    );
        } catch (NullPointerException e) {
            App.instance.showToast(
                    Toast.LENGTH_LONG,
                    getString(R.string.error)
            );
        }

        ((RelativeLayout) binding.b).setVisibility(View.GONE);
        ((LinearLayout) binding.e).setVisibility(View.VISIBLE);

        // filterState is recreated with each view and gets a list only when updateEmptyState
        // assigns the adapter's items.
        filterState = new FilterListController();

        ((FloatingActionButton) binding.c).setOnClickListener(new OnFilterClickListener(this, 0));
        ((FloatingActionButton) binding.g).setOnClickListener(new OnFilterClickListener(this, 1));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.f).setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        ((RecyclerView) binding.f).addItemDecoration(itemDecoration);

        // The adapter starts with an empty list and has this fragment as its owner;
        // updateEmptyState later reads adapter.items.
        adapter = new ItemAdapter(0);
        adapter.items = new ArrayList<>();
        adapter.owner = this;
        ((RecyclerView) binding.f).setAdapter(adapter);

        attachScrollListener(
                (FloatingActionButton) binding.c,
                (RecyclerView) binding.f
        );

        // privacy_accept opens the add-filter flow once; the argument is then reset to false so a
        // recreated view does not open it again.
        if (getArguments() != null && requireArguments().getBoolean("privacy_accept", false)) {
            onAddFilterClicked();
            requireArguments().putBoolean("privacy_accept", false);
        }

        if (App.instance.prefManager.isPrivacyPolicyAccepted() && ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getBoolean("PREF_START_WINDOW", false)) {
            // A stored value from 1 to 268 shows the new-about screen once and then saves 269. The
            // default 0 and values of 269 or more skip it, so a stored 250 shows it once.
            if ((((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getInt("PREF_ABOUT_NEW_VERSION", 0) != 0) && (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).getInt("PREF_ABOUT_NEW_VERSION", 0) < 269)) {
                navigateTo(R.id.fragmentNewAbout);
                SharedPreferences.Editor editor = ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences).edit();
                editor.putInt("PREF_ABOUT_NEW_VERSION", 269);
                // commit writes synchronously, so the new value is stored before this method
                // continues.
                editor.commit();
            }

            requireActivity();
            PrefManager prefManager = App.instance.prefManager;
            // Contact sync loads only when syncPending and isSyncContacts are both true and
            // callLogPermissionRequest.requestPermission returns true; syncPending is then cleared
            // so the load does not repeat.
            if (prefManager.syncPending && prefManager.isSyncContacts() && callLogPermissionRequest.requestPermission(new FragmentCallback(this, 1))) {
                LoadingController modalController = new LoadingController(requireActivity());
                ListLoadTask fetchDataTask = new ListLoadTask(modalController);
                fetchDataTask.execute();

                App.instance.prefManager.syncPending = false;
            }
        }

        ((MaterialButton) binding.a).setOnClickListener(new OnFilterClickListener(this, 2));
    }
}
