/*
 * Pairs a JSON diagnostic result string with the request ID it answers; the constructor sets both
 * and the getters only read them.
 */
package com.solmetro.gd.ndkproxy.diagnostic;

public class GDDiagnosticResult {
    private int requestID;
    private String result;

    public GDDiagnosticResult(String jsonResult, int resultReqID) {
        this.result = jsonResult;
        this.requestID = resultReqID;
    }

    public int getRequestID() {
        return this.requestID;
    }

    public String getResult() {
        return this.result;
    }
}
