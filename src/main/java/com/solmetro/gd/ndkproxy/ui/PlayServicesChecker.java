/*
 * Supplies a list of strings for an integer key. Only key 24 can yield content, and only when the
 * attestation Play Services check reports the services as unavailable.
 */
package com.solmetro.gd.ndkproxy.ui;


import com.garrobex.attestation.playServices.AttestationPlayServicesCheck;
import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.sdk.SdkContext;
import com.solmetro.gd.nbav.StringListSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayServicesChecker implements StringListSource {
    @Override
    public List<String> getStringsFor(int i) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Any other key returns an empty, non-null list.
        if (24 == i) {
            AttestationPlayServicesCheck playServicesCheck = AttestationPlayServicesCheck.getInstance();
            // Throws NullPointerException when SdkContext has no instance, so the check never
            // runs.
            Objects.requireNonNull(SdkContext.getInstance());
            boolean isPlayServicesAvailable = playServicesCheck.isPlayServicesAvailable(ContextHolder.getInstance().getContext());
            if (!isPlayServicesAvailable) {
                arrayList.add("WF Application update required details");
            }
            // The check result is logged whether or not a string was added.
            com.solmetro.gd.ndkproxy.GDLog.logIfEnabled(12, "snvf psa: " + isPlayServicesAvailable + "\n");
        }
        return arrayList;
    }
}
