package com.solmetro.gd.services2;

/**
 * Holds the service provider currently set.
 */

public class ServiceRegistry
{
    
    /**
     * Created when the class loads, so getInstance needs no locking, unlike the lazily created
     * client and messenger.
     */
    private static ServiceRegistry instance = new ServiceRegistry();
    
    private ServiceProvider provider;
    
    private ServiceRegistry()
    {
    }
    
    
    /**
     * Retrieves the shared registry.
     * @return The shared registry.
     */
    
    public static ServiceRegistry getInstance()
    {
        return instance;
    }
    

    
	/**
	 * Sets the provider.
	 * 
	 * @param provider  The provider to hold.
	 * 
	 */
    
    public void setProvider(ServiceProvider provider) 
    {
    	// Replaces any earlier provider; passing null makes getProvider return null.
    	this.provider = provider;
    }
    
    
	/**
	 * Retrieves the provider set last.
	 * @return The provider, or null if none was set.
	 */
    
    public ServiceProvider getProvider() 
    {
        return provider;
    }
}
