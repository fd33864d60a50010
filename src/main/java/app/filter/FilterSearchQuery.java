package app.filter;

import androidx.collection.LongSparseArray;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import dto.ContactDto;

import entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Room query run on a connection (RoomDataOperation option 0, MultiCallback.getContactsFlow):
 * kind 1 reads every CONTACTS row with the contacts of its group (GROUP_CONTACTS).
 */
public final class FilterSearchQuery implements Function1<SQLiteConnection, List<ContactDto>> {
    public final ContactGroupHolder dao;
    public final int kind;

    public FilterSearchQuery(ContactGroupHolder dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public List<ContactDto> invoke(SQLiteConnection connection) {
        SQLiteStatement stmt = connection.prepare("SELECT * FROM CONTACTS");
        try {
            int idColumn = ViewFinder.columnIndex(stmt, "_id");
            int typeColumn = ViewFinder.columnIndex(stmt, "TYPE");
            int nameColumn = ViewFinder.columnIndex(stmt, "NAME");
            int phoneColumn = ViewFinder.columnIndex(stmt, "PHONE_NUMBER");
            LongSparseArray<ArrayList<ContactEntity>> groups = new LongSparseArray<>();
            ArrayList<ContactDto> result = new ArrayList<>();
            while (stmt.step()) {
                ContactEntity entity = new ContactEntity();
                entity.id = stmt.getLong(idColumn);
                entity.type = (int) stmt.getLong(typeColumn);
                entity.name = stmt.isNull(nameColumn) ? null : stmt.getText(nameColumn);
                entity.phoneNumber = stmt.isNull(phoneColumn) ? null : stmt.getText(phoneColumn);
                ContactDto dto = new ContactDto();
                dto.contact = entity;
                if (!groups.containsKey(entity.id)) {
                    groups.put(entity.id, new ArrayList<>());
                }
                result.add(dto);
            }
            dao.loadContactsByGroups(connection, groups);
            for (ContactDto dto : result) {
                ArrayList<ContactEntity> members = groups.get(dto.contact.id);
                if (members != null) {
                    dto.linkedContacts = members;
                }
            }
            return result;
        } finally {
            stmt.close();
        }
    }
}
