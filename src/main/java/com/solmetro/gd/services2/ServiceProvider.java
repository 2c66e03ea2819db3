package com.solmetro.gd.services2;

/**
 * A service provider that can be set in the {@link ServiceRegistry}.
 */

public interface ServiceProvider
{
}
