package com.solmetro.gd.mam;

import java.util.Date;
import java.util.List;

/**
 * The user reviews for a selected application in the list of entitlements.
 */
public class GDCatalogReviews {
	
	private Date thresholdTimestamp;
	private long laterReviewCount;
	/**
	 * The list given to setReviews is stored and returned as the same object, so a change made
	 * through either side shows in both.
	 */
	private List<GDCatalogReview> reviews;

	/**
	 * @return The number of reviews submitted after the <i>thresholdTimestamp</i>.
	 */
	public long getLaterReviewCount() {
		return laterReviewCount;
	}

	/**
	 * @return The list of user reviews for the selected application.
	 */
	public List<GDCatalogReview> getReviews() {
		return reviews;
	}

	/**
	 * @return The threshold timestamp.
	 */
	public Date getThresholdTimestamp() {
		return thresholdTimestamp;
	}
	
	public void setThresholdTimestamp(Date thresholdTimestamp) {
		this.thresholdTimestamp = thresholdTimestamp;
	}
	
	/**
	 * This count is not worked out from the reviews or the threshold, so nothing keeps the three
	 * fields consistent.
	 */
	public void setLaterReviewCount(long laterReviewCount) {
		this.laterReviewCount = laterReviewCount;
	}
	
	public void setReviews(List<GDCatalogReview> reviews) {
		this.reviews = reviews;
	}
}
