package app.telemetry;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.kjfvs.zrc;
import com.solmetro.gd.lifecycle.ssc;

import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Builds the common properties for analytics events.
 */
@SuppressWarnings({"HardCodedStringLiteral"})
public class EventBuilder {

	// Fields per metric type. copyFieldsFor hands out copies, so changes to a returned array never
	// reach these shared lists.
	public static final String[] launchFields = {"ts", "state", "telemetry"};
	public static final String[] activeFields = {"ts", "state", "telemetry"};
	public static final String[] usageFields = {"end", "start", "state", "telemetry"};
	public static final String[] crashFields = {"ts"};
	public static final String[] defaultFields = {"ts", "logEvent", "state", "telemetry"};

	// Used once by resolveField("start"), which clears it. A second lookup yields null until it is
	// set again.
	public static String pendingStart;

	/**
	 * Gets the Telemetry information for Network.
	 * @return a <code>JSON object</code>, or null if there is none.
	 */
	public static JSONObject networkTelemetry() {
		// Stays null unless at least one non-empty address is added, so callers can leave the
		// telemetry key out.
		JSONObject result = null;
		ssc status = ssc.ihm();
		try {
			JSONObject obj = new JSONObject();
			String value;
			if (status.qvw()) {
				value = ssc.ihm().lqb();
				if(value != null && true != value.isEmpty()) {
					obj.put("router_ip", value);
				}
			}
			if (status.omili()) {
				value = ssc.ihm().muf();
				if(value != null && true != value.isEmpty()) {
					obj.put("wan_ip", value);
				}
			}
			if(obj.length() != 0) {
				result = obj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Gets the fields required for a specific metric event.
	 * @param type the metric type.
	 * @return String array of fields for the metric type.
	 */
	public static String[] copyFieldsFor(final String type) {
		// A null type gives null. An unrecognized type, compared ignoring case, falls back to
		// defaultFields.
		String[] result = null;
		if (type != null) {
			if (type.equalsIgnoreCase("LAUNCH")) {
				result = Arrays.copyOf(launchFields, launchFields.length);
			} else if (type.equalsIgnoreCase("ACTIVE")) {
				result = Arrays.copyOf(activeFields, activeFields.length);
			} else if (type.equalsIgnoreCase("USAGE")) {
				result = Arrays.copyOf(usageFields, usageFields.length);
			} else if (type.equalsIgnoreCase("CRASH")) {
				result = Arrays.copyOf(crashFields, crashFields.length);
			} else {
				result = Arrays.copyOf(defaultFields, defaultFields.length);
			}
		}
		return result;
	}

	/**
	 * Get historical events based on type from collected event metrics.
	 * @param type the event type.
	 * @param target the feature name or label, or the custom event value.
	 * @param value the custom event name.
	 * @param time_now the time.
	 * @param start_time the start time.
	 * @return the historical event record.
	 */
	@SuppressWarnings("MagicNumber")
	public static zrc buildHistoricalEvent(
		final String type,
		final String target,
		final String value,
		final Long time_now,
		final Long start_time) {

		com.solmetro.gd.sypbd.zrc.dmjhw(EventBuilder.class, "Get Feature Event Json Record." );
		JSONObject obj = new JSONObject();
		try {
			String lock = lockState();

			// A null type throws NullPointerException, which the JSONException catch does not
			// handle. An unknown type yields a record holding only telemetry.
			switch (type) {
				case "AE": {
					obj.put("name", value);
					obj.put("val", target);
					obj.put("scope", "CUSTOM");
					obj.put("state", lock);
					obj.put("ts", Long.toString(time_now));
					break;
				}
				case "FA": {
					obj.put("name", target);
					obj.put("scope", "FEATURE");
					obj.put("state", lock);
					obj.put("ts", Long.toString(time_now));
					break;
				}
				case "FI": {
					obj.put("label", target);
					obj.put("scope", "FEATURE");
					obj.put("state", lock);
					// start is left out when unknown, but end is always set to time_now.
					if (start_time != null) {
						obj.put("start", Long.toString(start_time));
					}
					obj.put("end", Long.toString(time_now));
					break;
				}
				default: {
					// Invalid Event Type
					break;
				}
			}
			// Get the Telemetry Info
			JSONObject telemetry = EventBuilder.networkTelemetry();
			if(telemetry != null) {
				obj.put("telemetry", telemetry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new zrc("historical", obj);
	}

	public static String lockState() {
		String lock;
		// Requires DeviceInfo.analyticsEngine to be set, as by initialize. UNLOCKED takes
		// precedence, and blocked only chooses between BLOCKED and LOCKED.
		if (((AnalyticsManager) DeviceInfo.analyticsEngine).authorized) {
			lock = "UNLOCKED";
		} else {
			if (((AnalyticsManager) DeviceInfo.analyticsEngine).blocked) {
				lock = "BLOCKED";
			} else {
				lock = "LOCKED";
			}
		}
		return lock;
	}

	/**
	 * Resolve a field name to its actual value.
	 * @param name the field name.
	 * @return String field value.
	 */
	@SuppressWarnings("SwitchStatementWithoutDefaultBranch")
	public static String resolveField(final String name) {
		String value = null;
		// A null name throws NullPointerException and an unknown name returns null. ts and end
		// both resolve to the current time.
		switch (name) {
			case "ts":
			case "end": {
				Long now = System.currentTimeMillis();
				value = Long.toString(now);
				break;
			}
			case "start": {
				value = pendingStart;
				pendingStart = null;
				break;
			}
			case "state": {
				value = lockState();
				break;
			}
			case "tz": {
				TimeZone tz = TimeZone.getDefault();
				value = tz.getID();
				break;
			}
		}
		return value;
	}
}
