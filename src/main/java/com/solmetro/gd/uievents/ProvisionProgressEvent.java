/*
 * Reports provisioning progress as a state code, a percentage and a message key, resolving the key
 * to localized text once at construction.
 */
package com.solmetro.gd.uievents;

import com.solmetro.gd.utils.GDLocalizer;

public class ProvisionProgressEvent extends UiEvent {

    private int state;
    private int percent;
    private String localizedMessage;
    private String messageKey;

    public ProvisionProgressEvent(int state, int percent, String localizedMessageKey) {
        super(UiEventType.UI_PROVISION_PROGRESS_UPDATE);

        this.state = state;
        this.percent = percent;
        this.messageKey = localizedMessageKey;
        this.localizedMessage = GDLocalizer.getLocalizedString(localizedMessageKey);
        setSuccess(true);
    }

    /**
     * Returns the unlocalized key, not any title set through setTitle.
     */
    @Override
    public String getTitle() {
        return messageKey;
    }

    /**
     * This is the only place the localized text appears.
     */
    @Override
    public String toString() {
        return "[state=" + state + ";" + percent + "%;" + localizedMessage + "]";
    }

    /**
     * Always true, whatever setSuccess stored.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }
}
