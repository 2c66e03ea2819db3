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
    public void init(android.app.Activity activity, com.solmetro.gd.fingerprint2.DialogConfig config) {
    }
    public void initialize(android.app.Activity activity) {
    }
    public void initialize(android.app.Activity activity, com.solmetro.gd.fingerprint2.DialogConfig config) {
    }
    public boolean isSupported() {
        return false;
    }
    public void setActivity(android.app.Activity activity) {
    }
    public void setConfig(com.solmetro.gd.fingerprint2.DialogConfig config) {
    }
    public java.lang.Object setMessage(java.lang.Object title, java.lang.Object message) {
        return null;
    }
    public void setMessage(java.lang.Object title, java.lang.String message) {
    }
    public void setMessageText(java.lang.Object message) {
    }
    public void setTemporaryMessage(java.lang.String message) {
    }
    public void show() {
    }
    public void showDialog(com.solmetro.gd.fingerprint2.DialogConfig config) {
    }
    public void showError(java.lang.Object title, java.lang.Object message) {
    }
    public void showError(java.lang.Object title, java.lang.String message) {
    }
    public void showTemporaryMessage(java.lang.String message) {
    }
    public void startAuthentication() {
    }
}
