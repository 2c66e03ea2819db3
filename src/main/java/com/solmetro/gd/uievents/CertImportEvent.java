/*
 * Holds the mutable state of one certificate import exchange, tagged UI_UPDATE_CERT_IMPORT_UI: a
 * file path, a password, a cancelled flag, a done flag, a password result and an import status.
 * Each is set and read independently through plain accessors. Nothing links the fields, so callers
 * decide the order in which they are filled.
 */
package com.solmetro.gd.uievents;

import com.solmetro.gd.ndkproxy.ui.GDPKCSPassword;

public class CertImportEvent extends UiEvent {

    private boolean cancelled;

    public String getFilePath() {
        return filePath;
    }

    public com.solmetro.gd.ndkproxy.ui.data.CertImportData.ImportStatus getStatus() {
        return status;
    }

    private String filePath;
    private boolean done;
    private String password;
    /**
     * Defaults to GcError, so an event whose result is never set reads as that value rather than
     * null.
     */
    private GDPKCSPassword.PasswordResult result = GDPKCSPassword.PasswordResult.GcError;
    /**
     * Starts at UNKNOWN until setStatus is called.
     */
    private com.solmetro.gd.ndkproxy.ui.data.CertImportData.ImportStatus status = com.solmetro.gd.ndkproxy.ui.data.CertImportData.ImportStatus.UNKNOWN;

    public CertImportEvent() {
        super(UiEventType.UI_UPDATE_CERT_IMPORT_UI);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(com.solmetro.gd.ndkproxy.ui.data.CertImportData.ImportStatus status) {
        this.status = status;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isDone() {
        return done;
    }

    public void setResult(GDPKCSPassword.PasswordResult result) {
        this.result = result;
    }

    public GDPKCSPassword.PasswordResult getResult() {
        return result;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getPassword() {
        return password;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
