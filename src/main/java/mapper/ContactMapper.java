package mapper;

import android.view.Window;

import androidx.core.view.WindowCompat;

import api.ApiException;

import app.forwarder.MessageSender;
import app.notify.ForwarderManager;
import app.sms.event.SingletonList;
import app.sms.filter.RoomDataOperation;

import com.mitenix.smsforwarder.App;

import config.RequestConfig;

import dto.ContactDto;

import entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

import model.Contact;
import model.StatusForward;

/**
 * Contact <-> CONTACTS row mapping, the failure write-back of a forward and the status bar look of
 * a dialog window.
 */
public final class ContactMapper {

    private ContactMapper() {
    }

    public static ContactDto map(Contact contact) {
        ContactDto dto = new ContactDto();
        dto.contact = toEntity(contact);
        if (contact.contacts != null) {
            for (Contact linked : contact.contacts) {
                dto.linkedContacts.add(toEntity(linked));
            }
        }
        return dto;
    }

    private static ContactEntity toEntity(Contact contact) {
        ContactEntity entity = new ContactEntity();
        entity.id = contact.id;
        entity.type = contact.type;
        entity.name = contact.name;
        entity.phoneNumber = contact.number;
        return entity;
    }

    private static Contact fromEntity(ContactEntity entity) {
        Contact contact = new Contact();
        contact.id = (int) entity.id;
        contact.type = entity.type;
        contact.name = entity.name;
        contact.number = entity.phoneNumber;
        return contact;
    }

    /** The contact with the contacts of its group; count is the number of those. */
    public static Contact toContact(ContactDto dto) {
        Contact contact = fromEntity(dto.contact);
        if (dto.linkedContacts != null) {
            for (ContactEntity linked : dto.linkedContacts) {
                contact.contacts.add(fromEntity(linked));
            }
        }
        contact.count = contact.contacts.size();
        return contact;
    }

    public static List<Contact> toContacts(List<ContactDto> dtos) {
        ArrayList<Contact> contacts = new ArrayList<>(dtos.size());
        for (ContactDto dto : dtos) {
            contacts.add(toContact(dto));
        }
        return contacts;
    }

    /**
     * The forward failed: its status becomes the error code, the error text is kept with it, the
     * row is saved, and the error notification is shown.
     */
    public static void setError(StatusForward status, ApiException e) {
        status.status = e.code;
        status.error = e.source + ": " + e.error;
        new RoomDataOperation(App.instance.getDataRepository(), new RequestConfig(3), 14, false)
                .execute(new MessageSender(6), SingletonList.singleton(status));
        ForwarderManager.Companion.getInstance().showErrorNotification(e, status, status.target);
    }

    public static void setLightStatusBars(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
