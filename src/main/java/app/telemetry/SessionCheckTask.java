package app.telemetry;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;

/**
 * Session Check Task.
 */
@SuppressWarnings("PublicInnerClass")
public class SessionCheckTask implements Runnable {
	public final AnalyticsManager engine;

	public SessionCheckTask(final AnalyticsManager engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		try {
			// Calls onPushChannelTimeout only when tokenPending is set and pushToken is null or blank. Exceptions are printed rather
			// than rethrown.
			if (engine.tokenPending && (engine.pushToken == null || engine.pushToken.trim().length() == 0)) {
				AnalyticsManager.onPushChannelTimeout(engine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
