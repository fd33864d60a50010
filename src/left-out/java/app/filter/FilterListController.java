/*
 * Keeps two untyped fields whose contents depend on how the instance is built and used. They can
 * be a Filter2 list and a Message2 list that are checked, printed and turned into JSON. They can
 * be an int array of positions, with -1 for empty slots, plus a list of B0_2 holders that the
 * growth, clear and range methods keep in line with inserted or removed items. Or they can be a
 * ModeCallbackHolder and a C_2 that h and i use when an action mode is ended or prepared. Every
 * method casts the fields to its own shape, so one instance must stay in one of these uses or a
 * ClassCastException follows.
 */
package app.filter;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.J_2;
import androidx.core.view.V_2;
import androidx.core.view.b0;
import androidx.recyclerview.widget.B0_2;

import g.C_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import model.Filter2;
import model.Message2;
import model.StatusForward;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterListController implements k.a_2 {
    /**
     * Holds a Filter2 list, the position array or a ModeCallbackHolder, matching whichever use the
     * instance is in.
     */
    public Object filters;
    /**
     * Holds a Message2 list, the list of B0_2 holders or a C_2, always paired with the use of
     * filters.
     */
    public Object messages;

    public FilterListController() {
        this.messages = new ArrayList<>();
        this.filters = new ArrayList<>();
    }

    /**
     * Puts the view in filters and the text view in messages; the group argument is not kept.
     */
    public FilterListController(ViewGroup group, View view, TextView textView) {
        this.filters = view;
        this.messages = textView;
    }

    public FilterListController(Object filters, Object messages) {
        this.filters = filters;
        this.messages = messages;
    }

    /**
     * Both fields stay null; ensureCapacity allocates the position array on its first call, and
     * the range methods do nothing until then.
     */
    public FilterListController(int unused) {
    }

    /**
     * Returns true at the first active filter whose outgoing, MMS-incoming or MMS-outgoing option
     * is set; inactive filters are skipped and an empty list gives false.
     */
    public boolean hasActiveForwardingFilter() {
        for (Filter2 tempFilter : (ArrayList<Filter2>) this.filters) {
            if (tempFilter.active) {
                // Boolean.parseBoolean reads only "true", in any letter case, as true; null or any
                // other text counts as false.
                if (Boolean.parseBoolean(tempFilter.findOption("OPTION_OUTGOING").value)
                        || Boolean.parseBoolean(tempFilter.findOption("OPTION_MMS_INCOMING").value)
                        || Boolean.parseBoolean(tempFilter.findOption("OPTION_MMS_OUTGOING").value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every slot becomes -1 and the holder list is dropped, so later range calls still shift the
     * array but touch no holders.
     */
    public void clearPositions() {
        if (this.filters != null) Arrays.fill((int[]) this.filters, -1);
        this.messages = null;
    }

    public void ensureCapacity(int position) {
        if (this.filters == null) {
            // A new array gets max(position, 10) + 1 slots, so index position always fits;
            // position 3 gives 11 slots, all -1.
            int[] newContent = new int[Math.max(position, 10) + 1];
            this.filters = newContent;
            Arrays.fill(newContent, -1);
            return;
        }
        if (position < ((int[]) this.filters).length)
            return;
        // The length doubles until it passes position: length 11 with position 25 grows 11, 22,
        // 44, keeps the 11 old values and fills slots 11 to 43 with -1.
        int oldLength = ((int[]) this.filters).length;
        int capacity = oldLength;
        while (capacity <= position) capacity *= 2;
        int[] newContent = new int[capacity];
        System.arraycopy(this.filters, 0, newContent, 0, oldLength);
        this.filters = newContent;
        Arrays.fill(newContent, oldLength, capacity, -1);
    }

    /**
     * Null filters give an empty string; filters A and B give "\n\nFilters: \nA\nB\n\n", each line
     * from the filter's toString.
     */
    public String describeFilters() {
        String out = "";
        if (filters == null) {
            return out;
        }
        out += "\n\n";
        out += "Filters: " + "\n";
        for (Filter2 filter : (ArrayList<Filter2>) this.filters) {
            out += filter.toString();
            out += "\n";
        }
        out += "\n";
        return out;
    }

    /**
     * Builds {"filters": [...], "messages": [...]}, each message as an object with its id, text
     * and a status_models array built from each status's toJson.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONArray filtersJson = new JSONArray();
        for (Filter2 filter : (ArrayList<Filter2>) this.filters)
            filtersJson.put(filter.toJson());
        JSONArray messagesJson = new JSONArray();
        for (Message2 message : (ArrayList<Message2>) this.messages) {
            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("id", message.id);
                messageJson.put("message", message.text);
                JSONArray statusModelsJson = new JSONArray();
                for (StatusForward status : (ArrayList<StatusForward>) message.statusModels) {
                    statusModelsJson.put(status.toJson());
                }
                messageJson.put("status_models", statusModelsJson);
            } catch (JSONException e) {
                // A failure inside one message is printed and the partly built object is still
                // appended, so the other messages remain.
                e.printStackTrace();
            }
            messagesJson.put(messageJson);
        }
        try {
            json.put("filters", filtersJson);
            json.put("messages", messagesJson);
            return json;
        } catch (JSONException e) {
            // The top-level object has no partial form worth returning, so a JSONException here is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens a gap of length empty slots at position. With 11 slots, position 2 and length 3,
     * entries 2 to 7 move to 5 to 10, the last three fall off, slots 2 to 4 become -1, and each
     * holder whose b is 2 or more gains 3.
     */
    public void onItemRangeInserted(int position, int length) {
        // With no array yet, or an insert past its end, there are no tracked slots to move.
        if (this.filters == null || position >= ((int[]) this.filters).length)
            return;

        int end = position + length;
        ensureCapacity(end);

        System.arraycopy((int[]) this.filters, position,
                (int[]) this.filters, end, ((int[]) this.filters).length - position - length);
        Arrays.fill((int[]) this.filters, position, end, -1);

        List<B0_2> remInfos = (ArrayList<B0_2>) this.messages;
        if (remInfos != null) {
            int count = remInfos.size() - 1;
            for (int i = count; i >= 0; i--) {
                B0_2 holder = (B0_2) remInfos.get(i);
                if (holder.b >= position) {
                    holder.b += length;
                }
            }
        }
    }

    /**
     * Closes the gap left by removed items. With 11 slots, position 2 and length 3, entries 5 to
     * 10 move to 2 to 7 and slots 8 to 10 become -1. Holders with b from 2 to 4 are removed, and
     * those with b of 5 or more lose 3.
     */
    public void onItemRangeRemoved(int position, int length) {
        if (this.filters == null || position >= ((int[]) this.filters).length)
            return;

        int end = position + length;

        // Ensures index end exists, so the copy that starts at end stays inside the array.
        ensureCapacity(end);
        System.arraycopy((int[]) this.filters, end,
                (int[]) this.filters, position, ((int[]) this.filters).length - position - length);
        Arrays.fill((int[]) this.filters, ((int[]) this.filters).length - length,
                ((int[]) this.filters).length, -1);

        List<B0_2> holders = (ArrayList<B0_2>) this.messages;
        if (holders != null) {
            int count = holders.size() - 1;
            // Walking from the last holder down lets remove(i) run without skipping the element
            // that follows.
            for (int i = count; i >= 0; i--) {
                B0_2 holder = (B0_2) holders.get(i);
                if (holder.b >= position) {
                    if (holder.b < end) {
                        holders.remove(i);
                    } else {
                        holder.b -= length;
                    }
                }
            }
        }
    }

    /**
     * Ends the action mode. The holder's root callback first gets the wrapped mode. Then the C_2
     * in messages removes its D runnable from r's decor view when C is set, replaces any E built
     * for B, hands A to onSupportActionModeFinished, clears A, and finishes with J_2.c(G) and H().
     */
    @Override
    public final void h(k.b_2 actionMode) {
        ModeCallbackHolder wrapper = (ModeCallbackHolder) this.filters;
        k.f_2 wrappedMode = wrapper.getOrCreateItem(actionMode);
        ((ActionMode.Callback) wrapper.root).onDestroyActionMode(wrappedMode);
        C_2 delegate = (C_2) this.messages;
        if (delegate.C != null)
            delegate.r.getDecorView().removeCallbacks(delegate.D);

        if (delegate.B != null) {
            b0 animator = delegate.E;
            // Any earlier E gets b() before a new one takes its place in E.
            if (animator != null) {
                animator.b();
            }

            b0 fadeOut = V_2.a(delegate.B);
            fadeOut.a(0f);
            delegate.E = fadeOut;

            fadeOut.d(new g.t_2(this, 2));
        }
        ((g.m_2) delegate.t).onSupportActionModeFinished(delegate.A);

        // A is cleared only after it has been passed on, so the finish call still receives it.
        delegate.A = null;
        ViewGroup viewGroup = delegate.G;

        WeakHashMap<View, b0> weakHashMap = V_2.a;
        J_2.c(viewGroup);
        delegate.H();
    }

    /**
     * Prepares the action mode by wrapping the framework menu once per Menu instance and caching
     * it in the holder's store, then returns the root callback's onPrepareActionMode answer for
     * the wrapped mode and menu.
     */
    @Override
    public final boolean i(k.b_2 actionMode, Menu menu) {
        ViewGroup viewGroup = ((C_2) this.messages).G;
        WeakHashMap<View, b0> weakHashMap = V_2.a;
        J_2.c(viewGroup);

        ModeCallbackHolder holder = (ModeCallbackHolder) this.filters;
        k.f_2 item = holder.getOrCreateItem(actionMode);
        p.m_2 menus = (p.m_2) holder.store;
        Menu wrappedMenu = (Menu) menus.get(menu);
        // A miss builds a new wrapper from the holder's factory context; later calls with the same
        // menu reuse it.
        if (wrappedMenu == null) {
            wrappedMenu = new androidx.appcompat.view.menu.C_2((Context) holder.factory,
                    (androidx.appcompat.view.menu.n) menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) holder.root).onPrepareActionMode(item, wrappedMenu);
    }

}
