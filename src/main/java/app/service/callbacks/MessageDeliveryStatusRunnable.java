/*
 * One round of message delivery-status polling. It stops the service when the app is hidden or no
 * user is logged in. Otherwise it passes DataServer's update of messages stuck in transmission to
 * updateMessageStatuses. It then asks the server for the status of messages in the accepted state,
 * or reschedules directly when there are none.
 */
package app.service.callbacks;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.MessageDeliveryStatusRequest;
import com.torrotra.android.service.MessageDeliveryStatusService;
import com.torrotra.android.service.DeliveryStatusObserver;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public final class MessageDeliveryStatusRunnable implements Runnable {
    public final MessageDeliveryStatusService deliveryStatusService;

    public MessageDeliveryStatusRunnable(MessageDeliveryStatusService messageDeliveryStatusService) {
        this.deliveryStatusService = messageDeliveryStatusService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = MessageDeliveryStatusService.DEFAULT_FLAG;
        Objects.requireNonNull(deliveryStatusService);
        if (!BaseApp.isAppVisible() || !UserSettings.get().isUserLogin()) {
            deliveryStatusService.stopSelf();
            return;
        }
        // Stuck messages are handled before the accepted-state list is read.
        deliveryStatusService.updateMessageStatuses(DataServer.instance().updateMessagesStuckInTransmissionState());
        List<String> objectHashOfMessagesInAcceptedState = DataServer.instance().getObjectHashOfMessagesInAcceptedState();
        Timber.d("Message object hashes in accepted state: %s", objectHashOfMessagesInAcceptedState);
        // An empty list skips the network call entirely. When hashes exist, this method schedules
        // nothing and the reply goes to DeliveryStatusObserver.
        if (objectHashOfMessagesInAcceptedState.isEmpty()) {
            deliveryStatusService.scheduleStatusCheck();
        } else {
            DataServer.instance().execute(new MessageDeliveryStatusRequest(objectHashOfMessagesInAcceptedState)).subscribe(new DeliveryStatusObserver(deliveryStatusService));
        }
    }
}
