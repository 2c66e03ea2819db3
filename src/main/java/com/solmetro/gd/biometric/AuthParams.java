/*
 * Holds the title, subtitle, description and cancel handler for a biometric prompt. The
 * constructor sets all four and they are only read afterwards, through getters, while matches
 * compares two such sets field by field.
 */
package com.solmetro.gd.biometric;

public class AuthParams {

    private String title;
    private String subtitle;
    private String description;
    private DialogClickHandler cancelHandler;


    public AuthParams(String title, String subtitle, String description, DialogClickHandler cancelHandler) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.cancelHandler = cancelHandler;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public DialogClickHandler getCancelHandler() {
        return cancelHandler;
    }

    public boolean matches(AuthParams another) {

        if (another == null) {
            return false;
        }

        if (this == another) {
            return true;
        } else {
            // Text fields compare by value. The cancel handler decides equality itself through
            // handle, which receives the other instance's handler.
            return (title.equals(another.title)) &&
                    (subtitle.equals(another.subtitle)) &&
                    (description.equals(another.description)) &&
                    (cancelHandler.handle(another.cancelHandler));
        }
    }
}
