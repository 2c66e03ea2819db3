package com.solmetro.gd.attestation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrobex.attestation.AttestationBuilder;
import com.garrobex.attestation.AttestationClient;
import com.garrobex.attestation.AttestationFailureListener;
import com.garrobex.attestation.AttestationSuccessListener;
import com.solmetro.gd.ndkproxy.GDLangInterface;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.utility.UtilityAA;
import com.solmetro.gd.sdk.SdkContext;
import com.solmetro.gd.utils.GdLogger;

public class AttestationProvider extends AttestationBase {

    /**
     * Creates the "per" instance on first call
     */
    public static synchronized void initPerInstance() {
        if (perInstance == null) {
            perInstance = new AttestationProvider("per");
        }
    }

    /**
     * Creates the "act" instance on first call
     */
    public static synchronized void initActInstance() {
        if (actInstance == null) {
            actInstance = new AttestationProvider("act");
        }
    }

    /**
     * Creates the utility and the attestation client
     *
     * @param commType Communication type passed to {@link UtilityAA}
     */
    public AttestationProvider(String commType) {
        utility = new UtilityAA(this, commType);
        client = loadBuilder(AttestationProvider.class.getClassLoader())
                .setLogger(GdLogger.getInstance())
                .createClient(SdkContext.getInstance().getApplicationContext());
    }

    /**
     * Loads and instantiates the attestation builder class, or returns null when it is not available
     */
    @Nullable
    public static AttestationBuilder loadBuilder(@NonNull ClassLoader appClassLoader) {
        String builderName = GDLangInterface.translate("");
        try {
            Class<?> attestationClientBuilderClass = appClassLoader.loadClass(builderName);
            GDLog.logIfEnabled(14, "");
            return (AttestationBuilder) attestationClientBuilderClass.newInstance();
        }
        catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            GDLog.logIfEnabled(13, "");
            return null;
        }
    }

    /**
     * Sends the challenge to the attestation client and passes the result to the utility
     *
     * @param challengeString Challenge string for attestation
     */
    @Override
    public void attest(@NonNull String challengeString, int reqId) {
        client.attest(challengeString.getBytes())
                .addOnSuccessListener(new AttestationSuccessListener() {
                    @Override
                    public void onSuccess(byte[] bytes, String jsonResponse) {
                        GDLog.logIfEnabled(14, "");
                        utility.processRequest(jsonResponse);
                    }
                })
                .addOnFailureListener(new AttestationFailureListener() {
                    @Override
                    public void onFailure(byte[] bytes, Exception e) {
                        GDLog.logIfEnabled(14, "");
                        if (e == null) {
                            utility.processRequest(null);
                        }
                        else {
                            utility.processRequest("");
                        }
                    }
                });
    }

    @Nullable
    public AttestationClient client = null;

    /**
     * {@link UtilityAA} instance receiving attestation results
     */
    @NonNull
    public UtilityAA utility;

    /**
     * Instance created with the "per" type
     */
    private static AttestationProvider perInstance = null;

    /**
     * Instance created with the "act" type
     */
    private static AttestationProvider actInstance = null;
}
