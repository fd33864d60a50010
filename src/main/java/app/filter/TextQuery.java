package app.filter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import entity.ContactEntity;

import kotlin.jvm.functions.Function1;

/**
 * One statement with a text argument, chosen by kind: 0 the contact with this phone number or
 * null, 1 deletes the contacts with this number, 2 the id of the contact with this number or 0,
 * 3 the id of the forward message with this text or null.
 */
public final class TextQuery implements Function1 {
    public final String text;
    public final int kind;

    public TextQuery(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        String sql;
        switch (kind) {
            case 0:
                sql = "SELECT `_id`,`TYPE`,`NAME`,`PHONE_NUMBER` FROM CONTACTS WHERE PHONE_NUMBER = ? LIMIT 1";
                break;
            case 1:
                sql = "DELETE FROM CONTACTS WHERE PHONE_NUMBER = ?";
                break;
            case 2:
                sql = "SELECT _id FROM CONTACTS WHERE PHONE_NUMBER = ?";
                break;
            default:
                sql = "SELECT _id FROM FORWARD_MESSAGES WHERE TEXT = ?";
                break;
        }
        SQLiteStatement statement = connection.prepare(sql);
        try {
            if (text == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, text);
            }
            switch (kind) {
                case 0: {
                    if (!statement.step()) {
                        return null;
                    }
                    ContactEntity contact = new ContactEntity();
                    contact.id = statement.getLong(0);
                    contact.type = (int) statement.getLong(1);
                    contact.name = statement.isNull(2) ? null : statement.getText(2);
                    contact.phoneNumber = statement.isNull(3) ? null : statement.getText(3);
                    return contact;
                }
                case 1:
                    statement.step();
                    return null;
                case 2:
                    return statement.step() ? statement.getLong(0) : 0L;
                default:
                    return statement.step() && !statement.isNull(0) ? Long.valueOf(statement.getLong(0)) : null;
            }
        } finally {
            statement.close();
        }
    }
}
