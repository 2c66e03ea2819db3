package com.solmetro.gd.uievents;

/**
 * Base class of UI events with additional info and action handling.
 * 1. A UI event carries a "success flag" to switch success/error state on UI.
 * 2. An event can have a message and/or a title.
 * 3. An event can wrap an action.
 */
public class UiEvent {

    private UiEventType type = null;

    /**
     * Optional additional message of the event.
     * Can be null == no message
     */
    private String message;

    /**
     * Optional additional title of the event.
     */
    private String title;

    /**
     * Defaults to false, so an event built without setSuccess(true) reports the error state.
     */
    private boolean success = false;
    private Runnable action;

    /**
     * The type is fixed here; there is no setter.
     */
    public UiEvent(UiEventType type) {
        this.type = type;
    }

    public UiEventType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the fields directly. An empty string counts as text, and a subclass overriding
     * getTitle does not change the result.
     */
    public boolean hasText() {
        return message != null || title != null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // A null message or title prints as null between the quotes.
        return "[success=" + success + ";\"" + message + "\";" + "\"" + title + "\"]";
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    public Runnable getAction() {
        return action;
    }
}
