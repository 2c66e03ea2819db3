package app.telemetry;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.analytics2.ssc;

/**
 * Event Task.
 */
@SuppressWarnings({"PublicInnerClass", "HardCodedStringLiteral"})
public class EventTask implements Runnable {

  public final String event;

  public EventTask(String event) {
    this.event = event;
  }

  @Override
  public void run() {
    BlackberryAnalyticsCommon common = BlackberryAnalyticsCommon.instance;
    // Reads d and queues under the shared common object's lock. A null d drops the event.
    synchronized (common) {
      ssc queue = common.crashFilter;
      if (queue != null) {
        queue.zxx(this.event);
      }
    }
  }
}
