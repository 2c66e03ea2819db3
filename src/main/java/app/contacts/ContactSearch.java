/*
 * Searches the device address book for contacts whose given or family name contains the query, and
 * emits the matches as one list to an RxJava subscriber. When subscribed, call first checks
 * whether address-book access is blocked and, if so, emits an empty list. Otherwise it reads
 * structured-name rows, checks each contact for a photo row, and collects its email addresses,
 * producing one LocalContact per email. The list is emitted once, followed by completion.
 */
package app.contacts;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.torrotra.android.BaseApp;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public final class ContactSearch implements Observable.OnSubscribe<List<LocalContact>> {
  @Override
  public void call(final Subscriber<? super List<LocalContact>> listDataResponseObserver) {
    // Collects entries across every contact; on the blocked path it is emitted still empty.
    final List<LocalContact> result = new ArrayList<>();

    final boolean addressBookAllowed = BaseApp.getCoreComponentFactory()
        .getAppPolicy()
        .basicAllows()
        .addressBook();

    final PodEntitlements entitlements = PodEntitlements.get();
    // With mobile entitlements enabled, the entitlement flag alone decides; otherwise the app
    // policy does. Entitlements on with address-book access disabled blocks even when policy
    // allows; entitlements off with policy disallowing also blocks.
    final boolean addressBookBlocked = entitlements.getEnabledMobileEntitlements()
        ? entitlements.getDisabledMobileAccessAddressBook()
        : !addressBookAllowed;

    // Blocked access still ends with a normal emission and completion, so the subscriber sees an
    // empty result rather than an error.
    if (addressBookBlocked) {
      listDataResponseObserver.onNext(result);
      listDataResponseObserver.onCompleted();
      return;
    }

    // Matches only structured-name rows whose given or family name contains the query anywhere, so
    // the query "ann" matches both "Joanna" and "Hannon". The query travels as bound arguments.
    final String selection = ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ? AND (" +
        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME + " LIKE ? OR " +
        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME + " LIKE ?)";
    // A null query is concatenated as the text "null" between the wildcards.
    final String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
        "%" + query + "%",
        "%" + query + "%"};
    final String[] projection = new String[]{ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
        ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID};

    //get contacts
    final Cursor contacts = BaseApp.getContext().getContentResolver().query(
        ContactsContract.Data.CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
    );

    // Rows arrive ordered by given name, and entries are added in that order.
    while (contacts.moveToNext()) {
      final String firstName = contacts.getString(contacts.getColumnIndex(
          ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
      final String lastName = contacts.getString(contacts.getColumnIndex(
          ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
      final long contactId =
          contacts.getInt(contacts.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID));
      final String prettyName = contacts.getString(contacts.getColumnIndex(
          ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
      Uri photoUri;
      Cursor photoCursor = null;

      // Any failure in the photo lookup is logged and leaves the contact without an image, instead
      // of ending the search.
      try {
        photoCursor = BaseApp.getContext().getContentResolver().query(
            ContactsContract.Data.CONTENT_URI,
            null,
            ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                + ContactsContract.Data.MIMETYPE + "='" +
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
            null,
            null);

        // Only the existence of a photo row matters, and its contents are never read. The URI is
        // built from the contact id instead.
        if (photoCursor != null && photoCursor.moveToFirst()) {
          if (!photoCursor.isClosed()) {
            photoCursor.close();
          }
          final Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
          // For contact id 42 this is the contacts URI with 42 appended, then the photo directory
          // segment.
          photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        } else {
          photoUri = null;
        }
      } catch (final Exception exception) {
        Timber.e(exception, "Error while getting photo URI");
        photoUri = null;
      } finally {
        // The isClosed check skips a cursor that was already closed in the success branch.
        if (photoCursor != null && !photoCursor.isClosed()) {
          photoCursor.close();
        }
      }

      final List<String> emailList = new ArrayList<>();

      final Cursor emailCursor = BaseApp.getContext().getContentResolver().query(
          ContactsContract.CommonDataKinds.Email.CONTENT_URI,
          new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS,
              ContactsContract.CommonDataKinds.Email.TYPE},
          ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
          new String[]{String.valueOf(contactId)}, null);

      // moveToFirst returns false on an empty cursor, so a contact without emails adds nothing to
      // emailList.
      if (emailCursor.moveToFirst()) {
        final int emailDisplayNameIdx = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
        while (!emailCursor.isAfterLast()) {
          final String email = emailCursor.getString(emailDisplayNameIdx);
          emailList.add(email);
          emailCursor.moveToNext();
        }
      }

      emailCursor.close();

      // A contact with three addresses yields three entries sharing name and photo. A contact with
      // none is left out of the results.
      for (final String email : emailList) {
        LocalContact localContact = new LocalContact();

        localContact.setEmail(email);
        localContact.setFirstName(firstName);
        localContact.setLastName(lastName);
        localContact.setPrettyName(prettyName);

        if (photoUri != null) {
          localContact.setImageUrl(photoUri.toString());
        }
        result.add(localContact);
      }
    }

    contacts.close();

    // Sent only after every name row has been processed, so the subscriber receives the complete
    // list at once.
    listDataResponseObserver.onNext(result);
    listDataResponseObserver.onCompleted();
  }

  /**
   * Search text placed between % wildcards in both name arguments.
   */
  public final String query;

  public ContactSearch(String query) {
    this.query = query;
  }
}
