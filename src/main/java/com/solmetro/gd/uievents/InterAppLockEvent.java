/*
 * Mutable UI_UPDATE_INTERAPP_LOCK event holding an app name, app id, token, signature and integer
 * mode, each with a plain getter and setter.
 */
package com.solmetro.gd.uievents;

public class InterAppLockEvent extends UiEvent {
    /**
     * The string fields start empty rather than null, so getters return empty strings until set,
     * though a setter can still store null.
     */
    private String appName = "";
    private String appId = "";
    /**
     * Defaults to 0 when never set.
     */
    private int mode;
    private String token = "";
    private String signature = "";

    public InterAppLockEvent() {
        super(UiEventType.UI_UPDATE_INTERAPP_LOCK);
    }

    public String getAppName() {
        return appName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getMode() {
        return mode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignature() {
        return signature;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
