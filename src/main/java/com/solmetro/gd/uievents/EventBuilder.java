/*
 * Builds a plain UiEvent fluently. The constructor creates the event at once, each setter writes
 * into it and returns the builder for chaining, and getEvent hands back that same instance.
 */
package com.solmetro.gd.uievents;

public class EventBuilder {

    private UiEvent event = null;

    public EventBuilder(UiEventType type) {
        event = new UiEvent(type);
    }

    public EventBuilder setMessage(String msg) {
        event.setMessage(msg);
        return this;
    }

    public EventBuilder setSuccess(boolean success) {
        event.setSuccess(success);
        return this;
    }

    public EventBuilder setTitle(String title) {
        event.setTitle(title);
        return this;
    }

    public EventBuilder setAction(Runnable action) {
        event.setAction(action);
        return this;
    }

    public UiEvent getEvent() {
        return event;
    }
}
