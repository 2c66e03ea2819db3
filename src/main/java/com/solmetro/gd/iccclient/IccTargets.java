/*
 * Finds installed components that accept the ICC command action and works out which one a target
 * string denotes. resolveTargetImpl first looks for services inside the target package. If none
 * match, it scans the ICC activities of every package. When a version was requested, it finally
 * keeps an activity match only if the installed package reports that version. The result is always
 * an IccTarget, and isValid false means nothing matched. Every lookup goes through the
 * PackageManager of the context held by ContextHolder.
 */
package com.solmetro.gd.iccclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.List;

public final class IccTargets
{
    /**
     * Returns every service answering the ICC action with GET_META_DATA, so callers can read the
     * version bundle from each serviceInfo.
     */
    public static List<ResolveInfo> queryIccServices()
    {
        Context ctx = ContextHolder.getInstance().getContext();
        PackageManager pm = ctx.getPackageManager();

        Intent iccIntent = new Intent("com.solmetro.gd.intent.action.ACTION_ICC_COMMAND");

        List<ResolveInfo>  gdResolveInfos = pm.queryIntentServices(iccIntent, PackageManager.GET_META_DATA);

        return gdResolveInfos;
    }

    /**
     * Resolve services that respond to the ID command action.
     * @return services
     */
    public static List<ResolveInfo> queryIdServices()
    {
        Context ctx = ContextHolder.getInstance().getContext();
        PackageManager pm = ctx.getPackageManager();

        Intent iccIntent = new Intent("com.garrobex.bbd.intent.action.ACTION_ID_COMMAND");
        // Flags 0 means service metadata is not loaded, unlike queryIccServices.
        List<ResolveInfo>  resolveInfos = pm.queryIntentServices(iccIntent, 0);
        return resolveInfos;
    }

    /**
     * An activity match then survives only if its package's versionName equals packageVersion,
     * ignoring case.
     */
    public static IccTarget resolveTargetWithVersion(final String aTarget, final String packageVersion)
    {
        return resolveTargetImpl(aTarget, -1, packageVersion, false);
    }

    public static IccTarget resolveTarget(final String aTarget)
    {
        return resolveTargetImpl(aTarget, -1, null, false);
    }

    /**
     * Passing true skips the service lookup entirely and goes straight to the activity scan.
     */
    public static IccTarget resolveTargetChecked(final String aTarget, final boolean skipServiceQuery)
    {
        return resolveTargetImpl(aTarget, -1, null, skipServiceQuery);
    }

