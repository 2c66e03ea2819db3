/*
 * Marker type with no methods; ActivationUI casts instances to GDEProvisionManager before
 * provisioning.
 */
package com.solmetro.gd.ndkproxy.ui.data;

public interface ProvisionHandler {
}
