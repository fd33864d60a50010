/*
 * Backs a list of ForwardMethod entries, with each row showing the method's name and its icon
 * tinted with one color resource. context, items and filter are public fields that must be set
 * before getView, getCount or getFilter is used. getFilter returns the external ListFilter, which
 * hands back the whole list whatever text is typed.
 */
package adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenix.smsforwarder.R;

import api.ApiUtils;
import app.sms.mapper.ForwardMethod;

import java.util.ArrayList;

public final class IconTextAdapter extends BaseAdapter implements Filterable {
    public static LayoutInflater inflater;
    public Context context;
    public ArrayList items;
    public ListFilter filter;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is static, so it is fetched once from the first instance's context and then
        // reused by every instance.
        if (inflater == null) {
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        View vs = convertView;
        // A recycled row is reused as it is; a new one is inflated only when none is given, with
        // attachToRoot false because the list attaches it itself.
        if (vs == null) {
            LayoutInflater layoutInflater = inflater;
            if (layoutInflater != null) {
                vs = layoutInflater.inflate(2131492971, parent, false);
            }
        }

        ForwardMethod itemw = (ForwardMethod) this.items.get(position);

        String nameImb = itemw.name;
        ((TextView) vs.findViewById(R.id.label)).setText(nameImb);

        ImageView iconw = (ImageView) vs.findViewById(R.id.icon0);
        Drawable drw = itemw.icon;
        iconw.setImageDrawable(drw);
        // SRC_IN keeps the icon's shape and alpha but paints it with the single color resource, so
        // every icon shows the same tint.
        iconw.setColorFilter(this.context
                .getColor(2131099705), PorterDuff.Mode.SRC_IN);
        return vs;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        ArrayList listbl = this.items;

        // An out-of-range position is logged with the index and the list size and returns null
        // instead of throwing, for example position 5 in a 3-item list.
        if (position >= 0 && position < listbl.size()) {
            return listbl.get(position);
        }

        Log.e("Adapter", ApiUtils.messageBuilder(position, "Attempted to get item at invalid index: ", " for list size: ")
                .append(listbl.size()).toString());
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items move.
        return (long) position;
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }
}
