package app.telemetry;

import com.solmetro.gd.analytics.bki;
import com.solmetro.gd.analytics.pltut;
import com.solmetro.gd.analytics.qubk;
import com.solmetro.gd.analytics.qun;
import com.solmetro.gd.analytics.umo;
import com.solmetro.gd.analytics.xtkia;
import com.solmetro.gd.sysnetwork.ssc;
import com.solmetro.gd.crypto3.qdu;
import com.solmetro.gd.crypto3.xkj;
import com.solmetro.gd.crypto3.yxc;
import com.solmetro.gd.wlzzb.zrc;
import com.solmetro.gd.fileaccess.gsn;
import com.solmetro.gd.fileaccess.jvf;
import com.solmetro.gd.fileaccess.lpb;
import com.solmetro.gd.fileaccess.udj;
import com.solmetro.gd.fileaccess.yvj;

/**
 * Provides access to different objects used in collecting analytics.
 */
public class ServiceRegistry {

	public static final ServiceRegistry instance = new ServiceRegistry();

	/**
	 * Every field is assigned by AnalyticsInitializer.initialize and stays null until it runs with
	 * a non-null application.
	 */
	public static com.solmetro.gd.eebo.udj queueProcessor;
	public static com.solmetro.gd.ecjub.jvf telemetryCollector;
	public static xkj deviceInfoProvider;
	public static qdu clockProvider;
	public static yxc networkInfo;
	public static com.solmetro.gd.ugpem.qubk locationProvider;
	public static pltut pathResolver;
	public static com.solmetro.gd.yadoq.ssc batchSender;
	public static com.solmetro.gd.nfk.zrc payloadEncoder;
	public static xtkia reporter;
	public static umo uploader;
	public static com.solmetro.gd.zht.yvj prefsStore;
	public static lpb requestQueue;
	public static com.solmetro.gd.yez.ssc appStateTracker;
	public static com.solmetro.gd.eab.zrc uuidProvider;
	public static ssc eventLogger;
	public static qun sessionManager;
	public static udj fileWriter;
	public static zrc batteryMonitor;
	/**
	 * activityTracker and timeTracker share the type jvf, so the compiler will not catch the two
	 * being swapped.
	 */
	public static jvf activityTracker;
	public static bki storageHelper;
	public static jvf timeTracker;
	public static qubk configLoader;
	public static com.solmetro.gd.ecjub.qdu sampler;
	public static yvj settingsReader;
	public static com.solmetro.gd.eebo.xkj dataStore;
	public static com.solmetro.gd.sypbd.ssc logSink;
	public static gsn scheduler;
}
