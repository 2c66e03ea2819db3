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

/**
 * Runs when a tracked request ends: records an analytics event, updates the service's stored
 * quality and slow flag, then drops the record.
 */
public final class AnalyticsReportTask implements Runnable {
    public final NetworkMonitorService service;
    public final NetworkMonitorService.DataRequestRecord record;

    public AnalyticsReportTask(NetworkMonitorService service, NetworkMonitorService.DataRequestRecord record) {
        this.service = service;
        this.record = record;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NetworkMonitorService networkMonitorService = this.service;
        NetworkMonitorService.DataRequestRecord dataRequestRecord = this.record;
        long elapsedSinceRequestStart = networkMonitorService.elapsedSinceRequestStart(dataRequestRecord);
        // With zero or negative elapsed time no event is recorded, but the quality update below
        // still runs.
        if (elapsedSinceRequestStart > 0) {
            AnalyticEvent analyticEvent = new AnalyticEvent();
            analyticEvent.eventId = UUID.randomUUID().toString();
            // The user id is fetched once and cached on the service for later events.
            if (networkMonitorService.userId == null) {
                networkMonitorService.userId = DataServer.instance().getUserId();
            }
            analyticEvent.userId = networkMonitorService.userId;
            analyticEvent.type = "NETWORK_REQUEST";
            analyticEvent.severity = "INFO";
            analyticEvent.duration = elapsedSinceRequestStart;
            analyticEvent.timestamp = networkMonitorService.isoDateFormat.format(new Date(System.currentTimeMillis()));
            analyticEvent.diagnosticsEventId = dataRequestRecord.requestId;
            analyticEvent.url = dataRequestRecord.apiPath;
            analyticEvent.principalVersion = BaseApp.getCoreComponentFactory().getAppVersionName();
            analyticEvent.networkType = NetworkUtils.getNetworkType(BaseApp.getContext()).getName();
            networkMonitorService.analyticEvents.add(analyticEvent);
            // Send the collected events in batches
            if (networkMonitorService.analyticEvents.size() > 10) {
                if (DataServer.instance().isLogPerformanceEnabled()) {
                    DataServer.instance().execute(new CloudLoggingRequest(networkMonitorService.analyticEvents)).subscribe();
                }
                networkMonitorService.analyticEvents.clear();
            }
        }
        // Elapsed time is read again, so it can differ slightly from the duration stored in the
        // event.
        long requestDuration = networkMonitorService.elapsedSinceRequestStart(dataRequestRecord);
        NetworkQuality calculateNetworkQuality = NetworkUtils.calculateNetworkQuality(dataRequestRecord.responseLength, requestDuration);
        boolean isSlowNetwork = NetworkUtils.isSlowNetwork(requestDuration);
        networkMonitorService.reportNetworkQuality(calculateNetworkQuality, isSlowNetwork);
        // These become the fallback quality and slow flag used by the periodic check.
        networkMonitorService.networkQuality = calculateNetworkQuality;
        networkMonitorService.started = isSlowNetwork;
        // After removal the periodic check no longer sees this request.
        networkMonitorService.dataRequestRecords.remove(dataRequestRecord.requestId);
    }
}
