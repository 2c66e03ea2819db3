/*
 * Marks a request as started by stamping the current wall-clock time on its record and adding the
 * record to the service's pending map under its request id.
 */
package app.netmonitor;

import com.torrotra.android.networkperformance.NetworkMonitorService;

import java.util.Objects;

public final class TrackRequestStartTask implements Runnable {
    public final NetworkMonitorService service;
    public final NetworkMonitorService.DataRequestRecord record;

    public TrackRequestStartTask(NetworkMonitorService service, NetworkMonitorService.DataRequestRecord record) {
        this.service = service;
        this.record = record;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(service);
        record.requestStartTimestamp = System.currentTimeMillis();
        // A record with an id already in the map replaces the earlier one.
        service.dataRequestRecords.put(record.requestId, record);
    }
}
