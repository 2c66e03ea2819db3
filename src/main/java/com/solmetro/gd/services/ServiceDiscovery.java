/*
 * Lists services from other packages that answer either of two IccTargets queries, then orders
 * them with ServiceEntry's comparator. Both passes skip the calling app's own services. Results of
 * the first query are kept only when their metadata declares an IccVersion of at least V2_3.
 * Results of the second query are kept with no version check.
 */
package com.solmetro.gd.services;

import android.content.pm.ResolveInfo;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.iccclient.IccTargets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * Class for finding GD-aware services that are implementing a particular Intent filter.
 */
public class ServiceDiscovery {
    /**
     * Returns a sorted list of GD-aware services of other packages that are implementing the required Intent filter.
     */
    public List<ServiceEntry> queryServices() {
        List<ResolveInfo> resolveInfos = IccTargets.queryIccServices();
        List<ServiceEntry> serviceEntriesIcc = new ArrayList<ServiceEntry>();

        for (ResolveInfo ri : resolveInfos) {
            // Compares against the running context's package name, so the app never lists itself.
            if (ri.serviceInfo.packageName.equals(ContextHolder.getInstance().getContext().getPackageName())) {
                continue;
            }

            IccVersion version = IccIntentUtils.getVersionFromBundle(ri.serviceInfo.metaData);
            // A null version drops the entry, as does any version ordering below V2_3.
            if (version != null && version.compareTo(IccVersion.V2_3) >= 0) {
                serviceEntriesIcc.add(new ServiceEntry(ri.serviceInfo.packageName, ri.serviceInfo.name));
            }
        }

        resolveInfos = IccTargets.queryIdServices();
        List<ServiceEntry> serviceEntriesId = new ArrayList<ServiceEntry>();

        for (ResolveInfo ri : resolveInfos) {
            if (ri.serviceInfo.packageName.equals(ContextHolder.getInstance().getContext().getPackageName())) {
                continue;
            }

            serviceEntriesId.add(new ServiceEntry(ri.serviceInfo.packageName, ri.serviceInfo.name));
        }

        List<ServiceEntry> result = new ArrayList<ServiceEntry>();
        result.addAll(serviceEntriesIcc);
        result.addAll(serviceEntriesId);
        // A fresh ServiceEntry acts only as the comparator. The sort is stable, so entries tied on
        // priority and install time keep their order: first-query results first.
        Collections.sort(result, new ServiceEntry());

        return result;
    }
}
