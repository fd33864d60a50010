/*
 * Stores a message template as an option named OPTION_PATTERN_TEXT whose value is JSON with BODY
 * and SUBJECT strings. The constructor parses that value into subject and body. setType records
 * the forwarding method type and fills whichever template is empty with a default. buildMessages
 * derives placeholder values from a message and expands both templates through formatTemplate.
 * setType must run before buildMessages so that the method-dependent contact rule sees the right
 * type.
 */
package app.sms.mapper;

import app.filter.ContextUtils;
import app.filter.FilterListController;
import model.Message2;

import android.content.Context;

import com.mitenix.smsforwarder.App;

import java.text.DateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionTextTemplate extends ForwardOption {
    public String body;
    public JSONObject json;
    public String subject;
    public int typeMethod;

    /**
     * Never throws: a null, empty or malformed value leaves subject and body empty, and missing
     * keys become empty. Example: {"BODY":"%m"} gives body %m and an empty subject.
     */
    public OptionTextTemplate(String value) {
        super("OPTION_PATTERN_TEXT", value);
        try {
            if (value != null && !value.isEmpty()) {
                JSONObject parsed = new JSONObject(value);
                this.body = parsed.optString("BODY", "");
                this.subject = parsed.optString("SUBJECT", "");
                this.json = parsed;
            } else {
                this.subject = "";
                this.body = "";
                this.json = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.subject = "";
            this.body = "";
            this.json = new JSONObject();
        }
    }

    // Fills the placeholders %i, %m, %s, %c, %d and %t of the template.
    public static String formatTemplate(String template, String sim, String number, String body, String contact, String datetime, String status) {
        if (contact == null) {
            contact = "";
        }
        if (number == null) {
            number = "undefined";
        }
        // Replacement runs in a single pass over the template, so placeholders inside substituted
        // values are kept as they are.
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            char ch = template.charAt(i);
            // A % at the end, or followed by an unknown letter or by a placeholder whose value is
            // null, is copied literally. Example: with body null, %m stays %m; %%m gives %
            // followed by the message body, since the first % is copied alone.
            if (ch == '%' && i + 1 < template.length()) {
                String value;
                switch (template.charAt(i + 1)) {
                    case 'i': value = sim; break;
                    case 'm': value = body; break;
                    case 's': value = number; break;
                    case 'c': value = contact; break;
                    case 'd': value = datetime; break;
                    case 't': value = status; break;
                    default: value = null; break;
                }
                if (value != null) {
                    out.append(value);
                    i += 2;
                    continue;
                }
            }
            out.append(ch);
            i++;
        }
        return out.toString();
    }

    public final String[] buildMessages(Message2 message, Context context) {
        String number = message.number;
        String body = message.message;
        String contact = message.contact;
        // Style 3 is DateFormat.SHORT for both date and time in the default locale; dateReceive is
        // formatted as epoch milliseconds.
        String datetime = DateFormat.getDateTimeInstance(3, 3).format(Long.valueOf(message.dateReceive));
        FilterListController settings = App.instance.prefManager.getSimIdentifications();
        // Slot 1 picks the messages field of the settings, and any other slot picks the filters
        // field.
        String sim = ContextUtils.getSimSlot(context, message.sub) != 1 ? (String) settings.filters : (String) settings.messages;
        String status;
        // Types 430, 431 and 435 each get their own status text, with 431 joining two strings with
        // a space; every other type uses the default string.
        switch (message.type) {
            case 430:
                status = context.getString(2131952012);
                break;
            case 431:
                status = context.getString(2131952010) + " " + context.getString(2131952013);
                break;
            case 435:
                status = context.getString(2131952011);
                break;
            default:
                status = context.getString(2131952010);
                break;
        }
        if (contact == null) {
            contact = "";
        } else if (context.getString(2131952317).equals(contact)) {
            int i = this.typeMethod;
            if (i == 0 || i == 4 || i == 5 || i == 6 || i == 7) {
                contact = "";
            }
        }
        return new String[]{formatTemplate(this.subject, sim, number, body, contact, datetime, status), formatTemplate(this.body, sim, number, body, contact, datetime, status)};
    }

    /**
     * Only empty templates are filled, so existing text survives. Types 0 and 4 to 8 get body %m
     * (%t - %s %c) and no subject; 1 to 3 and any other value get body and subject from string
     * resources, with the placeholders passed as format arguments.
     */
    public final void setType(App app, int type) {
        this.typeMethod = type;
        switch (type) {
            case 0:
                if (this.body.isEmpty()) {
                    this.body = "%m (%t - %s %c)";
                }
                break;
            case 1:
            case 2:
            case 3:
            default:
                if (this.body.isEmpty()) {
                    this.body = app.getString(2131952009, "%t", "%s", "%c", "%m", "%d");
                }
                if (this.subject.isEmpty()) {
                    this.subject = app.getString(2131952271, "%i");
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (this.body.isEmpty()) {
                    this.body = "%m (%t - %s %c)";
                }
                break;
        }
    }

    @Override
    public final String toString() {
        return "OptionTextTemplate{subject='" + this.subject + "', body='" + this.body + "', typeMethod=" + this.typeMethod + "}";
    }
}
