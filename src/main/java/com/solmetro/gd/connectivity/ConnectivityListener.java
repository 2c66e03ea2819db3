/*
 * Callback interface that receives each connectivity check outcome.
 */
package com.solmetro.gd.connectivity;

public interface ConnectivityListener {
    void dataConnectivityCheckResult(ConnectivityCheckResult result);
}
