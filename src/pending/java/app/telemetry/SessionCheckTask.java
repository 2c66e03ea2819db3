package app.telemetry;

import com.garrobex.analytics.analyticsengine.axe;

/**
 * Session Check Task.
 */
@SuppressWarnings("PublicInnerClass")
public class SessionCheckTask implements Runnable {
	public final axe engine;

	public SessionCheckTask(final axe engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		try {
			// Calls axe.u only when A is set and k is null or blank. Exceptions are printed rather
			// than rethrown.
			if (engine.A && (engine.k == null || engine.k.trim().length() == 0)) {
				axe.u(engine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
