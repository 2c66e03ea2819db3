/*
 * Stops the monitor service when the app is hidden or the user is logged out. Otherwise it reports
 * a quality rating and a slow-network flag derived from the requests still pending, falling back
 * to values stored when the last request finished.
 */
package app.netmonitor;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.networkperformance.NetworkMonitorService;
import com.torrotra.android.networkperformance.NetworkQuality;
import com.torrotra.android.utils.NetworkUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class NetworkQualityCheckTask implements Runnable {
    public final NetworkMonitorService service;

    public NetworkQualityCheckTask(NetworkMonitorService service) {
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(service);
        // Stopping here ends monitoring, and nothing is reported in that case.
        if (!BaseApp.isAppVisible() || !UserSettings.get().isUserLogin()) {
            service.stopSelf();
            return;
        }
        // Stop at the first pending request with poor quality, else fall back to the last known quality
        NetworkQuality networkQuality;
        Iterator<Map.Entry<String, NetworkMonitorService.DataRequestRecord>> it = service.dataRequestRecords.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                NetworkMonitorService.DataRequestRecord record = it.next().getValue();
                // Each pending record is rated from its response length and the time elapsed since
                // its start timestamp.
                networkQuality = NetworkUtils.calculateNetworkQuality(record.responseLength, NetworkMonitorService.elapsedSince(record.requestStartTimestamp));
                if (networkQuality == NetworkQuality.POOR) {
                    break;
                }
            } else {
                // With no pending records, or none rated POOR, the quality stored by the last
                // finished request is reported, not any rating computed in the loop.
                networkQuality = service.networkQuality;
                break;
            }
        }
        // Starts from the slow flag stored by the last finished request and turns true if any
        // pending request has already run long enough to count as slow; it is never cleared here.
        boolean slowNetwork = service.started;
        Iterator<Map.Entry<String, NetworkMonitorService.DataRequestRecord>> it2 = service.dataRequestRecords.entrySet().iterator();
        while (true) {
            if (it2.hasNext()) {
                if (NetworkUtils.isSlowNetwork(NetworkMonitorService.elapsedSince(it2.next().getValue().requestStartTimestamp))) {
                    slowNetwork = true;
                    break;
                }
            } else {
                break;
            }
        }
        service.reportNetworkQuality(networkQuality, slowNetwork);
    }
}
