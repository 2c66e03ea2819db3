/*
 * Exposes MTD state, policy and data injection on top of the inherited DarkModeConfig, through one
 * lazily created shared instance. The constructor runs initialize, which calls the inherited init.
 * Each push method forwards a policy id, a name and a value to the inherited inject call for that
 * value type, and the getters pass straight through to inherited queries.
 */
package com.solmetro.gd.driver;

import com.solmetro.gd.config.SecurityPolicy;

import java.util.HashMap;

public class MtdConfig extends com.solmetro.gd.ndkproxy.util.DarkModeConfig
{
    private static MtdConfig instance;

    public MtdConfig()
    {
        initialize();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static MtdConfig getInstance() {
        if (instance == null)
        	instance = new MtdConfig();

        return instance;
    }

    /**
     *  @return  boolean which indicates state of MTD
     */
    public final boolean isMtdEnabled()
    {
        return isMTDEnabled();
    }

    /**
     *  @return  boolean which indicates state of underlying container
     */
    public final boolean isLocked()
    {
        return isContainerLocked();
    }

    public void initialize()
    {
		// A ClassNotFoundException from init is swallowed, so construction still completes.
		try{
			init();
		}
		catch (ClassNotFoundException cnf) {}
    }

    public void pushFloat (long policy, String name, float value)
    {
        injectDataFloat(policy, name, value);
    }

    public void pushString (long policy, String name, String value)
    {
        injectDataString(policy, name, value);
    }

    public void pushArray(long policy, String name,  Object[] value)
    {
        injectDataArray(policy, name, value);
    }

    public void pushHashMap(long policy, String name,  HashMap value)
    {
        injectDataHashMap(policy, name, value);
    }
    
    public SecurityPolicy getPolicy()
    {
       // Same as getPolicy(false): the policy is fetched without finishing activation.
       return getMTDPolicy(false);
    }

    public final SecurityPolicy getPolicy(boolean finishActivationIfNeeded)
    {
        return getMTDPolicy(finishActivationIfNeeded);
    }


}
