/*
 * Checks, under a static lock, whether an attestation builder class can be loaded, and then reads
 * the app's manifest metadata for metaDataKey. On the first call only, it creates the per and act
 * AttestationProvider instances when the builder loaded, and it always ensures the ProviderRoot
 * and HwacProvider instances. Every call reports support to UtilityAA.UtilC, true only when the
 * builder loaded and the metadata value is non-empty, and logs any other combination.
 */
package com.solmetro.gd.attestation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.ndkproxy.GDLangInterface;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.utility.UtilityAA;
import com.solmetro.gd.sdk.SdkContext;

import java.util.Objects;

/**
 * Initializer for attestation support.
 */
public class AttestationInit {
    /**
     * Registers the providers once and tells UtilityAA whether attestation is supported.
     */
    public static void init(){
        synchronized (lock) {
            //look for builder
            ClassLoader appClassLoader = AttestationBase.class.getClassLoader();

            // Starts false, so a null class loader counts as no builder.
            boolean attestationClientInitialized = false;
            if (appClassLoader != null) {
                // The builder returned here is only tested for null; each AttestationProvider
                // constructor loads its own.
                attestationClientInitialized = AttestationProvider.loadBuilder(appClassLoader) != null;
            }


            // Later calls skip instance creation but still recompute and report support.
            if (!initialized){
                GDLog.logIfEnabled(14, "");

                if (attestationClientInitialized){
                    AttestationProvider.initPerInstance();
                    AttestationProvider.initActInstance();
                }

                // These are created whether or not a builder was found.
                ProviderRoot.ensureInstance();
                HwacProvider.ensureInstance();

                initialized = true;
            }

            final String AA_METADATA_KEY = AttestationInit.metaDataKey;

            //look for metadata
            boolean metadataSpecified = true;
            // A missing SDK context, metadata bundle or key throws NullPointerException, which is
            // caught below as not specified; an empty value also counts as not specified.
            try {
                // the SDK context must be available
                Objects.requireNonNull(SdkContext.getInstance());
                Context appCtx = ContextHolder.getInstance().getContext();

                final ApplicationInfo applicationInfo = appCtx.getPackageManager().getApplicationInfo(appCtx.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                String metaDataValue = bundle.getString(AA_METADATA_KEY);
                metadataSpecified = !metaDataValue.isEmpty();
            }catch (PackageManager.NameNotFoundException | NullPointerException e){
                metadataSpecified = false;
            }

            //pass if library will be supported or not to AA util.
            UtilityAA.UtilC(metadataSpecified && attestationClientInitialized);

            //conditional logs
            if (metadataSpecified && !attestationClientInitialized) {
                // Metadata is present but no builder loaded.
                GDLog.logIfEnabled(13, GDLangInterface.translate(""));
            }
            else if (!metadataSpecified && attestationClientInitialized) {
                GDLog.logIfEnabled(13, GDLangInterface.translate(""));
            }
            else if (!metadataSpecified && !attestationClientInitialized) {
                GDLog.logIfEnabled(14, GDLangInterface.translate(""));
            }

        }
    }

    /**
     * Key for metadata retrieval from the Android Manifest.
     */
    public static final String metaDataKey = GDLangInterface.translate("");

    /**
     * Monitor lock object
     */
    private static final Object lock = new Object();

    /**
     * State flag
     */
    private static boolean initialized = false;
}
