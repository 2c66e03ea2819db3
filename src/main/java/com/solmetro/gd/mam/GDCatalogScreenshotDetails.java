package com.solmetro.gd.mam;

/**
 * Every field is null until its setter runs. No setter checks or changes its value.
 */
public class GDCatalogScreenshotDetails {
	
	private String url;
	private String resource;
	private String hash;

	/**
	 * @return The screenshot hash
	 */	
	public String getHash() {
		return hash;
	}

	/**
	 * @return The resource location of the screenshot.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @return The URL of the screenshot.
	 */
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}
}
