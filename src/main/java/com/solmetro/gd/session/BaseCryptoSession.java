/*
 * Abstract base that holds a crypto context together with the container map and side channel read
 * from it, plus an attribute map.
 */
package com.solmetro.gd.session;

import com.solmetro.gt.ndkproxy.icc.GTContainerCrypto;
import com.solmetro.gt.ndkproxy.icc.ContainerCryptoContext;
import com.solmetro.gd.sidechannel.SideChannelSignalling;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains base fields and implementation.
 */
public abstract class BaseCryptoSession {
    
    public HashMap<String, GTContainerCrypto> containerCryptos;    
    public SideChannelSignalling keyStore;
    public ContainerCryptoContext crypto;
    public Map<String, Object> attributes;    

    /**
     * Leaves all four fields null until setCrypto is called or they are assigned directly.
     */
    public BaseCryptoSession() {}
    
    /**
     * crypto must be non-null, since its getters are called here; a later call replaces all three
     * fields together.
     */
    public void setCrypto(ContainerCryptoContext crypto) {
        this.crypto = crypto;
        this.containerCryptos = crypto.getContainers();
        this.keyStore = crypto.getSideChannel();
    }
    
    public BaseCryptoSession(ContainerCryptoContext crypto) {
        setCrypto(crypto);
    }
    
    public BaseCryptoSession(ContainerCryptoContext crypto, Map<String, Object> attrs) {
        this(crypto);
        this.attributes = attrs;
    }
        
}
