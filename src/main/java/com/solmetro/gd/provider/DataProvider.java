/*
 * Empty interface; ProviderRegistry stores one instance of it as the data provider.
 */
package com.solmetro.gd.provider;

public interface DataProvider {}
