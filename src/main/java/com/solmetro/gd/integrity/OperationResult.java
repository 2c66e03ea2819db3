/*
 * Pairs a pass or fail flag and detail text with a CheckRequest; getMessage asks that request for
 * text by result code.
 */
package com.solmetro.gd.integrity;

public class OperationResult {

    public OperationResult(CheckRequest resolver, boolean failed,  String title, String textMessage, String detail) {
        this.failed = failed;
        this.detail = detail;
        this.resolver = resolver;
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * Not stored: each call recomputes via the request, passing FAILURE when failed, else SUCCESS.
     */
    public String getMessage() {
        if(failed){
            return resolver.computeRemaining(CheckRequest.ResultCode.FAILURE);
        }else{
            return resolver.computeRemaining(CheckRequest.ResultCode.SUCCESS);
        }
    }

    public String getDetail() {
        return detail;
    }


    private boolean failed;
    private String detail;
    private CheckRequest resolver;

}
