package com.solmetro.gd.mam;

/**
 * Strings start null and sizes start at 0 until their setters run. The setters check nothing, so
 * negative sizes are kept as given.
 */
public class GDCatalogIconDetails {
	
	private String url;
	private String resource;
	private String hash;
	private int width;
	private int height;

	/**
	 * @return The icon hash
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * @return The icon height
	 */
	public int getHeight() {
		// 0 means the height was never set, unless a caller set 0 itself.
		return height;
	}

	/**
	 * @return The resource location of the icon.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @return The URL of the icon.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return The icon width
	 */
	public int getWidth() {
		return width;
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

	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
}
