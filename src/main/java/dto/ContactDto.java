package dto;

import java.util.ArrayList;

import entity.ContactEntity;

/** A CONTACTS row with the contacts of its group (GROUP_CONTACTS). */
public final class ContactDto {
    public ContactEntity contact;
    public ArrayList<ContactEntity> linkedContacts = new ArrayList<>();
}
