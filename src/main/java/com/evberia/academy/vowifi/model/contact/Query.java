/*
 * Builds and runs one ContentResolver query over ContactsContract.Data and folds the returned rows
 * into Contact objects. The builder methods only set a flag or a contact id. find then assembles
 * the selection and its arguments, walks the cursor, and fills each contact's name, numbers or
 * photo according to the row's MIME type. A LinkedHashMap keyed by contact id merges the several
 * rows of one contact and keeps the CONTACT_ID sort order in the result.
 */
package com.evberia.academy.vowifi.model.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the name, phone and photo rows of ContactsContract.Data and groups them by contact.
 */
public class Query {

    /**
     * The column order here is what find relies on: contact id at 0, MIME type at 1, DATA1 at 2,
     * DATA2 at 3 and photo URI at 4.
     */
    private static final String[] PROJECTION = {Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.PHOTO_URI};

    private final Context context;
    private boolean hasPhoneNumber;
    private Long contactId;

    Query(Context context) {
        this.context = context;
    }

    /** Every field is always loaded, so this only keeps the call chain. */
    public Query include(Contact.Field... fields) {
        return this;
    }

    public Query hasPhoneNumber() {
        hasPhoneNumber = true;
        return this;
    }

    public Query whereEqualTo(Contact.Field field, Object value) {
        if (field == Contact.Field.ContactId) {
            // value must be a Number, such as an Integer or a Long, or this cast throws
            // ClassCastException; filters on any other field are ignored.
            contactId = ((Number) value).longValue();
        }
        return this;
    }

    public List<Contact> find() {
        List<String> args = new ArrayList<>();
        args.add(StructuredName.CONTENT_ITEM_TYPE);
        args.add(Phone.CONTENT_ITEM_TYPE);
        args.add(Photo.CONTENT_ITEM_TYPE);
        // The three placeholders are bound to the name, phone and photo MIME types added above, so
        // no other data kind reaches the loop.
        String selection = Data.MIMETYPE + " IN (?,?,?)";
        if (hasPhoneNumber) {
            selection += " AND " + Data.HAS_PHONE_NUMBER + "=1";
        }
        if (contactId != null) {
            // For example, whereEqualTo(ContactId, 42) adds "AND contact_id=?" and sends "42" as
            // the fourth argument.
            selection += " AND " + Data.CONTACT_ID + "=?";
            args.add(String.valueOf(contactId));
        }
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, selection,
                args.toArray(new String[0]), Data.CONTACT_ID);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Contact contact = contacts.get(id);
                    if (contact == null) {
                        contact = new Contact();
                        contact.id = id;
                        contacts.put(id, contact);
                    }
                    String mimeType = cursor.getString(1);
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        contact.setDisplayName(cursor.getString(2));
                    } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // For a phone row, DATA1 holds the number and DATA2 its type code;
                        // PhoneNumber maps codes outside its enum to UNKNOWN.
                        contact.phoneNumbers.add(new PhoneNumber(cursor.getString(2), cursor.getInt(3)));
                    } else {
                        // Only photo rows reach this branch, because the selection admits just
                        // three MIME types. A null cursor skips the loop and yields an empty list.
                        contact.photoUri = cursor.getString(4);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
