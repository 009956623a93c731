/*
 * Reads every phone row from the Android contacts provider, sorted by display name, and returns it
 * in one of three shapes: a list of friend objects, a map from a normalised phone number to its
 * contact name, or a comma-joined string of that map's numbers. All methods are static and keep no
 * state. Each provider query opens its own cursor and closes it after the loop. The string methods
 * build on the map, so they share its number normalisation and its rule that one number keeps one
 * name.
 */
package com.norbera.android.core.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactManager {

    /**
     * Column order here must match the INDEX constants below, because rows are read by position
     * and not by column name.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 0
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,// 1
            ContactsContract.CommonDataKinds.Phone.NUMBER,// 2
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID
    };

    private static final int INDEX_CONTACTS_ID = 0;
    private static final int INDEX_CONTACTS_DISPLAY_NAME = 1;
    private static final int INDEX_PHONE_NUMBER = 2;

    /**
     * Returns one friend per phone row, not per contact, so a contact with two numbers appears
     * twice. A null cursor gives an empty list, never null.
     */
    public static List<ContactsFriend> queryContacts(Context context) {
        List<ContactsFriend> contacts = new ArrayList<ContactsFriend>();
        ContactsFriend contact;
        long contactid;
        String name;
        String phoneNumber;
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " COLLATE LOCALIZED ASC";

        ContentResolver resolver = context.getContentResolver();
        // A null selection with null args matches every phone row. The localized collation sorts
        // names by the device language rather than by raw character codes.
        Cursor phoneCursor = resolver.query(phoneUri, PROJECTION, selection,
                selectionArgs, sortOrder);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                contactid = phoneCursor.getLong(INDEX_CONTACTS_ID);
                name = phoneCursor.getString(INDEX_CONTACTS_DISPLAY_NAME);
                phoneNumber = phoneCursor.getString(INDEX_PHONE_NUMBER);
                // Only plain spaces are removed, so "123 4567 8901" becomes "12345678901" while
                // dashes and a leading "+" stay. A null number is stored as null.
                if (phoneNumber != null) {
                    phoneNumber = phoneNumber.replace(" ", "");
                }
                // Rows with a contact id of zero or below are skipped.
                if (contactid > 0) {
                    contact = new ContactsFriend();
                    contact.setNickname(name);
                    contact.setPhoneNumber(phoneNumber);
                    contacts.add(contact);
                }
            }
            phoneCursor.close();
            return contacts;
        }
        return contacts;
    }

    /**
     * Every number is followed by a comma, so the result ends with one, and an empty address book
     * gives "". The order comes from the HashMap and is not the name order of the query.
     */
    public static String queryStringContacts(Context context) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> contacts = queryContactsMap(context);
        Set<String> phoneNums = contacts.keySet();
        Iterator<String> iterator = phoneNums.iterator();
        while (iterator.hasNext()) {
            String phoneNumber = iterator.next();
            sb.append(phoneNumber);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Same output as the Context overload, but for a map the caller already holds, so no second
     * provider query is run.
     */
    public static String queryStringContacts(Map<String, String> contactMap) {
        StringBuilder sb = new StringBuilder();

        Set<String> phoneNums = contactMap.keySet();
        Iterator<String> iterator = phoneNums.iterator();
        while (iterator.hasNext()) {
            String phoneNumber = iterator.next();
            sb.append(phoneNumber);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Keys are digit-only numbers of at most 11 digits and values are display names. A null cursor
     * gives an empty map.
     */
    public static Map<String, String> queryContactsMap(Context context) {
        Map<String, String> mapContact = new HashMap<>();
        String name;
        String regex = "[^0-9]";
        String phoneNumber;
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " COLLATE LOCALIZED ASC";

        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(phoneUri, PROJECTION, selection,
                selectionArgs, sortOrder);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                phoneNumber = phoneCursor.getString(INDEX_PHONE_NUMBER);
                name = phoneCursor.getString(INDEX_CONTACTS_DISPLAY_NAME);
                // The length test runs on the raw string before stripping. A raw value shorter
                // than 11 characters is dropped, but "123-456-789" has 11 characters and is kept
                // as the 9-digit key "123456789".
                if (phoneNumber != null && phoneNumber.length() >= 11) {
                    phoneNumber = phoneNumber.replaceAll(regex, "");
                    // Keeps the last 11 digits, so "+86 12345678901" becomes "8612345678901" and
                    // then "12345678901".
                    if (phoneNumber.length() > 11) {
                        phoneNumber = phoneNumber.substring(
                                phoneNumber.length() - 11, phoneNumber.length());
                    }
                    // If a number repeats, the later row overwrites the name. Because rows come
                    // sorted by name, the name that sorts last wins.
                    mapContact.put(phoneNumber, name);
                }
            }
            phoneCursor.close();
            return mapContact;
        }
        return mapContact;
    }
}
