/*
 * Wraps the single contact that is mapped to a DTO and stored.
 */
package app.sms.filter;

import model.Contact;

public final class ContactRequest {
    public Contact contact;
}
