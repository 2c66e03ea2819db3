package com.torrotra.android.views.presentationml;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;

import app.presentationml.webview.LoadErrorHandler;
import app.presentationml.webview.LoadPresentationMLFunc;
import app.presentationml.webview.MissingMessageErrorFunc;
import app.presentationml.webview.PeopleSearchFilterFunc;
import app.presentationml.webview.PodVersionFunc;
import app.presentationml.webview.RequireMessageFunc;
import app.presentationml.webview.SendMessageFunc;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.SymphonyElementsProperties;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.views.presentationml.exceptions.BasePresentationMLException;
import com.torrotra.android.views.presentationml.exceptions.MissingMessageIdException;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.parameters.SendMessageActionParameters;
import com.torrotra.android.views.presentationml.network.ServerVersionRequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Single;

import timber.log.Timber;

/**
 * View model for {@link PresentationMLWebView}
 */
public class PresentationMLWebViewViewModel extends ViewModel {

  // ---------------------------------------------------------------------------------------------
  // Members
  // ---------------------------------------------------------------------------------------------

  /**
   * The search query
   */
  @NonNull
  public final AtomicReference<String> searchQuery = new AtomicReference<>();

  /**
   * The data server
   */
  @NonNull
  public final DataServer dataServer;

  /**
   * The local data manager
   */
  @NonNull
  public final LocalDataManager localDataManager;

  /**
   * The contact search manager
   */
  @NonNull
  public final ContactSearchManager contactSearchManager;

  // ---------------------------------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param dataServer          The data server
   * @param localDataManager    The local data manager
   * @param contactSearchManager The contact search manger
   */
  public PresentationMLWebViewViewModel(@NonNull DataServer dataServer,
                                        @NonNull LocalDataManager localDataManager,
                                        @NonNull ContactSearchManager contactSearchManager) {
    this.dataServer = dataServer;
    this.localDataManager = localDataManager;
    this.contactSearchManager = contactSearchManager;
  }

  // ---------------------------------------------------------------------------------------------
  // Helper methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Create a bot message
   *
   * @param streamId         The stream id
   * @param presentationML   The PresentationML content
   * @param entityJSON       The entity data
   * @param directedTo       People to whom this message is directed (userIds)
   * @param parentMessageId  The message id of the parent message this message is in reply to
   * @return The created message
   */
  @VisibleForTesting
  public Single<Message> createBotMessage(@NonNull String streamId,
                                     @NonNull String presentationML,
                                     @NonNull String entityJSON,
                                     @NonNull List<Long> directedTo,
                                     @NonNull String parentMessageId) {
    // The parent message id and directedTo user ids go into the elements properties of the new
    // message.
    final SymphonyElementsProperties symphonyElementsProperties = new SymphonyElementsProperties(parentMessageId, directedTo);
    final Message message = Message.createBotMessage(streamId,
        new PresentationMLContent(presentationML, entityJSON),
        symphonyElementsProperties);

    // The message is stored as soon as this method runs, before anything subscribes to the
    // returned value, so it is saved even if the result is never used.
    localDataManager.insertMessage(message);
    return Single.just(message);
  }

  // ---------------------------------------------------------------------------------------------
  // Public methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Get PresentationML detail for a specific message
   *
   * @param messageId The messageId
   * @return The PresentationMLDisplayDetail
   */
  @NonNull
  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  public Single<PresentationMLDisplayDetail> getPresentationMLDetail(@NonNull String messageId) {
    // RequireMessageFunc and MissingMessageErrorFunc are shared instances. LoadPresentationMLFunc
    // and LoadErrorHandler are created per call because they hold this view model, and the loader
    // also holds the message id.
    final Observable messageObservable = localDataManager.getMessageAsync(messageId)
        .flatMap(RequireMessageFunc.INSTANCE);
    return messageObservable.onErrorResumeNext(MissingMessageErrorFunc.INSTANCE)
        .toSingle()
        .flatMap(new LoadPresentationMLFunc(PresentationMLWebViewViewModel.this, messageId))
        .doOnError(new LoadErrorHandler(PresentationMLWebViewViewModel.this));
  }

  /**
   * Get the version for the server
   *
   * @return The version
   */
  public Single<String> handleGetPodVersion() {
    // A new request object is built for every call.
    final ServerVersionRequest serverVersionRequest = new ServerVersionRequest();
    return dataServer.execute(serverVersionRequest)
        .flatMap(PodVersionFunc.INSTANCE)
        .toSingle();
  }

  /**
   * Search for contacts
   *
   * @param query        The query to search for
   * @param maxResults   The max number of results
   * @return A list of contact results
   */
  public Single<List<Contact>> handleSearchForContacts(@NonNull final String query,
                                                          final int maxResults) {
    // The query is recorded before the search starts, and each call overwrites the previous one.
    // The filter receives both this view model and the same query.
    searchQuery.set(query);
    return contactSearchManager.peopleSearchV2(query, true, false, maxResults)
        .flatMap(new PeopleSearchFilterFunc(PresentationMLWebViewViewModel.this, query))
        .toSingle();
  }

  /**
   * Handle send message action
   *
   * @param parameters The send message action parameters
   * @return The result of sending the message
   */
  public Single<String> handleSendMessageAction(@NonNull SendMessageActionParameters parameters) {
    // createBotMessage inserts the message locally when this line executes. SendMessageFunc is
    // attached only afterwards.
    return createBotMessage(parameters.conversationId,
        parameters.presentationML,
        parameters.entityJSON,
        parameters.directedTo,
        parameters.parentMessageId)
        .flatMap(new SendMessageFunc(PresentationMLWebViewViewModel.this));
  }

  /**
   * Handle throwable
   *
   * @param throwable The throwable
   */
  @VisibleForTesting
  public void handleThrowable(@NonNull final BasePresentationMLException throwable) {
    // Log the exception
    RemoteLogging.logException(throwable);
    // Also log it locally
    Timber.e(throwable);
  }

  /**
   * The missing id is reported through handleThrowable, so it is logged both remotely and locally.
   */
  public void onMissingMessageId() {
    handleThrowable(new MissingMessageIdException());

  }
}
