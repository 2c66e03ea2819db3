package com.solmetro.gd;

/**
 * Holds a service's identifier, version and type; fields are set only by a constructor and have no
 * setters, so they never change afterwards.
 */
public final class GDServiceDetail
{
    private String identifier;
    private String version;
    /**
     * Set only by the deprecated constructor, so it stays null for objects built by the other two.
     */
    private GDServiceProviderType providerType;
    /**
     * Stays null when the deprecated provider-type constructor was used.
     */
    private GDServiceType serviceType;
    
    public String getIdentifier() {
        return this.identifier;
    }
    
    @Deprecated
    public GDServiceProviderType getProviderType() {
        return this.providerType;
    }
    
    public GDServiceType getServiceType() {
        return this.serviceType;
    }
    
    public String getVersion() {
        return this.version;
    }
    
    @Deprecated
    public GDServiceDetail(final String identifier, final String version, final GDServiceProviderType providerType) {
        this.identifier = identifier;
        this.version = version;
        this.providerType = providerType;
    }
    
    public GDServiceDetail(final String identifier, final String version, final GDServiceType serviceType) {
        this.identifier = identifier;
        this.version = version;
        this.serviceType = serviceType;
    }
    
    /**
     * Example: serviceType 2, or even -1, yields GD_SERVICE_TYPE_SERVER.
     */
    public GDServiceDetail(final String identifier, final String version, final int serviceType) {
        this.identifier = identifier;
        this.version = version;
        // 0 selects an application service, any other value a server service
		this.serviceType = (serviceType==0?GDServiceType.GD_SERVICE_TYPE_APPLICATION:GDServiceType.GD_SERVICE_TYPE_SERVER);
    }
}
