package app.telemetry;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;

/**
 * Maintains reference to the common analytics objects.
 */
public class CommonHolder {

	/**
	 * Singleton instance.
	 */
	public static final CommonHolder instance = new CommonHolder();

	/**
	 * Analytics commons.
	 */
	public final BlackberryAnalyticsCommon analytics = BlackberryAnalyticsCommon.instance;
}
