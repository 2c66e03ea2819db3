/*
 * Describes one discovered service by package and service name. At construction it also fills a
 * priority and the package's first install time, which compare() uses to order entries: higher
 * priority first, then earlier install. The no-argument instance exists only to serve as the
 * comparator, and its fields stay unset.
 */
package com.solmetro.gd.services;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solmetro.gd.context.ContextHolder;

import java.util.Comparator;
import java.util.List;

/**
 * <p/>
 * Helper class that holds information about particular service
 * found during queryService phase
 */
public class ServiceEntry implements Comparator {
    private String packageName;
    private String serviceName;
    private int priority;
    private long firstInstallTime;

    public ServiceEntry() {}

    /**
     * Packages with either prefix start at 100, all others at 0. The mobilefusion prefix then
     * moves to 101 when an active device admin shares that prefix, or to 99 when none does. It
     * stays at 100 if the policy manager or the admin list is null.
     */
    private void computePriority() {
        boolean isGsAppFound =
                packageName.startsWith("com.solmetro.gcs") ||
                        packageName.startsWith("com.rim.mobilefusion.client");

        if (isGsAppFound) {
            priority = 100;

            if (packageName.startsWith("com.rim.mobilefusion.client")) {
                boolean isGsEnabled = false;

                DevicePolicyManager dpm = (DevicePolicyManager) ContextHolder.getInstance().getContext().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);

                if (dpm != null) {
                    List<ComponentName> activeAdmins = dpm.getActiveAdmins();

                    if (activeAdmins != null) {
                        for (ComponentName adminComp : activeAdmins) {
                            if (adminComp.getPackageName().startsWith("com.rim.mobilefusion.client")) {
                                isGsEnabled = true;
                                break;
                            }
                        }

                        if (isGsEnabled) {
                            priority++;
                        } else {
                            priority--;
                        }
                    }
                }
            }
        } else {
            priority = 0;
        }
    }

    /**
     * Returns 0 when the package can't be found, so among equal priorities that entry sorts before
     * any package with a real install time.
     */
    private long queryFirstInstallTime() {
        PackageManager packageMgr = ContextHolder.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo = null;
        long firstInstallTime = 0;
        try {
            packageInfo = packageMgr.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            firstInstallTime = packageInfo.firstInstallTime;
        }

        return firstInstallTime;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ServiceEntry serviceEntry1 = (ServiceEntry) o1;
        ServiceEntry serviceEntry2 = (ServiceEntry) o2;

        // sort by priority first
        int diff = serviceEntry2.priority - serviceEntry1.priority;

        // Priority is sorted in descending order: 101 against 100 gives -1, which puts the 101
        // entry first. The subtraction cannot overflow because priorities lie between 0 and 101.
        if (diff != 0) {
            return diff;
        }

        // sort by first installation time
        long c = serviceEntry1.firstInstallTime - serviceEntry2.firstInstallTime;
        // signum reduces the long difference to int range while putting earlier installs first.
        return Long.signum(c);
    }

    /**
     * <p/>
     * Returns name of the package that declare a service
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * <p/>
     * Returns name of the service
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Service entry object
     */
    public ServiceEntry(String pkgName, String svcName) {
        packageName = pkgName;
        serviceName = svcName;
        // Must come after the name assignments, because both lookups read packageName; a null
        // package name throws here.
        computePriority();

        firstInstallTime = queryFirstInstallTime();
    }

}
