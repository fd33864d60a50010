package room;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import app.filter.ContextUtils;

import com.mitenix.smsforwarder.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import model.Contact;
import model.Filter2;
import model.Message2;
import model.Rule;
import schedule.ScheduleSettings;

/**
 * Filter matching of App.sendMessage (checkFilter) and the network type of the e-mail Wi-Fi
 * option (getNetworkType).
 */
public final class CommonUtils {
    private static final Pattern OTP_CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
    private static final Pattern OTP_WORD = Pattern.compile(
            "(?iu)(?<!\\p{L})(?:code|otp|password|passcode|pin|код|пароль)(?!\\p{L})");

    private CommonUtils() {
    }

    /**
     * True when the message passes every part of the filter: message kind (429 incoming SMS,
     * 430 outgoing SMS (numberTo set) or outgoing MMS (no numberTo), 431 incoming MMS, 435
     * notification; as DispatchTask builds them), SIM
     * (dualSim 0 = any, n = slot n-1), roaming, one-time codes (OPTION_OTP_ACTIVE off skips texts
     * that carry a code), schedule, contacts (included or excluded, groups by their members) and
     * rules (groups joined by "or", rules of a group by "and"; no rules match every text).
     * allContacts is the app's contact list, used to find the members of a group.
     */
    public static boolean checkFilter(Filter2 filter, Message2 message, ArrayList allContacts) {
        if (!matchesType(filter, message)) {
            return false;
        }
        Context context = App.instance;
        if (filter.dualSim > 0 && message.type != 435
                && ContextUtils.getSimSlot(context, message.sub) != filter.dualSim - 1) {
            return false;
        }
        if (!filter.activeRoaming && isRoaming(context)) {
            return false;
        }
        String text = message.getMessage() == null ? "" : message.getMessage();
        if (!option(filter, "OPTION_OTP_ACTIVE") && isOtp(text)) {
            return false;
        }
        if (option(filter, "OPTION_SCHEDULE_ACTIVE")
                && !inSchedule(ContextUtils.parseSchedule(filter.findOption("OPTION_SCHEDULE").value))) {
            return false;
        }
        if (!matchesContacts(filter, message, allContacts)) {
            return false;
        }
        return matchesRules(filter.rules, text);
    }

    private static boolean option(Filter2 filter, String name) {
        return Boolean.parseBoolean(filter.findOption(name).value);
    }

    private static boolean matchesType(Filter2 filter, Message2 message) {
        switch (message.type) {
            case 430:
                if (message.numberTo == null || message.numberTo.isEmpty()) {
                    return option(filter, "OPTION_MMS_OUTGOING");
                }
                return option(filter, "OPTION_OUTGOING");
            case 431:
                return option(filter, "OPTION_MMS_INCOMING");
            case 435:
                return option(filter, "OPTION_NOTIFICATIONS");
            default:
                return option(filter, "OPTION_INCOMING");
        }
    }

    private static boolean isRoaming(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.isNetworkRoaming();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isOtp(String text) {
        return OTP_CODE.matcher(text).find() && OTP_WORD.matcher(text).find();
    }

    /** No schedule stored means no limit; slot 1 is every day, slots 2 to 8 Monday to Sunday. */
    private static boolean inSchedule(ScheduleSettings schedule) {
        if (schedule == null) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        ScheduleSettings.TimeRange range;
        if (schedule.enabled1) {
            range = schedule.slot1;
        } else {
            boolean[] enabled = {schedule.enabled8, schedule.enabled2, schedule.enabled3, schedule.enabled4,
                    schedule.enabled5, schedule.enabled6, schedule.enabled7};
            ScheduleSettings.TimeRange[] slots = {schedule.slot8, schedule.slot2, schedule.slot3, schedule.slot4,
                    schedule.slot5, schedule.slot6, schedule.slot7};
            int day = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (!enabled[day]) {
                return false;
            }
            range = slots[day];
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = toMinutes(range.start());
        int end = toMinutes(range.end());
        if (start <= end) {
            return minute >= start && minute <= end;
        }
        // A range over midnight, such as 22:00 - 06:00.
        return minute >= start || minute <= end;
    }

    private static int toMinutes(String time) {
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /** With no contacts in the filter every sender passes. */
    private static boolean matchesContacts(Filter2 filter, Message2 message, ArrayList allContacts) {
        if (filter.contacts == null || filter.contacts.isEmpty()) {
            return true;
        }
        boolean include = option(filter, "OPTION_CONTACT_INCLUDE");
        boolean found = false;
        for (Contact contact : filter.contacts) {
            if (contact.type == 1) {
                ArrayList<Contact> members = contact.contacts;
                if ((members == null || members.isEmpty()) && allContacts != null) {
                    for (Object o : allContacts) {
                        if (o instanceof Contact && ((Contact) o).id == contact.id) {
                            members = ((Contact) o).contacts;
                            break;
                        }
                    }
                }
                if (members != null) {
                    for (Contact member : members) {
                        if (sameSender(member, message)) {
                            found = true;
                            break;
                        }
                    }
                }
            } else if (sameSender(contact, message)) {
                found = true;
            }
            if (found) {
                break;
            }
        }
        return include == found;
    }

    private static boolean sameSender(Contact contact, Message2 message) {
        if (contact.type == 3 || message.type == 435) {
            // An app entry: package or app name of the notification.
            return equalsText(contact.number, message.number) || equalsText(contact.name, message.number)
                    || equalsText(contact.name, message.contact) || equalsText(contact.number, message.contact);
        }
        if (contact.number == null || contact.number.isEmpty() || message.number == null) {
            return false;
        }
        return PhoneNumberUtils.compare(contact.number, message.number) || contact.number.equalsIgnoreCase(message.number);
    }

    private static boolean equalsText(String a, String b) {
        return a != null && b != null && !a.isEmpty() && a.trim().equalsIgnoreCase(b.trim());
    }

    private static boolean matchesRules(ArrayList<Rule> rules, String text) {
        if (rules == null || rules.isEmpty()) {
            return true;
        }
        HashMap<Integer, ArrayList<Rule>> groups = Rule.groupByGroupId(rules);
        for (ArrayList<Rule> group : groups.values()) {
            boolean all = true;
            for (Rule rule : group) {
                if (matchesRule(rule, text) != rule.including) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesRule(Rule rule, String text) {
        if (rule.text == null || rule.text.isEmpty()) {
            return true;
        }
        if (rule.isRegex) {
            try {
                return Pattern.compile(rule.text).matcher(text).find();
            } catch (Exception e) {
                return false;
            }
        }
        return text.toLowerCase(Locale.getDefault()).contains(rule.text.toLowerCase(Locale.getDefault()));
    }

    /** 0 no network, 1 Wi-Fi (unmetered), 2 another network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
