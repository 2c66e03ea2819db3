/*
 * No-argument callback passed through ProviderRegistry to the touch listener factory.
 */
package com.solmetro.gd.provider;

public interface ActionCallback {
    public void onAction();
}
