package com.solmetro.gd.diagnostic;

/**
 * The object of this class represents the result of a reachability test.
 */
public class GDDiagnosticReachabilityResult 
{
    /**
     * Both fields are set only in the constructor and have no setters, so a result never changes
     * after it is built.
     */
    private String result;
    private int requestID;
    
    /**
     * Creates a result for the reachability test <br>
     * for the supplied requestID
     * 
     * @param result - the result of the test.
     * @param requestID - the requestID parameter is a caller generated identifier used to track the tests.
     */
    public GDDiagnosticReachabilityResult(String result, int requestID) {
    	
    	// The requestID is stored as given, with no check for uniqueness.
    	this.result = result;
    	this.requestID = requestID;
    }
    
    /**
     * A caller-generated identifier for the test
     */
    public int getRequestID() {
    	return requestID;
    }
	
    /**
     * The result of the processing for the async call.
     */
    public String  getResult() {
    	return result;
    }
    
}
