/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.fingerprint2;

public class FingerprintDialog {
    public void cancel() {
    }
    public void clearMessage() {
    }
    public void dismiss() {
    }
    public android.content.Context getContext() {
        return null;
    }
    public void init(android.app.Activity p0, com.solmetro.gd.fingerprint2.DialogConfig p1) {
    }
    public void initialize(android.app.Activity p0) {
    }
    public void initialize(android.app.Activity p0, com.solmetro.gd.fingerprint2.DialogConfig p1) {
    }
    public boolean isSupported() {
        return false;
    }
    public void setActivity(android.app.Activity p0) {
    }
    public void setConfig(com.solmetro.gd.fingerprint2.DialogConfig p0) {
    }
    public java.lang.Object setMessage(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }
    public void setMessage(java.lang.Object p0, java.lang.String p1) {
    }
    public void setMessageText(java.lang.Object p0) {
    }
    public void setTemporaryMessage(java.lang.String p0) {
    }
    public void show() {
    }
    public void showDialog(com.solmetro.gd.fingerprint2.DialogConfig p0) {
    }
    public void showError(java.lang.Object p0, java.lang.Object p1) {
    }
    public void showError(java.lang.Object p0, java.lang.String p1) {
    }
    public void showTemporaryMessage(java.lang.String p0) {
    }
    public void startAuthentication() {
    }
}
