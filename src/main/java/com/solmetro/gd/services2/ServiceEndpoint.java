package com.solmetro.gd.services2;

/**
 * Connection over which the {@link ServiceClient} sends requests.
 */

public interface ServiceEndpoint {
}
