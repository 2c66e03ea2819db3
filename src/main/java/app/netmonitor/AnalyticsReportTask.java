/*
 * Runs when a tracked request finishes. It records one NETWORK_REQUEST analytic event and sends
 * the buffered events once more than ten are held. It then rates network quality from the response
 * size and duration, reports it, and drops the request's record. The event buffer, cached user id,
 * quality, slow flag and pending-record map all live on the shared service, which the other
 * monitor tasks also fill and read.
 */
package app.netmonitor;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.logging.CloudLoggingRequest;
import com.torrotra.android.networkperformance.AnalyticEvent;
import com.torrotra.android.networkperformance.NetworkMonitorService;
import com.torrotra.android.networkperformance.NetworkQuality;
import com.torrotra.android.utils.NetworkUtils;

import java.util.Date;
import java.util.UUID;

public final class AnalyticsReportTask implements Runnable {
    public final NetworkMonitorService service;
    public final NetworkMonitorService.DataRequestRecord record;

    public AnalyticsReportTask(NetworkMonitorService service, NetworkMonitorService.DataRequestRecord record) {
        this.service = service;
        this.record = record;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long elapsedSinceRequestStart = service.elapsedSinceRequestStart(record);
        // Events are built only for a positive duration; a zero or negative value still falls
        // through to the quality update below.
        if (elapsedSinceRequestStart > 0) {
            AnalyticEvent analyticEvent = new AnalyticEvent();
            analyticEvent.eventId = UUID.randomUUID().toString();
            // The user id is fetched once and then cached on the service for every later event.
            if (service.userId == null) {
                service.userId = DataServer.instance().getUserId();
            }
            analyticEvent.userId = service.userId;
            analyticEvent.type = "NETWORK_REQUEST";
            analyticEvent.severity = "INFO";
            analyticEvent.duration = elapsedSinceRequestStart;
            analyticEvent.timestamp = service.isoDateFormat.format(new Date(System.currentTimeMillis()));
            analyticEvent.diagnosticsEventId = record.requestId;
            analyticEvent.url = record.apiPath;
            analyticEvent.principalVersion = BaseApp.getCoreComponentFactory().getAppVersionName();
            analyticEvent.networkType = NetworkUtils.getNetworkType(BaseApp.getContext()).getName();
            service.analyticEvents.add(analyticEvent);
            // Send the collected events in batches
            if (service.analyticEvents.size() > 10) {
                // With eleven or more events, the buffer is sent only when performance logging is
                // enabled, but it is cleared either way, so events are dropped while logging is
                // off.
                if (DataServer.instance().isLogPerformanceEnabled()) {
                    DataServer.instance().execute(new CloudLoggingRequest(service.analyticEvents)).subscribe();
                }
                service.analyticEvents.clear();
            }
        }
        long requestDuration = service.elapsedSinceRequestStart(record);
        NetworkQuality calculateNetworkQuality = NetworkUtils.calculateNetworkQuality(record.responseLength, requestDuration);
        boolean isSlowNetwork = NetworkUtils.isSlowNetwork(requestDuration);
        service.reportNetworkQuality(calculateNetworkQuality, isSlowNetwork);
        service.networkQuality = calculateNetworkQuality;
        // The slow flag is kept in the started field, which the quality check task takes as its
        // starting slow-network value.
        service.started = isSlowNetwork;
        // Removing the record ends its tracking, so the quality check no longer rates it as
        // pending.
        service.dataRequestRecords.remove(record.requestId);
    }
}
