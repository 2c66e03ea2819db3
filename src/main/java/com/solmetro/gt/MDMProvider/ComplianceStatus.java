package com.solmetro.gt.MDMProvider;

/**
 * ComplianceStatus keeps relevant information about device compliance.
 * Before reporting device to be non-compliant or compliant with particular policy this class can be used to provide the
 * additional meta information such as short message why device is compliant or not as well as type of the policy which the
 * device compliance is being reported for.
 */
public class ComplianceStatus {
    private String complianceType;
    private boolean complianceStatus;
    private String complianceInfo;

    /**
     * Constructor sets the important information about compliance.
     * @param complianceType determines which policy the device's compliance is being reported for
     * @param complianceStatus true means that device is compliant with complianceType policy, false otherwise
     * @param complianceInfo contains detailed text information - why the device is compliant or non-compliant. If no
     *                       detailed information is provided parameter can be null.
     */
    public ComplianceStatus(String complianceType, boolean complianceStatus, String complianceInfo)
    {
        this.complianceType=complianceType;
        this.complianceStatus=complianceStatus;
        this.complianceInfo=complianceInfo;
    }

    /**
     * @return detailed meta information about the reason the device is non-compliant or compliant.
     */
    public String getComplianceInfo()
    {
        return complianceInfo;
    }

    /**
     * @return true if the device is compliant with specified policyType, false otherwise.
     */
    public boolean getComplianceStatus()
    {
        return complianceStatus;
    }

    /**
     * @return the policy type which the compliance status is being reported for.
     */
    public  String getComplianceType()
    {
        return complianceType;
    }
}
