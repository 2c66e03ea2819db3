/*
 * Builds an InterAppLockEvent fluently, forwarding token, app id, signature, app name and mode to
 * the one event made in the constructor.
 */
package com.solmetro.gd.uievents;

public class InterAppLockBuilder {

    private InterAppLockEvent event = null;

    public InterAppLockBuilder() {
        event = new InterAppLockEvent();
    }

    public InterAppLockBuilder setToken(String token) {
        event.setToken(token);
        return this;
    }

    public InterAppLockBuilder setAppId(String appId) {
        event.setAppId(appId);
        return this;
    }

    public InterAppLockBuilder setSignature(String signature) {
        event.setSignature(signature);
        return this;
    }

    public InterAppLockBuilder setAppName(String appName) {
        event.setAppName(appName);
        return this;
    }

    public InterAppLockBuilder setMode(int mode) {
        event.setMode(mode);
        return this;
    }

    /**
     * Returns the same instance each time, so later setter calls on the builder also change an
     * event already handed out.
     */
    public InterAppLockEvent getEvent() {
        return event;
    }
}
