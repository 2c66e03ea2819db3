/*
 * Gathers a snapshot of the device and the host app each time it starts. start reads the hardware
 * name, OS build, locale, app label, package name, version and storage paths, then builds the
 * permission list with collectPermissions. All of these go to a single zrc.zxx call unless
 * gdPresent holds and lpb.hul().nlu() returns true. sendData pushes a deviceModel entry once per
 * instance and pushes the permission list only when its text has changed since the last push.
 * start must run before sendData, since it sets the context and timestamp that sendData uses.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.window.zrc;
import com.solmetro.gd.utils.lpb;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceInfoCollector extends BaseSensor {

    /**
     * Set once at class load: true only if Class.forName finds com.solmetro.gd.GDAndroid; a
     * ClassNotFoundException leaves it false.
     */
    public static boolean gdPresent = false;
    static {
        try{

            Class.forName("com.solmetro.gd.GDAndroid");
            gdPresent = true;

        }catch (ClassNotFoundException e) {
            // GD library is not on the classpath
        }
    }

    public static DeviceInfoCollector instance;

    /**
     * Guards the deviceModel push in sendData so it happens at most once per instance.
     */
    public boolean deviceModelLogged = false;
    /**
     * Starts empty, and a list's toString is at least "[]", so the first sendData always pushes
     * the permissions.
     */
    public String lastPermissions = new String("");
    public zrc tracker = null;
    public Context context;

    // Construction
    public DeviceInfoCollector() throws Exception {

        sensorId = SensorType.ANALYTICS_IDENTITY.getCode();
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI", " " + gdPresent);
        tracker = new zrc();

    }
    // Start the Collector
    @Override
    public void start(Context context) throws Exception {

        super.start(context);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI", "");

        Context appContext = com.solmetro.gd.njn.zrc.nlu().zxx();

        android.util.Log.v("DCAI", "");
        this.tracker.zxx();

        // Update current timestamp
        this.timestamp = System.currentTimeMillis();

        // Kept for sendData, which reads the permissions again through this context.
        this.context = appContext;

        // Set to "emulator-" plus the release, e.g. "emulator-13", when
        // com.solmetro.gd.byo.zrc.lqb() returns true, and to Build.MODEL otherwise.
        String model;
        // Holds Build.HARDWARE, the hardware name, although it is passed on in the manufacturer
        // position.
        String manufacturer = Build.HARDWARE;
        String locale;
        String os = "Android";

        // Model, Manufacturer, Locale

        // Collect the model
        if (com.solmetro.gd.byo.zrc.lqb())
            model = "emulator-" + Build.VERSION.RELEASE;
        else
            model = Build.MODEL;

        // Construct the locale
            locale = appContext.getResources().getConfiguration().getLocales().get(0).toString();

        // Debug messages
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ model);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ manufacturer);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ locale);

        // Collect OS, OSVersion, OSIncremental,

        String osVersion = Build.VERSION.RELEASE;
        String osIncremental= Build.VERSION.INCREMENTAL;
        int apiLevel = Build.VERSION.SDK_INT;
        String securityPatch = null;

        securityPatch =  Build.VERSION.SECURITY_PATCH;

        // Debug messages
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ os);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ osVersion);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ osIncremental);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ apiLevel);

        // Collect the app name, bundleIdentifier, appVersion, paths
        PackageManager pm = appContext.getPackageManager();
        ApplicationInfo ai;
        String appName = null;
        String bundleIdentifier = appContext.getPackageName();
        // The version is chosen in this order: the GDApplicationVersion meta-data string, then
        // versionCode as text, then empty. A missing meta-data bundle, a missing key or a failed
        // lookup each leave null, which the null check below turns into empty so the versionCode
        // fallback runs.
        String appVersion = "" ;

        // Get appName from PackageManager
        try {
            ai = pm.getPackageInfo(appContext.getPackageName(), 0).applicationInfo;
            // If the package lookup throws, appName stays null and is passed on as null.
            appName = (String)ai.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            com.solmetro.gd.spwnx.zrc.zxx("DCAI", "", e);
        }

        // Is the app GD enabled ? If so we can get the version
        try {
            ApplicationInfo appBundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appBundle.metaData;
            if(bundle != null) appVersion =  bundle.getString("GDApplicationVersion");
            else appVersion=null;

        } catch (PackageManager.NameNotFoundException e) {
            com.solmetro.gd.spwnx.zrc.zxx("DCAI", "", e);
            appVersion = null;
        }

        if(appVersion==null){
            com.solmetro.gd.spwnx.zrc.nlu(new Throwable(), "DCAI", ""); appVersion = "";
        }

        // Collect the access paths
        String documentPath = appContext.getFilesDir().getAbsolutePath();
        String cachePath = appContext.getCacheDir().getAbsolutePath();
        // getDir creates the directory if it does not exist yet; its absolute path is reported as
        // the database path.
        File databasePath =  appContext.getDir("data", Context.MODE_PRIVATE);
        String databasePathStr = databasePath.getAbsolutePath();

        // Get the version from package info if we are not GD enabled
        if(appVersion.isEmpty()){

            PackageManager packageManager02 = appContext.getPackageManager();
            String  version = null;
            // versionCode is an int, so a lookup that succeeds always yields a decimal string such
            // as "42".
            try { version = Integer.toString(packageManager02.getPackageInfo(appContext.getPackageName(), 0).versionCode); }
            catch (PackageManager.NameNotFoundException e) { com.solmetro.gd.spwnx.zrc.zxx("DCAI", "", e);}

            if(version==null) appVersion="";
            else appVersion=version;

        }

        // Debug messages
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ appName);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ bundleIdentifier);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ appVersion);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ documentPath);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ cachePath);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," " + databasePathStr);

        // Permissions
        ArrayList<HashMap> permissionArray = collectPermissions(appContext);
        // The text looks like "[{permissionName=android.permission.INTERNET,
        // permissionGranted=1}]"; HashMap gives no fixed key order inside each entry.
        String applicationPermissionsEntitlements = permissionArray.toString();

        // Debug message
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCAI"," "+ applicationPermissionsEntitlements);

        android.util.Log.v("DCAI", "");
        // The collected values reach zrc.zxx only when gdPresent is false or lpb.hul().nlu()
        // returns false. Otherwise they go no further than the debug calls above.
        if(!gdPresent || !lpb.hul().nlu()) {
            zrc.zxx(
                    model,
                    manufacturer,
                    locale,
                    os,
                    osVersion,
                    osIncremental,
                    apiLevel,
                    securityPatch,
                    appName,
                    bundleIdentifier,
                    appVersion,
                    documentPath,
                    cachePath,
                    databasePathStr,
                    applicationPermissionsEntitlements);
        }
    }

    /**
     * Builds one map per permission with the keys permissionName and permissionGranted (1 if
     * checkSelfPermission reports granted, else 0). Requested permissions come first, then those
     * the package declares, so a name that is both requested and declared appears twice. Null
     * arrays are skipped, and a failed package lookup returns the list still empty.
     */
    public final ArrayList<HashMap> collectPermissions(final Context context) {
        final ArrayList<HashMap> permissionArray = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Retrieve the application package info and set of permissions information
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] systemPermissions = packageInfo.requestedPermissions;
            PermissionInfo[] appPermissions = packageInfo.permissions;

            // Combine system and application permissions together in a map
            if(systemPermissions != null) {
                for (String perm : systemPermissions) {
                    HashMap<String, Object> localPermissionMap = new HashMap<>();
                    localPermissionMap.put("permissionName",   perm);
                    localPermissionMap.put("permissionGranted", context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED ? 1 : 0);
                    permissionArray.add(localPermissionMap);
                }
            }

            if(appPermissions != null) {
                for (PermissionInfo perm : appPermissions) {
                    HashMap<String, Object> localPermissionMap = new HashMap<>();
                    localPermissionMap.put("permissionName", perm.name);
                    localPermissionMap.put("permissionGranted", context.checkSelfPermission(perm.name) == PackageManager.PERMISSION_GRANTED ? 1 : 0);
                    permissionArray.add(localPermissionMap);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            com.solmetro.gd.spwnx.zrc.zxx("DCAI", "", e);
       }
       return permissionArray;
    }

    @Override
    public void sendData() {

        android.util.Log.v("DCAI", "");

        // The deviceModel value pushed is an empty string, not the model read in start.
        if (!deviceModelLogged) {
            helper.pushString(timestamp, "deviceModel", "");
            deviceModelLogged = true;
        }
        // Because the list is compared as text, a changed grant flag or an added or removed
        // permission triggers a push, and an unchanged list pushes nothing.
        String newPermissionList = new String(collectPermissions(context).toString());
        if (!newPermissionList.equals(lastPermissions)) {
            helper.pushArray(timestamp, "applicationPermissionsEntitlements", collectPermissions(context).toArray());
            lastPermissions = newPermissionList;
        }
        // timestamp comes from the last start, so lastSentTime records when the snapshot was
        // taken, not when it was sent.
        lastSentTime = timestamp;
    }
    // Required overrides
    @Override
    public int getSensorType() {
        return sensorId;
    }

    @Override
    public void setScaleFactor(float scale) {};

    @Override
    public void setOffset(float offset) {};

    /**
     * reset and collect do nothing, because all gathering happens in start.
     */
    @Override
    public void reset(){};

    @Override
    public void collect(){};

    /**
     * Always 0, so CollectionRunner runs this sensor through a SensorTask and never calls reset on
     * it.
     */
    @Override
    public float getProgress() {
        return 0.0f;
    }

}
