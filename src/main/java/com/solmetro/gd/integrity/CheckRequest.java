/*
 * Carries one integrity check's type, four reference marks and a timestamp, and turns a result
 * code into a string by subtracting one mark from the timestamp. Which mark is subtracted depends
 * on both the check type and the result code. The scanners in this package return that string as
 * their result, so the outcome is carried by which mark was used.
 */
package com.solmetro.gd.integrity;

public class CheckRequest {
    /**
     * Together with ResultCode, selects the mark that computeRemaining subtracts.
     */
    public enum CheckType {
        MALWARE,
        PLATFORM_INTEGRITY,
        SYSTEM_PROPERTIES,
        FILESTAT_CHECKS
    }

    public enum ResultCode {
        FAILURE,
        SUCCESS_SKIP,
        FAILURE_SKIP,
        SUCCESS
    }

    public CheckType checkType;
    public int markA;
    public int markB;
    public int markC;
    public int markD;
    /**
     * Holds the string from the latest computeRemaining call and starts empty.
     */
    public String lastResult;
    /**
     * The int marks are widened to long before subtraction, so the difference is computed in long
     * arithmetic.
     */
    public long now;

    public CheckRequest(CheckType checkType, int markA, int markB, int markC, int markD, long now) {
        this.checkType = checkType;
        this.markA = markA;
        this.markB = markB;
        this.markC = markC;
        this.markD = markD;
        this.now = now;
        this.lastResult = "";
    }

    /**
     * Chooses the mark by result code and then by check type; for example, SUCCESS with MALWARE,
     * now=1000 and markB=300 gives "700". A null code throws NullPointerException at the switch.
     */
    public String computeRemaining(ResultCode code) {
        long remaining = 0L;
        switch (code) {
            case SUCCESS:
                switch (checkType) {
                    case PLATFORM_INTEGRITY: remaining = now - markA; break;
                    case MALWARE: remaining = now - markB; break;
                    case SYSTEM_PROPERTIES: remaining = now - markC; break;
                    case FILESTAT_CHECKS: remaining = now - markD; break;
                }
                break;
            case SUCCESS_SKIP:
                switch (checkType) {
                    case PLATFORM_INTEGRITY: remaining = now - markB; break;
                    case MALWARE: remaining = now - markA; break;
                    case SYSTEM_PROPERTIES: remaining = now - markD; break;
                    case FILESTAT_CHECKS: remaining = now - markC; break;
                }
                break;
            case FAILURE:
                switch (checkType) {
                    case PLATFORM_INTEGRITY: remaining = now - markC; break;
                    case MALWARE: remaining = now - markD; break;
                    case SYSTEM_PROPERTIES: remaining = now - markA; break;
                    case FILESTAT_CHECKS: remaining = now - markB; break;
                }
                break;
            case FAILURE_SKIP:
                switch (checkType) {
                    case PLATFORM_INTEGRITY: remaining = now - markD; break;
                    case MALWARE: remaining = now - markC; break;
                    case SYSTEM_PROPERTIES: remaining = now - markB; break;
                    case FILESTAT_CHECKS: remaining = now - markC; break;
                }
                break;
        }
        // Overwrites any earlier lastResult before returning the same string.
        lastResult = Long.toString(remaining);
        return lastResult;
    }
}
