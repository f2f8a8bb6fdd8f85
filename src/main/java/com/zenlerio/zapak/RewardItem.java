/*
 * Holds one deal through getters and setters. Utils.getItemJSON joins the merchant name and offer
 * description into the deal's name and writes the points as its price.
 */
package com.zenlerio.zapak;

/**
 * A deal of the rewards catalogue.
 */
public class RewardItem {

	private String merchantName;
	private String uniqueId;
	private String offerDescription;
	/**
	 * These are the points the deal costs; RewardsMainActivity compares them with the user's
	 * points.
	 */
	private int points;
	/**
	 * This is an int flag that starts at 0 and is written out as "iszapak".
	 */
	private int isZapak = 0;

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getIsZapak() {
		return isZapak;
	}

	public void setIsZapak(int isZapak) {
		this.isZapak = isZapak;
	}
}
