/*
 * Background Android service that keeps one PubNub subscription on a stored channel and passes
 * incoming messages through a chain of payload handlers. startPubNubService reads the channel and
 * subscribe key from preferences and starts the service. onStartCommand checks container readiness
 * and login, then posts the intent to a ServiceHandler running on a background HandlerThread.
 * There, handleMessage drops the old subscription, builds a new client, adds a listener and
 * subscribes. onCreate must run before onStartCommand because it creates the looper the handler
 * uses.
 */
package com.torrotra.android.pubnub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;
import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.pubnub.handler.ConnectionRequestPayloadHandler;
import com.torrotra.android.pubnub.handler.MessageBookmarkPayloadHandler;
import com.torrotra.android.pubnub.handler.MessageDeliveryPayloadHandler;
import com.torrotra.android.pubnub.handler.MessagePayloadHandler;
import com.torrotra.android.pubnub.handler.StreamPayloadHandler;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.NumberUtils;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * PubNubService extends Service and provides the functionality of:
 * 1. subscribe PubNub channel.
 * 2. listen and handle the messages received from PubNub.
 */
public class PubNubService extends Service {

	public static final String TAG = PubNubService.class.getSimpleName();
	private static final String EXTRA_CHANNEL = "channel";
	private static final String EXTRA_SUBSCRIBE_KEY = "subscribeKey";
	/**
	 * Static, so it is shared by all instances; it is set in the PubNub status callback, cleared
	 * in onDestroy, and read by isPubNubServiceRunning.
	 */
	public static boolean running = false;

	/**
	 * Replaced with a new client for each intent the handler processes.
	 */
	public PubNub pubNub;
	public HandlerThread handlerThread;
	public Looper looper;
	public ServiceHandler serviceHandler;

	public final class ServiceHandler extends Handler {

		/**
		 * Order matters: the app-supplied handler from the dependencies container is tried first,
		 * then the built-in handlers in the order they are added.
		 */
		public final List<PubNubPayloadHandler> payloadHandlers = new ArrayList<>();

		public ServiceHandler(Looper looper) {
			super(looper);

			payloadHandlers.add(((BaseApp) getApplicationContext()).getDependenciesContainer()
					.getPubNubDependencies()
					.pubNubPayloadHandler());
			payloadHandlers.add(new MessagePayloadHandler());
			payloadHandlers.add(new ConnectionRequestPayloadHandler());
			payloadHandlers.add(new StreamPayloadHandler());
			payloadHandlers.add(new MessageDeliveryPayloadHandler());
			payloadHandlers.add(new MessageBookmarkPayloadHandler());
		}

		@Override
		public void handleMessage(Message msg) {
			// A null intent is ignored and leaves the current subscription untouched.
			Intent intent = (Intent) msg.obj;
			if (intent == null) {
				return;
			}

			String channel = intent.getStringExtra(EXTRA_CHANNEL);
			String subscribeKey = intent.getStringExtra(EXTRA_SUBSCRIBE_KEY);

			// The previous client stops listening to all channels before the field is overwritten
			// by the new one.
			if (pubNub != null) {
				pubNub.unsubscribeAll();
			}

			Timber.i("***** initializing PubNub ...");

			PNConfiguration pnConfiguration = new PNConfiguration();
			pnConfiguration.setSubscribeKey(subscribeKey);
			// TLS is on by default and only turned off for the custom origin below.
			pnConfiguration.setSecure(true);
			pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.EXPONENTIAL);
			// A "pubnub.origin" system property ("host:port", plain HTTP) points the client at
			// another PubNub network than PubNub's own.
			String origin = System.getProperty("pubnub.origin");
			if (origin != null) {
				pnConfiguration.setOrigin(origin);
				pnConfiguration.setSecure(false);
			}
			pubNub = new PubNub(pnConfiguration);

