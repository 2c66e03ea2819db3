package com.solmetro.gd.mam;

/**
 * Fields stay null until set. Nothing ties the application type to which of the ID or URL is
 * filled in, so a caller may see both, either or neither.
 */
public class GDCatalogApplicationInstallerDetails {
	
	private String applicationId;
	private String webApplicationUrl;
	private ApplicationType applicationType;
	
	/**
	 *  This enumeration is used to distinguish between types of the applications objects
	 *  in GDCatalogApplicationInstallerDetails.
	 */
	public enum ApplicationType {

		/**
		 * The application is a Web application with the Web application URL.
		 */
		WebApp,
		/**
		 * The application is a native application identified by the application ID.
		 */
		NativeApp
	}

	/**
	 * @return The application's installation URL.
	 */
	public String getWebApplicationUrl() {
		return webApplicationUrl;
	}

	/**
	 * Changes the application's installation URL.
	 * 
	 * @param webApplicationUrl
	 *            The application's installation URL to be set.
	 */
	public void setWebApplicationUrl(String webApplicationUrl) {
		this.webApplicationUrl = webApplicationUrl;
	}

	/**
	 * Changes the GDCatalogApplicationInstallerDetails' application type.
	 * 
	 * @param mApplicationType The new application type.
	 */
	public void setApplicationType(ApplicationType mApplicationType) {
		// The matching ID or URL field is neither checked nor cleared here, so setting the type
		// does not change what the getters return.
		this.applicationType = mApplicationType;
	}
	
	/**
	 * @return The application type for this GDCatalogApplicationInstallerDetails.
	 */
	public ApplicationType getApplicationType() {
		// Returns null until setApplicationType is called.
		return applicationType;
	}
	
	/**
	 * @return The application ID for this GDCatalogApplicationInstallerDetails.
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * Changes the GDCatalogApplicationInstallerDetails' application ID.
	 * 
	 * @param applicationId
	 *            The new application ID
	 */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

}
