package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

/**
 * Dropdown of fixed choices; its filter (a ListFilter) always offers the whole list.
 */
public final class DropdownAdapter extends ArrayAdapter implements Filterable {
    public List items;
    public ListFilter filter;

    public DropdownAdapter(int layoutRes, Context context, List items) {
        super(context, layoutRes, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