			pubNub.addListener(new SubscribeCallback() {
				@Override
				public void status(@NonNull PubNub pubnub, @NonNull PNStatus status) {
					// Statuses without an operation are skipped.
					if (status.getOperation() == null) {
						return;
					}

					// Any status for a subscribe operation sets running, whatever its category.
					if (status.getOperation() == PNOperationType.PNSubscribeOperation) {
						running = true;
						Timber.d("PubNub service is running.");
					}
				}

				@Override
				public void message(@NonNull PubNub pubnub, @NonNull PNMessageResult message) {
					Timber.d("***** received message on channel **** ");

					JsonElement msgObj = message.getMessage();
					if (msgObj == null) {
						return;
					}

					// If the converter returns null, the message is dropped before any handler
					// sees it.
					Map<String, Object> map = JsonConverter.convertJsonToMap(msgObj.toString());
					if (map == null) {
						return;
					}

					MapParser payloadMapParser = new MapParser(map);
					Map dataMap = payloadMapParser.getMapValue("data");
					MapParser dataMapParser = new MapParser(dataMap);
					// typing notifications are not logged, but still go to the payload handlers
					if (!StringUtils.equalsIgnoreCase("typing", dataMapParser.getStringValue("type"))) {
						String chatType = dataMapParser.getStringValue("chatType");
						String event = dataMapParser.getStringValue("event");
						String messageType = dataMapParser.getStringValue("messageType");
						String bookmarkType = dataMapParser.getStringValue("bookmarkType");
						String messageId = dataMapParser.getStringValue("messageId");
						String threadId = dataMapParser.getStringValue("threadId");
						long ingestionDate = dataMapParser.getLongValue("ingestionDate");
						// A null timetoken is logged as 0.
						long receivedTime = NumberUtils.nullToZero(message.getTimetoken());

						Timber.d("PubNub sent time: %d, chatType: %s, "
										+ "event: %s, messageType: %s, "
										+ "bookmarkType: %s, threadId: %s, "
										+ "messageId: %s, ingestionDate: %s",
								receivedTime, chatType,
								event, messageType,
								bookmarkType, threadId,
								messageId, ingestionDate);
					}

					// Handlers get the full payload map, not just "data". The first one that
					// returns true ends the loop, so later handlers never see that payload; if
					// none accepts it, the message is simply dropped.
					for (PubNubPayloadHandler payloadHandler: payloadHandlers) {
						if (payloadHandler.handle(map)) {
							// escape chain of responsibility if a payload handler can handle it
							break;
						}
					}

				}

				@Override
				public void presence(@NonNull PubNub pubnub, @NonNull PNPresenceEventResult presence) {
				}

				@Override
				public void signal(@NonNull PubNub pubNub, @NonNull PNSignalResult pnSignalResult) {

				}

				@Override
				public void user(@NonNull PubNub pubNub, @NonNull PNUserResult pnUserResult) {

				}

				@Override
				public void space(@NonNull PubNub pubNub, @NonNull PNSpaceResult pnSpaceResult) {

				}

				@Override
				public void membership(@NonNull PubNub pubNub, @NonNull PNMembershipResult pnMembershipResult) {

				}

				@Override
				public void messageAction(@NonNull PubNub pubNub, @NonNull PNMessageActionResult pnMessageActionResult) {

				}
			});

			// The subscription covers exactly the one channel from the intent.
			pubNub.subscribe()
					.channels(Collections.singletonList(channel))
					.execute();
		}

		/**
		 * Destroys the client and then clears all callbacks and messages still queued on this
		 * handler, since a null token matches everything.
		 */
		public void stop() {
			if (pubNub != null) {
				pubNub.destroy();
			}

			removeCallbacksAndMessages(null);
		}
	}

	public static boolean isPubNubServiceRunning() {
		return running;
	}

	/**
	 * Starts PubNubService when a channel and a subscribe key are stored.
	 * The service stops itself unless
	 * 1. EMM container is initialized
	 * 2. user logged in.
	 *
	 * @param context an instance of Context.
	 */
	public static void startPubNubService(@NonNull Context context) {
		String channel = DataServer.instance().getPreference("channel");
		String subscribeKey = DataServer.instance().getPreference("subscribeKey");

		// A null or empty value for either preference aborts without starting the service.
		if (StringUtils.isEmpty(channel) || StringUtils.isEmpty(subscribeKey)) {
			return;
		}

		Intent pubnub = new Intent(context, PubNubService.class);
		pubnub.putExtra(EXTRA_CHANNEL, channel);
		pubnub.putExtra(EXTRA_SUBSCRIBE_KEY, subscribeKey);
		IntentUtils.startServiceSafely(context, pubnub);
	}

	public static void stopPubNubService(@NonNull Context context) {
		// The intent is built with the application context from BaseApp, while the stop call uses
		// the context passed in.
		Intent pubnub = new Intent(BaseApp.getContext(), PubNubService.class);
		IntentUtils.stopServiceSafely(context, pubnub);
	}

	@Override
	public void onCreate() {
		// getLooper waits until the started thread has its looper ready.
		handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		looper = handlerThread.getLooper();
	}

	@Override
	public void onDestroy() {
		// The handler is null if no start command got past the readiness and login checks, so
		// there is no client to destroy.
		if (serviceHandler != null) {
			serviceHandler.stop();

			serviceHandler = null;
		}

		// quitSafely lets messages already due finish before the thread ends.
		handlerThread.quitSafely();

		running = false;
		Timber.d("PubNub service stopped.");

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_NOT_STICKY the system does not recreate the service after this stopSelf.
		if (!BaseApp.getCoreComponentFactory().serviceInit(this)) {
			Timber.i("***** stop PubNub service because EMM container is not ready");

			stopSelf();
			return START_NOT_STICKY;
		}

		UserSettings settings = UserSettings.get();
		if (!settings.isUserLogin()) {
			stopSelf();
			return START_NOT_STICKY;
		}

		// One handler per service instance is reused; each later start command posts a new intent,
		// which re-subscribes with a new client.
		if (serviceHandler == null) {
			serviceHandler = new ServiceHandler(looper);
		}

		Message msg = serviceHandler.obtainMessage();
		msg.obj = intent;

		serviceHandler.sendMessage(msg);
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, so the channel and key come back with it.
		return START_REDELIVER_INTENT;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through start and stop.
		return null;
	}
}
