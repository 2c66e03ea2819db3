package com.torrotra.android.contentprovider;

import androidx.annotation.Nullable;

/**
 * A person from the device's address book, offered for invitations.
 */
public class LocalContact {

    private String email;
    private String firstName;
    private String lastName;
    private String prettyName;
    private String imageUrl;

    @Nullable
    public String getEmail() { return email; }
    public void setEmail(@Nullable String email) { this.email = email; }
    @Nullable
    public String getFirstName() { return firstName; }
    public void setFirstName(@Nullable String firstName) { this.firstName = firstName; }
    @Nullable
    public String getLastName() { return lastName; }
    public void setLastName(@Nullable String lastName) { this.lastName = lastName; }
    @Nullable
    public String getPrettyName() { return prettyName; }
    public void setPrettyName(@Nullable String prettyName) { this.prettyName = prettyName; }
    @Nullable
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(@Nullable String imageUrl) { this.imageUrl = imageUrl; }
}
