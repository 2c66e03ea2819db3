/*
 * Carries three independent biometry flags in a UI_UPDATE_BIOMETRY_STATE event. The flags are
 * fixed at construction and there are no setters, so a changed state needs a new event.
 */
package com.solmetro.gd.uievents;

/**
 * Biometry state: whether biometry is enabled, allowed and supported.
 */
public class BiometryStateEvent extends UiEvent {

    private boolean enabled;
    private boolean allowed;
    private boolean supported;

    public BiometryStateEvent(boolean enabled, boolean allowed, boolean supported) {
        super(UiEventType.UI_UPDATE_BIOMETRY_STATE);
        this.enabled = enabled;
        this.allowed = allowed;
        this.supported = supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
