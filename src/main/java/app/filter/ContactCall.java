package app.filter;

import androidx.sqlite.SQLiteConnection;

import entity.ContactEntity;

import kotlin.jvm.functions.Function1;

/** Writes one contact through the contact DAO: kind 1 inserts it and returns its id, 0 deletes it. */
public final class ContactCall implements Function1 {
    public final ContactGroupHolder dao;
    public final ContactEntity contact;
    public final int kind;

    public ContactCall(ContactGroupHolder dao, ContactEntity contact, int kind) {
        this.dao = dao;
        this.contact = contact;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        if (kind == 1) {
            return ((ForwardStore) dao.forwardStore).insertAndReturnId(connection, contact);
        }
        return ((FilterStore) dao.filterStore).handle(connection, contact);
    }
}
