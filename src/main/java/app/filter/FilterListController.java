/*
 * Holds a Filter2 list and a Message2 list that can be checked for forwarding options, printed and
 * turned into JSON. In the int-constructor use it instead holds an int array of positions, with -1
 * for empty slots, that ensureCapacity grows and clearPositions resets. Each method casts the
 * untyped fields to its own shape, so one instance must stay in one use or a ClassCastException
 * follows.
 */
package app.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import java.util.ArrayList;
import java.util.Arrays;

import model.Filter2;
import model.Message2;
import model.StatusForward;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterListController {
    public Object filters;
    public Object messages;
    // Set only on the NEWS DAO: its database and the NEWS insert adapter.
    public Object database;
    public Object forwardStore;

    public FilterListController() {
        this.messages = new ArrayList<>();
        this.filters = new ArrayList<>();
    }

    public FilterListController(ViewGroup group, View view, TextView textView) {
        this.filters = view;
        this.messages = textView;
    }

    public FilterListController(Object filters, Object messages) {
        this.filters = filters;
        this.messages = messages;
    }

    public FilterListController(int unused) {
    }

    /**
     * Returns true at the first active filter whose outgoing, MMS-incoming or MMS-outgoing option
     * parses as "true"; an empty list gives false.
     */
    public boolean hasActiveForwardingFilter() {
        for (Filter2 tempFilter : (ArrayList<Filter2>) this.filters) {
            if (tempFilter.active) {
                if (Boolean.parseBoolean(tempFilter.findOption("OPTION_OUTGOING").value)
                        || Boolean.parseBoolean(tempFilter.findOption("OPTION_MMS_INCOMING").value)
                        || Boolean.parseBoolean(tempFilter.findOption("OPTION_MMS_OUTGOING").value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearPositions() {
        if (this.filters != null) Arrays.fill((int[]) this.filters, -1);
        this.messages = null;
    }

    public void ensureCapacity(int position) {
        if (this.filters == null) {
            // A new array gets max(position, 10) + 1 slots, so position 3 gives 11 slots, all -1.
            int[] newContent = new int[Math.max(position, 10) + 1];
            this.filters = newContent;
            Arrays.fill(newContent, -1);
            return;
        }
        if (position < ((int[]) this.filters).length)
            return;
        // Growth doubles the length until it passes position: 11 slots with position 30 become 44,
        // and slots 11 to 43 are filled with -1.
        int oldLength = ((int[]) this.filters).length;
        int capacity = oldLength;
        while (capacity <= position) capacity *= 2;
        int[] newContent = new int[capacity];
        System.arraycopy(this.filters, 0, newContent, 0, oldLength);
        this.filters = newContent;
        Arrays.fill(newContent, oldLength, capacity, -1);
    }

    /**
     * Null filters give an empty string; otherwise the text is two blank lines, a header, one
     * toString line per filter and a final newline.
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

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONArray filtersJson = new JSONArray();
        for (Filter2 filter : (ArrayList<Filter2>) this.filters)
            filtersJson.put(filter.toJson());
        JSONArray messagesJson = new JSONArray();
        for (Message2 message : (ArrayList<Message2>) this.messages) {
            JSONObject messageJson = new JSONObject();
            // Each message becomes an object with id, message and status_models; a JSONException
            // inside one is printed, and its partial object is still appended.
            try {
                messageJson.put("id", message.id);
                messageJson.put("message", message.message);
                JSONArray statusModelsJson = new JSONArray();
                for (StatusForward status : (ArrayList<StatusForward>) message.statusForwards) {
                    statusModelsJson.put(status.toJson());
                }
                messageJson.put("status_models", statusModelsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messagesJson.put(messageJson);
        }
        try {
            json.put("filters", filtersJson);
            json.put("messages", messagesJson);
            return json;
        } catch (JSONException e) {
            // Failing to add the two arrays leaves nothing useful to return, so the exception is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }


}
