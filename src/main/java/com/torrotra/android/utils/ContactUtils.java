package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;

import java.util.List;

import rx.Observable;

public class ContactUtils {

  /**
   * Define if the current user is allowed to send attachments to the current conversation
   * based on its entitlements
   * @return true if user is allowed to send file
   */
  public static boolean allowAttachments(boolean isExternalConversation) {
    // No signed-in user ID or no contact for it means attachments are not allowed.
    String currentUserID = DataServer.instance().getUserId();
    if (currentUserID == null) {
      return false;
    }
    Contact contact = DataServer.instance().getContact(currentUserID);
    if (contact == null) {
      return false;
    }
    // External conversations are governed by a separate entitlement from internal ones.
    if (isExternalConversation) {
      return contact.getEntitlement(Contact.Entitlement.CAN_SHARE_FILES_EXTERNALLY);
    } else {
      return contact.getEntitlement(Contact.Entitlement.SEND_FILES_ENABLED);
    }
  }

  /**
   * Use this to get avatar URL for the contact. Priority is 150, 500 then 50.
   *
   * @param contact contact object
   * @return avatar url in the following pixels: 150 > 500 > 50
   */
  @Nullable
  public static String getDefaultImageUrl(@Nullable Contact contact) {
    if (contact == null) {
      return null;
    }

    // Order 150, 500, 50: the middle size first, then the larger one before the smallest.
    if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl150())) {
      return contact.getImageUrl150();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl500())) {
      return contact.getImageUrl500();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl50())) {
      return contact.getImageUrl50();
    }

    return null;
  }

  @NonNull
  public static Contact getContactFromSettings(@Nullable ContactSettings contactSettings) {
    if (contactSettings == null || contactSettings.getContact() == null) {
      // Returns a new Contact instead of null, so callers always get an object.
      return new Contact();
    }

    return contactSettings.getContact();
  }

  @NonNull
  public static Observable<Contact> getCurrentUserContactAsync() {
    // Same fallback as getCurrentUserContact, applied to the async settings result.
    return DataServer.instance()
        .getSettingsAsync()
        .map(ContactUtils::getContactFromSettings);
  }

  @NonNull
  public static Contact getCurrentUserContact() {
    return getContactFromSettings(DataServer.instance().getSettings());
  }

  @Nullable
  public static String getSmallestImageUrl(@Nullable Contact contact) {
    if (contact == null) {
      return null;
    }

    // Order 50, 150, 500: the smallest available URL.
    if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl50())) {
      return contact.getImageUrl50();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl150())) {
      return contact.getImageUrl150();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl500())) {
      return contact.getImageUrl500();
    }

    return null;
  }

  @Nullable
  public static String getBiggestImageUrl(@Nullable Contact contact) {
    if (contact == null) {
      return null;
    }

    // Order 500, 150, 50: the largest available URL.
    if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl500())) {
      return contact.getImageUrl500();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl150())) {
      return contact.getImageUrl150();
    } else if (org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl50())) {
      return contact.getImageUrl50();
    }

    return null;
  }

  /**
   * Checks if the given contact has an avatar.
   *
   * @return true if the contact has any avatar URL
   */
  public static boolean hasAvatar(@Nullable Contact contact) {
    if (contact == null) {
      return false;
    }

    // An empty URL counts as no avatar, in line with the getters above.
    return org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl50()) ||
        org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl150()) ||
        org.apache.commons.lang.StringUtils.isNotEmpty(contact.getImageUrl500());
  }

  /**
   * Checks if the given list of contact has an xpod contact.
   *
   * @param contactList a list of contact
   * @return true if one of the passed in contacts from an xpod
   */
  public static boolean hasXPodContact(@Nullable List<Contact> contactList) {
    // A null or empty list has no cross-pod contact.
    if (CollectionUtils.isEmpty(contactList)) {
      return false;
    }

    for (Contact contact : contactList) {
      if (contact.getCrossPod()) {
        return true;
      }
    }

    return false;
  }
}
