/*
 * Wraps the contact saved through a one-element list, the default opt 2.
 */
package app.sms.filter;

import model.Contact;

public final class SingleContactRequest {
    public Contact contact;
}
