package app.telemetry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics3.zrc;
import com.solmetro.gd.crypto3.bki;
import com.solmetro.gd.crypto3.yvj;

import java.util.Locale;

/**
 * Handles all calls to get device specific information.
 */
public class DeviceInfo {

	/**
	 * Set by AnalyticsInitializer.initialize. EventBuilder reads its lock state, so it must be set
	 * before the lock state is read.
	 */
	public static AnalyticsManager analyticsEngine = null;

	/**
	 * Cached persona result, where null means not yet computed. Once set, the settings files are
	 * never read again.
	 */
	public static Boolean persona;

	/**
	 * Get Activity Form Factor.
	 * @param context the context.
	 * @return String indicating the form factor.
	 */
	@SuppressWarnings({"MagicNumber", "ConstantConditions"})
	public static String formFactor(final Context context) {
		// Screen sizes LARGE and XLARGE count as tablet. SMALL, NORMAL and UNDEFINED count as
		// phone.
		boolean size = (
			context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK
		) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return size ? "TABLET" : "PHONE";
	}

	/**
	 * Gets the device locale code.
	 * @return String country code.
	 */
	public static String localeCode() {
		// For example, English in the United States gives "en_US". With no country set, the result
		// ends in "_".
		return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}

	/**
	 * Gets the device Application version from manifest.
	 * @param context the context.
	 * @return String version name.
	 */
	public static String appVersion(final Context context) {
		String value;
		try {
			value = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package yields the text "Not found" instead of throwing.
			value = "Not found";
		}
		return value;
	}

	/**
	 * Gets whether or not Persona Policy is Enabled through settings.json and metadata.
	 *
	 * @return {@code true} if enabled, {@code false} otherwise.
	 */
	public static boolean isPersonaEnabled() {

		final String logTag = "xkj";
		// In case persona policy is already retrieved, should use in-memory value directly
		if (persona == null) {
			yvj settingsFile = new yvj("settings.json");
			String appId = settingsFile.nlu("GDApplicationID");

			boolean enableBlackBerryPersona;
			if (!bki.nlu(appId)) {
				String[] blackberryIdentifiers = {
						"com.garrobex.",
						"com.solmetro."};

				enableBlackBerryPersona = false;
				for (String identifier : blackberryIdentifiers) {
					// per-char ignore-case comparison is done by the "regionMatches" function
					if (appId.regionMatches( true, 0, identifier, 0, identifier.length() )) {
						enableBlackBerryPersona = true;
						break;
					}
				}
			} else {
				enableBlackBerryPersona = false;
				zrc.rrm(
					logTag,
					"GD Application ID is not found under settings.json"
				);
			}

			if (enableBlackBerryPersona) {
				zrc.hul(logTag,
					"Metadata BlackBerry Persona Enabled by default for BlackBerry apps."
				);
				persona = true;
			} else {

				// The metadata file is read only for other apps, and a missing key there counts as
				// disabled.
				yvj metadata = new yvj(
						"com.garrobex.dynamics.settings.json"
				);
				persona = metadata.zxx("EnableBlackBerryPersona");

				if (persona != null) {
					zrc.hul(logTag,
							String.format(Locale.US,
									"Metadata BlackBerry Persona Enabled: %b",
									persona));
				} else {
					persona = false;
					zrc.hul(logTag,
							"Metadata BlackBerry Persona not available.");
				}
			}
		}

		return persona;
	}
}
