package com.solmetro.gd.provider;

/**
 * Marker for the provider that ProviderRegistry uses to create touch listeners.
 */
public interface TouchListenerProvider {}
