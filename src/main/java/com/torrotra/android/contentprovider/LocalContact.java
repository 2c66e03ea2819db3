package com.torrotra.android.contentprovider;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Contact;

/**
 * A person from the device's address book, offered for invitations. It is a {@link Contact} (no
 * user id; email, pretty name and photo uri set) with the first and last names of the address book.
 */
public class LocalContact extends Contact {

    private String firstName;
    private String lastName;

    @Nullable
    public String getFirstName() { return firstName; }
    public void setFirstName(@Nullable String firstName) { this.firstName = firstName; }
    @Nullable
    public String getLastName() { return lastName; }
    public void setLastName(@Nullable String lastName) { this.lastName = lastName; }
}
