package app.filter.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;

import java.util.ArrayList;
import java.util.Collections;

import adapter.ItemAdapter;
import model.Regex;

/**
 * Drag to reorder the replacements of the regexes step; each one's priority follows its new
 * place in the list, since replacements apply in that order.
 */
public final class RegexTouchCallback extends ItemTouchHelper.SimpleCallback {
    public final FragmentNewFilterRegexs fragment;

    public RegexTouchCallback(FragmentNewFilterRegexs fragment) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        ItemAdapter adapter = fragment.adapter;
        int fromPosition = from.getAbsoluteAdapterPosition();
        int toPosition = to.getAbsoluteAdapterPosition();
        ArrayList items = adapter.items;
        Collections.swap(items, fromPosition, toPosition);
        for (int i = 0; i < items.size(); i++) {
            ((Regex) items.get(i)).priority = i;
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
