package room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import model.Contact;
import model.Filter2;
import model.Message2;
import model.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filter matching of the forwarding pipeline: CommonUtils.checkFilter as App.sendMessage calls it. */
@RunWith(RobolectricTestRunner.class)
public class CheckFilterTest {

    private static Message2 sms(String number, String text) {
        Message2 message = new Message2();
        message.number = number;
        message.message = text;
        return message;
    }

    private static Contact phone(String number) {
        Contact contact = new Contact();
        contact.number = number;
        return contact;
    }

    private static Rule rule(int groupId, String text, boolean including, boolean isRegex) {
        Rule rule = new Rule();
        rule.groupId = groupId;
        rule.text = text;
        rule.including = including;
        rule.isRegex = isRegex;
        return rule;
    }

    @Test
    public void contactsAndMessageType() {
        ArrayList<Contact> all = new ArrayList<>();
        Filter2 filter = new Filter2();
        // No contacts, no rules: every incoming SMS passes.
        assertTrue(CommonUtils.checkFilter(filter, sms("+15550001", "hello"), all));

        // Included contact: only that sender passes.
        filter.contacts.add(phone("+15550001"));
        assertTrue(CommonUtils.checkFilter(filter, sms("+15550001", "hello"), all));
        assertFalse(CommonUtils.checkFilter(filter, sms("+15550002", "hello"), all));

        // Excluded contact: every sender but that one passes.
        filter.setOption("OPTION_CONTACT_INCLUDE", "false");
        assertFalse(CommonUtils.checkFilter(filter, sms("+15550001", "hello"), all));
        assertTrue(CommonUtils.checkFilter(filter, sms("+15550002", "hello"), all));

        // Group contact: its members (taken from the app's contact list) are matched.
        Filter2 groupFilter = new Filter2();
        Contact group = new Contact(1);
        group.id = 7;
        groupFilter.contacts.add(group);
        Contact fullGroup = new Contact(1);
        fullGroup.id = 7;
        fullGroup.contacts.add(phone("+15550003"));
        all.add(fullGroup);
        assertTrue(CommonUtils.checkFilter(groupFilter, sms("+15550003", "hello"), all));
        assertFalse(CommonUtils.checkFilter(groupFilter, sms("+15550004", "hello"), all));

        // Message kind: incoming SMS off refuses type 429; notifications need OPTION_NOTIFICATIONS.
        Filter2 kinds = new Filter2();
        kinds.setOption("OPTION_INCOMING", "false");
        assertFalse(CommonUtils.checkFilter(kinds, sms("+15550001", "hello"), all));
        Message2 notification = sms("com.example.chat", "<titile>:Hi<message>:Body");
        notification.type = 435;
        assertFalse(CommonUtils.checkFilter(kinds, notification, all));
        kinds.setOption("OPTION_NOTIFICATIONS", "true");
        assertTrue(CommonUtils.checkFilter(kinds, notification, all));
    }

    @Test
    public void rules() {
        ArrayList<Contact> all = new ArrayList<>();
        Filter2 filter = new Filter2();
        // Group 0: text must contain "bank" (any case) and must not contain "spam".
        filter.rules.add(rule(0, "bank", true, false));
        filter.rules.add(rule(0, "spam", false, false));
        assertTrue(CommonUtils.checkFilter(filter, sms("+15550001", "Your BANK balance"), all));
        assertFalse(CommonUtils.checkFilter(filter, sms("+15550001", "bank spam offer"), all));
        assertFalse(CommonUtils.checkFilter(filter, sms("+15550001", "hello"), all));

        // Group 1 is joined by "or": a regex rule on its own.
        filter.rules.add(rule(1, "^order #\\d+$", true, true));
        assertTrue(CommonUtils.checkFilter(filter, sms("+15550001", "order #123"), all));
        assertFalse(CommonUtils.checkFilter(filter, sms("+15550001", "order #abc"), all));

        // One-time codes are skipped unless OPTION_OTP_ACTIVE is on.
        Filter2 otp = new Filter2();
        assertFalse(CommonUtils.checkFilter(otp, sms("+15550001", "Your code is 482913"), all));
        // The words count only on their own, not inside "shipping" or "barcode".
        assertTrue(CommonUtils.checkFilter(otp, sms("+15550001", "Shipping 48291377, barcode on the box"), all));
        otp.setOption("OPTION_OTP_ACTIVE", "true");
        assertTrue(CommonUtils.checkFilter(otp, sms("+15550001", "Your code is 482913"), all));
    }
}
