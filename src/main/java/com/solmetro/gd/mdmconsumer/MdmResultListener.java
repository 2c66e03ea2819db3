package com.solmetro.gd.mdmconsumer;

/**
 * @exclude
 * 
 * @description The listener to respond to an MdmConsumer.bindVerifier() call.
 */
public interface MdmResultListener
{
    /**
     * @exclude
     * 
     * @description Response to an MdmConsumer.bindVerifier() call
     *
     * @param  matches Result of the nonce, status and signature verification
     * @param  agentStatus Index of the certificate that verified the signature, or -1
     * @param  exceptionOccurred true if the verification ended with an exception
     * @param  errorReason reason for failure reported by the agent.
     *
     */
	void onResult(boolean matches, int agentStatus, boolean exceptionOccurred, String errorReason);
}
