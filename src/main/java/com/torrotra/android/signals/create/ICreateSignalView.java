package com.torrotra.android.signals.create;

import c.k.a.signal.create.AddTagProxyMethod;
import c.k.a.signal.create.ContactsFoundProxyMethod;
import c.k.a.signal.create.CreateEnabledProxyMethod;
import c.k.a.signal.create.CurrentTagProfanityProxyMethod;
import c.k.a.signal.create.SignalCreateErrorProxyMethod;
import c.k.a.signal.create.SignalCreatedProxyMethod;
import c.k.a.signal.create.SignalNameProfanityProxyMethod;
import c.k.a.signal.create.SignalUpdateErrorProxyMethod;
import c.k.a.signal.create.SignalUpdatedProxyMethod;
import android.text.Spanned;

import androidx.annotation.NonNull;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

/**
 * View driven by CreateSignalPresenter; create and update results from SignalsManager are passed
 * on unchanged.
 */
public interface ICreateSignalView extends IBaseView {
    /**
     * Called when the the user inputs a signal name, or deletes the full name
     *
     * @param createEnabled True if there is both a tag and a signal name, false otherwise
     */
    void setCreateEnabled(boolean createEnabled);

    /**
     * Called when an error occurs trying to add a tag to the view
     */
    void onAddTagError();

    /**
     * Called when the manager is able to create a signal
     *
     * @param channel Newly created signal
     */
    void onSignalCreated(Channel channel);

    /**
     * Called when the manager receives an error while trying to create a signal
     *
     * @param status  Error Code
     * @param message Error Message
     */
    void onSignalCreateError(int status, String message);

    /**
     * Called when the manager is able to udpate a signal
     *
     * @param channel Newly updated signal
     */
    void onSignalUpdated(Channel channel);

    /**
     * Called when the manager receives an error while trying to update a signal
     *
     * @param status  Error Code
     * @param message Error Message
     */
    void onSignalUpdateError(int status, String message);

    /**
     * Called when a new tag is added to the view
     *
     * @param tag Tag to be added
     */
    void onAddTag(String tag);

    /**
     * Called when a contact search has finished
     *
     * @param users List of users found from search
     */
    void onContactsFound(@NonNull List<Contact> users);

    /**
     * Called only after the signal name passes the profanity check, right before create or update.
     */
    void showLoading();

    /**
     * Clears the contents of the current tag input box
     */
    void clearCurrentTagInput();

    /**
     * Notifies user that current Tag can't be submitted
     */
    void showEmojiBanViolationDialog();

    /**
     * Shows profanity advisory when signal name is profane
     */
    void showSignalNameProfanityViolation(Spanned message, String profaneWord, int position);

    /**
     * Shows profanity advisory when the tag that user is currently typing is profane
     */
    void showCurrentTagProfanityViolation(Spanned message, String profaneWord, int position);

    /**
     * Called whenever the current tag or the signal name passes the profanity check.
     */
    void hideProfanityViolationView();

    /**
     * Each method only packages its arguments and passes them to invoke; calls without arguments
     * use method references.
     */
    final class Proxy extends IBaseView.Proxy<ICreateSignalView> implements ICreateSignalView {
        @Override
        public void setCreateEnabled(boolean createEnabled) {
            invoke(new CreateEnabledProxyMethod(createEnabled));
        }

        @Override
        public void onAddTagError() {
            invoke(ICreateSignalView::onAddTagError);
        }

        @Override
        public void onSignalCreated(Channel channel) {
            invoke(new SignalCreatedProxyMethod(channel));
        }

        @Override
        public void onSignalCreateError(int status, String message) {
            invoke(new SignalCreateErrorProxyMethod(status, message));
        }

        @Override
        public void onSignalUpdated(Channel channel) {
            invoke(new SignalUpdatedProxyMethod(channel));
        }

        @Override
        public void onSignalUpdateError(int status, String message) {
            invoke(new SignalUpdateErrorProxyMethod(status, message));
        }

        @Override
        public void onAddTag(String tag) {
            invoke(new AddTagProxyMethod(tag));
        }

        @Override
        public void onContactsFound(@NonNull List<Contact> users) {
            invoke(new ContactsFoundProxyMethod(users));
        }

        @Override
        public void showLoading() {
            invoke(ICreateSignalView::showLoading);
        }

        @Override
        public void clearCurrentTagInput() {
            invoke(ICreateSignalView::clearCurrentTagInput);
        }

        @Override
        public void showEmojiBanViolationDialog() {
            invoke(ICreateSignalView::showEmojiBanViolationDialog);
        }

        @Override
        public void showSignalNameProfanityViolation(Spanned message, String profaneWord, int position) {
            invoke(new SignalNameProfanityProxyMethod(message, profaneWord, position));
        }

        @Override
        public void showCurrentTagProfanityViolation(Spanned message, String profaneWord, int position) {
            invoke(new CurrentTagProfanityProxyMethod(message, profaneWord, position));
        }

        @Override
        public void hideProfanityViolationView() {
            invoke(ICreateSignalView::hideProfanityViolationView);
        }

        /**
         * The proxy stands in for the view type itself.
         */
        @NonNull
        @Override
        public ICreateSignalView returnThis() {
            return this;
        }
    }
}
