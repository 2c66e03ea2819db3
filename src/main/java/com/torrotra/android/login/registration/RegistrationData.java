package com.torrotra.android.login.registration;

/**
 * Account info data entity.
 */
public class RegistrationData {

    /**
     * Plain holder with no validation. Any field may be null until the form is submitted.
     */
    public String firstName;
    public String lastName;
    public String password;
    public String email;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Set the first name.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Set the last name.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Set the password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Set the email address.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
