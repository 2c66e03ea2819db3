package app.telemetry;

import android.app.Application;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics.udj;
import com.solmetro.gd.ndkproxy.GDDeviceInfo;
import com.solmetro.gd.analytics3.zrc;

import java.util.Objects;

/**
 * Initializes the Analytics Engine.
 */
@SuppressWarnings({"StaticVariableUsedBeforeInitialization"})
public class AnalyticsInitializer {

	/**
	 * Gets the SDK version used by analytics.
	 * @return String SDK version.
	 */
	public static String sdkVersion() {
		String value = null;
		// Returns null until ClientInfo.current is set, so the version log below may read "null".
		if(sdk.core.client.info.ClientInfo.current != null) {
			value = GDDeviceInfo.getInstance().getClientVersion();
		}
		return value;
	}

	/**
	 * Initialize Analytics.
	 * @param application the current application instance.
	 */
	public static synchronized void initialize(final Application application) {
		// The flag initialized is set only at the very end. A run that throws part way leaves it false, and
		// the next call starts over.
		if(true != BlackberryAnalyticsCommon.initialized) {
			if (application != null) {
				// An application already held in o.f is kept, and the later steps use o.f rather
				// than the argument.
				if (BlackberryAnalyticsCommon.instance.application == null) {
					BlackberryAnalyticsCommon.instance.application = application;
				}
				ServiceRegistry.eventLogger = new com.solmetro.gd.sysnw.zrc();
				ServiceRegistry.deviceInfoProvider = new com.solmetro.gd.ugpem.jvf();
				com.solmetro.gd.eod.ssc.zxx(new com.solmetro.gd.eod.bki());
				// Must be assigned before F is read below and before any lock-state lookup.
				DeviceInfo.analyticsEngine = AnalyticsManager.instance;
				ServiceRegistry.appStateTracker = new com.solmetro.gd.yez.ssc();
				ServiceRegistry.sessionManager = new com.solmetro.gd.ecjub.qun();

				// storageHelper and configLoader both receive this F, so it is read after the
				// engine is assigned.
				udj m_analyticsAuth = DeviceInfo.analyticsEngine.tokenListener;

				ServiceRegistry.telemetryCollector = new com.solmetro.gd.ecjub.jvf();
				ServiceRegistry.storageHelper = new com.solmetro.gd.ecjub.bki(m_analyticsAuth);
				ServiceRegistry.configLoader = new com.solmetro.gd.ecjub.qubk(m_analyticsAuth);
				ServiceRegistry.uploader = new com.solmetro.gd.ecjub.xkj();
				ServiceRegistry.reporter = new com.solmetro.gd.ecjub.aif();
				ServiceRegistry.locationProvider = new com.solmetro.gd.ugpem.qubk();
				ServiceRegistry.networkInfo = new com.solmetro.gd.ugpem.yxc();
				ServiceRegistry.batteryMonitor = new com.solmetro.gd.wlzzb.ssc();
				ServiceRegistry.timeTracker = new com.solmetro.gd.yer.kaa();
				ServiceRegistry.activityTracker = new com.solmetro.gd.yer.aif();
				ServiceRegistry.fileWriter = new com.solmetro.gd.yer.udj();
				ServiceRegistry.requestQueue = new com.solmetro.gd.yer.lpb();
				ServiceRegistry.dataStore = new com.solmetro.gd.eebo.xkj();
				ServiceRegistry.settingsReader = new com.solmetro.gd.yer.xkj();
				ServiceRegistry.logSink = new com.solmetro.gd.sypbd.ssc();
				ServiceRegistry.sampler = new com.solmetro.gd.ecjub.qdu();
				ServiceRegistry.queueProcessor = new com.solmetro.gd.eebo.udj();
				ServiceRegistry.scheduler = new com.solmetro.gd.yer.gsn();

				new com.solmetro.gd.xjfgu.ssc();
				ServiceRegistry.pathResolver = new com.solmetro.gd.ecjub.pltut();
				ServiceRegistry.payloadEncoder = new com.solmetro.gd.nfk.bki();
				ServiceRegistry.batchSender = new com.solmetro.gd.yadoq.qubk();
				ServiceRegistry.uuidProvider = new com.solmetro.gd.eab.ssc();
				ServiceRegistry.prefsStore = new com.solmetro.gd.zht.yvj();
				ServiceRegistry.clockProvider = new com.solmetro.gd.ugpem.qdu();

				Objects.requireNonNull(DeviceInfo.analyticsEngine);
				zrc.zxx(application);
				zrc.hul(AnalyticsInitializer.class,
					"SetStage - Initialize Analytics with Version: " + sdkVersion()
				);
				zrc.dmjhw(AnalyticsInitializer.class, "Initialize Event Collection.");
				BlackberryAnalyticsCommon.instance.settings = com.solmetro.gd.ugpem.ssc.dmjhw();
				BlackberryAnalyticsCommon.instance.settings.zxx(BlackberryAnalyticsCommon.instance.application);
				// g and e are created only when absent, so existing ones survive. n and d are
				// always replaced.
				if (BlackberryAnalyticsCommon.instance.lifecycleCallbacks == null) {
					BlackberryAnalyticsCommon.instance.lifecycleCallbacks = new com.solmetro.gd.ugpem.pltut();
				}
				if (BlackberryAnalyticsCommon.instance.timezoneReceiver == null) {
					BlackberryAnalyticsCommon.instance.timezoneReceiver = new com.garrobex.analytics.analyticsengine.pltut();
				}
				// Throws if queueProcessor is unset, before o.d is replaced.
				Objects.requireNonNull(ServiceRegistry.queueProcessor);
				BlackberryAnalyticsCommon.instance.crashFilter = new com.solmetro.gd.eebo.qun(BlackberryAnalyticsCommon.instance.application);
				// a() and then e() run only after n, g, e and d are in place. initialized is set last.
				BlackberryAnalyticsCommon.instance.registerTimezoneReceiver();
				BlackberryAnalyticsCommon.instance.registerLifecycleEvents();
				BlackberryAnalyticsCommon.initialized = true;
			} else {
				zrc.zxx(
					AnalyticsInitializer.class,
					"SetStage - Analytics cannot be initialized with null application context."
				);
			}
		} else {
			zrc.zxx(AnalyticsInitializer.class, "SetStage - Analytics already initialized.");
		}
	}
}