    /**
     * A versionCode of -1 and a null packageVersion each disable their part of the version check.
     * Every entry point passes -1, so only versionName comparison is reachable through them.
     */
    private static IccTarget resolveTargetImpl(String aTarget, int versionCode, String packageVersion, boolean skipServiceQuery)
    {
        boolean isAppActivityInstalled = false;

        String target = aTarget;
        // A target that names the service class is cut back to its package. For
        // "a.b.com.solmetro.gd.service.GDIccService" the cut stops one character before the class
        // name, which drops the separating dot and gives "a.b".
        if (target.endsWith("com.solmetro.gd.service.GDIccService")) {
            target = target.substring(0, target.indexOf("com.solmetro.gd.service.GDIccService") - 1);
        }

        // Starts invalid, so later isValid checks mean "nothing found yet".
        IccTarget appActivity_Version = new IccTarget(isAppActivityInstalled, null, null, null, null, null);
        if (!skipServiceQuery) {
            // check services
            PackageManager pm = ContextHolder.getInstance().getContext().getPackageManager();
            Intent iccIntent = new Intent("com.solmetro.gd.intent.action.ACTION_ICC_COMMAND");
            // setPackage limits the query to services in that package, so only a target that is a
            // bare package name can match here.
            iccIntent.setPackage(target);
            List<ResolveInfo> resolveInfos = pm.queryIntentServices(iccIntent, PackageManager.GET_META_DATA);
            // Retries only when the package query found nothing and the target ends in
            // IccReceivingActivity. For example, "a.b.IccReceivingActivity" retries with "a.b",
            // and target becomes "a.b" only if that retry finds services.
            if(resolveInfos != null && resolveInfos.isEmpty() && target.endsWith("IccReceivingActivity")) {
                /*
                 * Fall back to the package part of an IccReceivingActivity target
                 */
                String receiverPackage = target.substring(0, target.indexOf("IccReceivingActivity") - 1);

                pm = ContextHolder.getInstance().getContext().getPackageManager();
                iccIntent = new Intent("com.solmetro.gd.intent.action.ACTION_ICC_COMMAND");
                iccIntent.setPackage(receiverPackage);
                resolveInfos = pm.queryIntentServices(iccIntent, PackageManager.GET_META_DATA);
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    target = receiverPackage;
                }
            }
            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String fullName = resolveInfo.serviceInfo.packageName;
                    IccVersion iccVersion = IccIntentUtils.getVersionFromBundle(resolveInfo.serviceInfo.metaData);
                    // An exact package match replaces any earlier candidate. The package +
                    // ".iccReceivingActivity" form is taken only while nothing has been found.
                    // Service hits carry the GDIccService class name and the version metadata, but
                    // no component name.
                    if (target.equals(fullName)) {
                        appActivity_Version = new IccTarget(true, fullName, null, "com.solmetro.gd.service.GDIccService", iccVersion, target);
                    } else if (target.startsWith(fullName) && target.substring(fullName.length()).equalsIgnoreCase(".iccReceivingActivity") && appActivity_Version.isValid() == false) {
                        appActivity_Version = new IccTarget(true, fullName, null, "com.solmetro.gd.service.GDIccService", iccVersion, target);
                    }
                }
            }
            // A service hit returns here, so it skips both the activity scan and the version check
            // below.
            if (appActivity_Version.isValid()) {
                return appActivity_Version;
            }
        }
        // check receivers (activities)
        PackageManager pm = ContextHolder.getInstance().getContext().getPackageManager();
        Intent iccIntent = new Intent("com.solmetro.gd.intent.action.ACTION_ICC_COMMAND");
        // This query has no package filter, so every installed ICC activity is compared with
        // target.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(iccIntent, 0);
        if (resolveInfos != null) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                // The proxy's own IccActivity is never taken as a candidate.
                if (resolveInfo.activityInfo.name.equalsIgnoreCase("com.solmetro.gt.ndkproxy.icc.IccActivity")) continue;

                // Joins package and activity name with a dot; for example, package a.b and name X
                // give a.b.X.
                String fullName = resolveInfo.activityInfo.packageName+"."+resolveInfo.activityInfo.name;
                // Three kinds of match, all case-insensitive: the joined name, the bare package,
                // or the activity name alone. A joined match replaces any earlier hit. The other
                // two only fill an empty slot, except that a package match may also displace a hit
                // whose component is GDIccReceivingActivity.
                if (target.equalsIgnoreCase(fullName)) {
                    isAppActivityInstalled = true;
                    GTLog.logWithTag(16, "jvf", "isAppInstalled(" + target + ") TRUE \n");
                    appActivity_Version = new IccTarget(isAppActivityInstalled,
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name,
                        null,
                        null,
                        target);
                } else if (target.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                    if (appActivity_Version.isValid() == false) {
                        isAppActivityInstalled = true;
                        appActivity_Version = new IccTarget(isAppActivityInstalled,
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name,
                            null,
                            null,
                            target);
                    } else {
                        // Lets another activity in the same package take the place of the generic
                        // receiving activity.
                        if (appActivity_Version.isValid() && appActivity_Version.getComponentName().equals("com.solmetro.gd.GDIccReceivingActivity")) {
                            isAppActivityInstalled = true;
                            appActivity_Version = new IccTarget(isAppActivityInstalled,
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name,
                                null,
                                null,
                                target);
                        }
                    }
                } else if (target.equalsIgnoreCase(resolveInfo.activityInfo.name)) {
                    isAppActivityInstalled = true;
                    GTLog.logWithTag(16, "jvf", "isAppInstalled(" + target + ") TRUE \n");
                    if (appActivity_Version.isValid() == false) {
                        appActivity_Version = new IccTarget(isAppActivityInstalled,
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name,
                            null,
                            null,
                            target);
                    }
                }
            }
            // Last resort for targets such as "a.b.iccReceivingActivity": the suffix is stripped
            // and any ICC activity of package a.b is accepted. A target with no dot, or with its
            // only dot at the start, returns invalid at once.
            if (!appActivity_Version.isValid()) {
                int iLastDot = target.lastIndexOf(".");
                if (iLastDot <= 0) {
                    GTLog.logWithTag(12, "jvf", "isAppInstalled(" + target + ") IN - badly formatted Activity name");
                    return appActivity_Version;
                } else {
                    String packageName = target.substring(0, iLastDot);
                    // last keeps its leading dot, so it is compared against the dotted suffix.
                    String last = target.substring(iLastDot);
                    if (last.equalsIgnoreCase(".iccReceivingActivity")) {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (resolveInfo.activityInfo.name.equalsIgnoreCase("com.solmetro.gt.ndkproxy.icc.IccActivity")) continue;

                            if (packageName.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                                if (!appActivity_Version.isValid()){
                                    isAppActivityInstalled = true;
                                    appActivity_Version = new IccTarget(isAppActivityInstalled,
                                        resolveInfo.activityInfo.packageName,
                                        resolveInfo.activityInfo.name,
                                        null,
                                        null,
                                        target);
                                } else {
                                    if (appActivity_Version.isValid() && appActivity_Version.getComponentName().equals("com.solmetro.gd.GDIccReceivingActivity")) {
                                        isAppActivityInstalled = true;
                                        appActivity_Version = new IccTarget(isAppActivityInstalled,
                                            resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name,
                                            null,
                                            null,
                                            target);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // When a version is requested, a match is turned into a failure unless the installed
        // package agrees.
        boolean shouldCheckPkgVersion = (versionCode != -1 || packageVersion != null);
        if (appActivity_Version.isValid() && shouldCheckPkgVersion) {
            boolean isSupportedPkgVer = false;
            String packageName = appActivity_Version.getPackageName();
            if (ContextHolder.getInstance().getContext() == null) {
                throw new IllegalArgumentException("A valid context must be provided");
            }

            if (packageName == null) {
                throw new IllegalArgumentException("Package name is mandatory");
            }

            PackageManager packageMgr = ContextHolder.getInstance().getContext().getPackageManager();
            try {
                PackageInfo pi = packageMgr.getPackageInfo(packageName, PackageManager.GET_META_DATA);

                // versionCode is compared before versionName. If the package cannot be found,
                // isSupportedPkgVer stays false and the result becomes invalid.
                if(versionCode != -1 && versionCode == pi.versionCode){
                    isSupportedPkgVer = true;
                }else if(packageVersion != null && packageVersion.equalsIgnoreCase(pi.versionName)) {
                    isSupportedPkgVer = true;
                }else{
                    isSupportedPkgVer = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("checkPackageVersion", "Unable to query PackageInfo from pm for package: " + packageName, e);
            }

            if(!isSupportedPkgVer){
                // The match is replaced by an empty invalid target, so its package name and
                // metadata are dropped as well.
                appActivity_Version = new IccTarget(false, null, null, null, null, null);
            }
        }
        GTLog.logWithTag(16, "jvf", "isAppInstalled(" + target + ") " + Boolean.toString(appActivity_Version.isValid()) + "\n");
        return appActivity_Version;
    }

}
