/*
 * Defines what the contact search presenter can ask of its view: apply search results, open a
 * conversation, or open a profile. Proxy, the view the presenter is constructed with, implements
 * the same calls. Each call wraps its arguments in an invoker object and passes it to the base
 * proxy's invoke method.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.search.ContactSearchFinishedInvoker;
import app.search.ConversationOpenInvoker;
import app.search.ProfileOpenInvoker;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

public interface IContactSearchView extends IBaseView {

    void onSearchFinished(@NonNull String query, @NonNull List<Contact> contacts, @Nullable TraceExecution traceExecution);

    void showConversation(@NonNull StreamData streamData);

    void showProfile(@NonNull Contact contact);

    /**
     * Each call becomes an invoker holding its arguments, so the base proxy decides when it
     * reaches the real view.
     */
    final class Proxy extends IBaseView.Proxy<IContactSearchView> implements IContactSearchView {

        @NonNull
        @Override
        public IContactSearchView returnThis() {
            return this;
        }

        @Override
        public void onSearchFinished(@NonNull String query, @NonNull List<Contact> contacts, @Nullable TraceExecution traceExecution) {
            invoke(new ContactSearchFinishedInvoker(query, contacts, traceExecution));
        }

        @Override
        public void showConversation(@NonNull StreamData streamData) {
            invoke(new ConversationOpenInvoker(streamData));
        }

        @Override
        public void showProfile(@NonNull Contact contact) {
            invoke(new ProfileOpenInvoker(contact));
        }
    }
}
