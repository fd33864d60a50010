/*
 * Wraps the contact list handed to the bulk contact save.
 */
package app.sms.filter;

import java.util.List;

public final class ContactListHolder {
    public List contacts;
}
