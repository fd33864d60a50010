/*
 * Supplies filtering for two list adapters according to mode: 0 works on IconTextAdapter.items,
 * any other mode on DropdownAdapter.items. performFiltering ignores the constraint and returns the
 * whole list and its size, so typed text never narrows the entries. publishResults refreshes only
 * DropdownAdapter, and convertResultToString gives a ForwardMethod's name in mode 0.
 */
package adapter;

import android.widget.BaseAdapter;
import android.widget.Filter;

import app.sms.mapper.ForwardMethod;

import java.util.ArrayList;
import java.util.List;

public final class ListFilter extends Filter {
    public final BaseAdapter adapter;
    public final int mode;

    public ListFilter(BaseAdapter adapter, int mode) {
        super();
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (this.mode) {
            case 0:
                // Элементы: ArrayList<ForwardMethod>
                FilterResults resultsIs = new FilterResults();
                ArrayList listIs = ((IconTextAdapter) this.adapter).items;
                // values is the adapter's own list object, so later changes to that list show up
                // in the results.
                resultsIs.values = listIs;
                resultsIs.count = listIs.size();
                return resultsIs;
            default:
                FilterResults resultsKa = new FilterResults();
                List list = (List) ((DropdownAdapter) this.adapter).items;
                resultsKa.values = list;
                resultsKa.count = list.size();
                return resultsKa;
        }
    }

    private final void handleFilterResult(CharSequence constraint, FilterResults results) {
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (this.mode) {
            case 0:
                // Mode 0 notifies nothing, so IconTextAdapter rows are not redrawn by filtering.
                break;
            default:
                DropdownAdapter defaultCase = ((DropdownAdapter) this.adapter);
                defaultCase.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public CharSequence convertResultToString(Object data) {
        switch (this.mode) {
            case 0:
                // Тип данных: ForwardMethod
                ForwardMethod caseFm = (ForwardMethod) data;
                String name = caseFm.name;
                return name;
            default:
                // Other modes fall back to Filter's default, which uses the object's toString.
                return super.convertResultToString(data);
        }
    }
}
