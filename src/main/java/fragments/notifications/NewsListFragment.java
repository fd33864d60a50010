/*
 * Fragment that shows the news list. onCreateView inflates a layout holding a RecyclerView and an
 * empty-state TextView and wraps them in a FailureResult binding. onViewCreated then sets up a
 * vertical list with dividers and an ItemAdapter. The rows come from Room live data watching the
 * NEWS table, observed with the view lifecycle so delivery stops when the view is destroyed. The
 * binding is only valid between onCreateView and onDestroyView.
 */
package fragments.notifications;

import app.filter.FailureResult;
import app.filter.MultiCallback;
import app.filter.ViewFinder;
import app.filter.data.QueryFunction;
import app.filter.listeners.MenuHandler;
import app.sms.result.ListMapper;
import app.auth.callback.ResultHandler;
import app.ui.main.BaseNavFragment;
import adapter.ItemAdapter;
import analytics.EventLog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.data.AppRoomDatabase;
import com.mitenix.smsforwarder.data.AppRoomDatabase_Impl;

import java.util.ArrayList;

public class NewsListFragment extends BaseNavFragment {
    public ItemAdapter adapter;
    public FailureResult binding;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_messages_list, viewGroup, false);
        // i2 tracks the ID being checked, so the exception below names the first view that was not
        // found.
        int i2 = R.id.news_list;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(R.id.news_list, inflate);
        if (recyclerView != null) {
            i2 = R.id.no_messages;
            TextView textView = (TextView) ViewFinder.findView(R.id.no_messages, inflate);
            if (textView != null) {
                // The inflated root is itself the ConstraintLayout, so it is cast rather than
                // looked up.
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                this.binding = new FailureResult(constraintLayout, recyclerView, textView, 4);
                return constraintLayout;
            }
        }
        // Reached only when one of the two required views is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no destroyed views; binding is unusable until onCreateView
        // runs again.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The menu provider follows the view lifecycle and is active only while RESUMED.
        requireActivity().addMenuProvider(new MenuHandler(this, 5), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) this.binding.listView).setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // A null drawable leaves the decoration's default divider in place.
        Drawable drawable = requireContext().getDrawable(R.drawable.divider_empty);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        ((RecyclerView) this.binding.listView).addItemDecoration(dividerItemDecoration);
        // The adapter starts with an empty list, so no rows show until a later update supplies
        // data.
        ArrayList arrayList = new ArrayList();
        MultiCallback multiCallback = new MultiCallback(this, 11);
        ItemAdapter itemAdapter = new ItemAdapter(2);
        itemAdapter.items = arrayList;
        itemAdapter.owner = multiCallback;
        this.adapter = itemAdapter;
        ((RecyclerView) this.binding.listView).setAdapter(itemAdapter);
        App app = App.instance;
        // Re-runs the query whenever the NEWS table changes, outside a transaction (the false
        // flag). Each result is mapped through ListMapper and handed to ResultHandler while the
        // view lifecycle is active.
        Transformations.map(((AppRoomDatabase_Impl) ((AppRoomDatabase) ((MultiCallback) MultiCallback.getInstance().payload).payload).getMessageDao().database).getInvalidationTracker().createLiveData(new String[]{"NEWS"}, false, new QueryFunction(19)), new ListMapper(3)).observe(getViewLifecycleOwner(), new ResultHandler(this, 4));
        // getParentFragment must be non-null here, or this logging line throws
        // NullPointerException.
        EventLog.log2(100020, "getParentFragment().getClass() - " + getParentFragment().getClass().getName());
    }
}
