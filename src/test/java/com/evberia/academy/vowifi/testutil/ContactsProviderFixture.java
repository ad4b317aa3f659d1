package com.evberia.academy.vowifi.testutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A contacts provider for tests (Robolectric has none): one in-memory table with the
 * ContactsContract.Data columns model/contact/Query reads, answering any query or delete on the
 * com.android.contacts authority with the caller's own selection.
 */
public final class ContactsProviderFixture {

    private static FakeContactsProvider provider;
    private static long lastId;

    private ContactsProviderFixture() {
    }

    /** Registers an empty provider; call before each test that reads contacts. */
    public static void install() {
        provider = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        lastId = 0;
    }

    /** Adds a contact with a name row and one mobile row per number; returns its contact id. */
    public static long add(String name, String... numbers) {
        long id = ++lastId;
        provider.row(id, StructuredName.CONTENT_ITEM_TYPE, name, 0, numbers.length);
        for (String number : numbers) {
            provider.row(id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE, numbers.length);
        }
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return id;
    }

    public static class FakeContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _id too: AndPermission's READ_CONTACTS check reads _id and data1.
            db.execSQL("CREATE TABLE data (" + Data._ID + " INTEGER PRIMARY KEY, " + Data.CONTACT_ID + " INTEGER, " + Data.MIMETYPE + " TEXT, "
                    + Data.DATA1 + " TEXT, " + Data.DATA2 + " INTEGER, " + Data.PHOTO_URI + " TEXT, "
                    + Data.HAS_PHONE_NUMBER + " INTEGER)");
            return true;
        }

        void row(long id, String mimeType, String data1, int data2, int phones) {
            ContentValues values = new ContentValues();
            values.put(Data.CONTACT_ID, id);
            values.put(Data.MIMETYPE, mimeType);
            values.put(Data.DATA1, data1);
            values.put(Data.DATA2, data2);
            values.put(Data.HAS_PHONE_NUMBER, phones > 0 ? 1 : 0);
            db.insert("data", null, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("data", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("data", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("use ContactsProviderFixture.add");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException("use ContactsProviderFixture.add");
        }
    }
}
