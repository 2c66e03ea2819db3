/*
 * Connects native code to Java for hardware attestation: CC turns a certificate array into an
 * array of encoded byte arrays for native callers, and NI forwards to the native nNI method.
 */
package com.garrobex.dynamics.ndkproxy.utils;

import android.util.Log;

import com.solmetro.gd.ndkproxy.GDLog;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

/**
 * {@hide}
 */
public class HWASettings {

    // Called from native code; returns the encoded form of each certificate.
    private static byte[][] CC(Object certificates) {
        // Any argument that is not a Certificate[], null included, is logged and gives null
        // instead of an exception.
        if (certificates instanceof Certificate[]) {
            Certificate certs[] = (Certificate[]) certificates;
            ArrayList<byte[]> allCerts = new ArrayList<byte[]>();
            for (Certificate certificate : certs) {
                try {
                    // A certificate that fails to encode is logged and left out, so 3 certificates
                    // with one failure give 2 entries.
                    allCerts.add(certificate.getEncoded());
                } catch (CertificateEncodingException ex) {

                    GDLog.logIfEnabled(12, "HWAttestation fail to encode certificate " + Log.getStackTraceString(ex));
                }
            }
            GDLog.logIfEnabled(16, "HWAttestation " + allCerts.size() + " certificates");
            // Copies the list into a plain byte[][], the shape the native caller receives; entries
            // keep their input order.
            byte[][] certificatesArray = new byte[allCerts.size()][];
            for (int i = 0; i < allCerts.size(); i++) {
                certificatesArray[i] = allCerts.get(i);
            }
            return certificatesArray;
        }
        GDLog.logIfEnabled(16, "HWAttestation wrong type");
        return null;
    }

    public static void NI() {
        nNI();
    }

    private static native void nNI();
}
