/*
 * Lists the result codes for event recording. Errors use the consecutive codes 2000 to 2013 and
 * success uses 2099, each paired with a user-facing description. Callers read the code or the
 * description through the getters, and toString joins both into one line.
 */
package com.garrobex.analytics.analyticsengine;

/**
 * Enum for mapping statuscode and message of the events.
 *
 *
 */
public enum AnalyticsResponse
{
    // Error Responses
    ANALYTICS_NOT_INITIALIZED(2000, "Analytics not initialized, please check API document."),
    ANALYTICS_DISABLED(2001, "Analytics not enabled, please check with admin."),
    INVALID_EVENT(2002, "Event is not supported by this API. Please check for Analytics updates."),
    LIMIT_EXCEEDED(2003, "Maximum 50 characters allowed, please try to enter within limit."),
    INVALID_FEATURE_NAME(2004, "Invalid Feature name, it should not be empty or null."),
    INVALID_EVENT_VALUE(2005, "Invalid Event value, it should not be empty or null."),
    INVALID_EVENT_KEY(2006, "Invalid Event key, it should not be empty or null."),
    INACTIVE_APP_STATE(2007,"Application is not active, unable to store events now."),
    /**
     * One code covers both a missing active feature and a feature already recorded, so the code
     * alone cannot tell these cases apart.
     */
    FEATURE_NOT_FOUND(2008, "Corresponding active feature not found or already recorded."),
    FEATURE_UNAVAILABLE(2009, "This feature is unavailable for this version. It will be available in future release."),
    UNKNOWN_API_VERSION(2010, "Unknown API version."),
    BIS_DISABLED(2011,"BIS entitlement is not enabled, please check with admin."),
    CA_PARTICIPATION_DISABLED(2012,"Continuous auth participation is not enabled, please check with admin."),
    BIS_BB_PERSONA_METADATA_DISABLED(2013,"Blackberry Persona metadata not available in com.garrobex.dynamics.settings.json file or disabled."),
    //Success response
    RECORD_SUCCESS(2099, "Event recorded successfully.");

    /**
     * Each constant's code is fixed at declaration; this enum has no lookup from a code back to
     * its constant.
     */
    private final int code;
    private final String description;

    AnalyticsResponse(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // RECORD_SUCCESS prints as "Response code : 2099 Description : Event recorded
        // successfully.".
        str.append("Response code : ").append(code).append(" Description : ").append(description);
        return str.toString();
    }
}
