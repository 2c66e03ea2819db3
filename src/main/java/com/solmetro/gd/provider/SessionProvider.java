/*
 * Empty interface; ProviderRegistry's session slot holds a ServiceFactory, not this type.
 */
package com.solmetro.gd.provider;

public interface SessionProvider {}
