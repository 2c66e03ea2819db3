/*
 * Wraps what is posted to the UI in one of two forms: a UiEvent with an optional controller
 * handle, or a controller handle with a UiMessage type and an untyped data payload.
 */
package com.solmetro.gd.uievents;

import com.solmetro.gd.controller.UiController;

public class UiEnvelope {

    private UiMessage type;
    private UiController handle;
    private Object data;
    private UiEvent event = null;

    public UiEvent getEvent() {
        return event;
    }

    public UiEnvelope(UiEvent event) {
        this.event = event;
    }

    public UiEnvelope(UiController handle, UiEvent event) {
        this.handle = handle;
        this.event = event;
    }

    /**
     * getEvent returns null for envelopes built here.
     */
    public UiEnvelope(UiController handle, UiMessage type, Object data) {
        this.handle = handle;
        this.type = type;
        this.data = data;
    }

    public UiMessage getType() {
        return type;
    }

    public UiController getHandle() {
        return handle;
    }

    public Object getData() {
        return data;
    }
}
