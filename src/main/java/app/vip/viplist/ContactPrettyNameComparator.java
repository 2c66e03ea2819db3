/*
 * Orders contacts by the natural compareTo order of their pretty names.
 */
package app.vip.viplist;

import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.Comparator;

public final class ContactPrettyNameComparator implements Comparator<Contact> {

    /**
     * The comparator keeps no state, so this single shared instance can be reused by every sort.
     */
    public static final ContactPrettyNameComparator INSTANCE = new ContactPrettyNameComparator();

    @Override
    public int compare(Contact contact1, Contact contact2) {
        return contact1.getPrettyName().compareTo(contact2.getPrettyName());
    }
}
