/*
 * Records one user's status for one message in one stream (read, delivered, sent or imported),
 * with a display name, a timestamp and an optional contact. Status, user, stream, message and
 * pretty name are fixed at construction, while the timestamp and contact can be replaced later.
 * CLONING_BOOTH uses the copy constructor, which shares the immutable String and Long values and
 * clones the contact through Contact.CLONING_BOOTH.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.CloningBooth;

import java.io.Serializable;

public class MessageState implements Serializable {

  public static final CloningBooth<MessageState> CLONING_BOOTH = MessageState::new;

  public enum StatusByUser {
    UserRead,
    UserDelivered,
    UserSent,
    Imported
  }

  private Contact mContact;
  private final StatusByUser mStatus;
  private final String mUser;
  private final String mStream;
  private final String mMessage;
  private final String mPrettyName;
  private Long mTimestamp;

  public MessageState(final StatusByUser status,
                      final String user,
                      final String stream,
                      final String message,
                      final String prettyName,
                      final Long timestamp) {
    mStatus = status;
    mUser = user;
    mStream = stream;
    mMessage = message;
    mPrettyName = prettyName;
    mTimestamp = timestamp;
  }

  public MessageState(@NonNull final MessageState original) {
    mStatus = original.mStatus;
    mUser = original.mUser;
    mStream = original.mStream;
    mMessage = original.mMessage;
    mPrettyName = original.mPrettyName;
    mTimestamp = original.mTimestamp;
    mContact = CloningBooth.clone(original.mContact, Contact.CLONING_BOOTH);
  }

  public Contact getContact() { return mContact; }

  public String getMessage() {
    return mMessage;
  }

  public String getPrettyName() {
    return mPrettyName;
  }

  public StatusByUser getStatus() {
    return mStatus;
  }

  public String getStream() {
    return mStream;
  }

  public Long getTimestamp() {
    return mTimestamp;
  }

  public String getUser() {
    return mUser;
  }

  public String getObjectId() {
    // Builds the id from the message, the user and the status ordinal, plus a fixed v2 suffix; for
    // example, message m1, user u7 and UserDelivered (ordinal 1) give m1_u7_1_v2. Reordering the
    // StatusByUser constants changes the ids this produces, and the status must be non-null for
    // ordinal() to be called.
    return getMessage() + "_" + getUser() + "_" + getStatus().ordinal() + "_" + "v2";
  }

  public void setContact(final Contact contact) {
    mContact = contact;
  }

  public void setTimestamp(@NonNull final Long timestamp) {
    mTimestamp = timestamp;
  }
}
