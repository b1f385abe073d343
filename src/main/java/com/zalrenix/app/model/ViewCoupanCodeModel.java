package com.zalrenix.app.model;

/**
 * Holds one coupon's code, terms and minimum order total as strings, plus a flag for whether it is
 * selected.
 */
public class ViewCoupanCodeModel {
	String coupon;
	String terms;
	String min_total;
	/**
	 * A boxed Boolean that stays null until it is set, so unboxing the getter's result before then
	 * throws NullPointerException.
	 */
	Boolean isSelected;
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getMin_total() {
		return min_total;
	}

	public void setMin_total(String min_total) {
		this.min_total = min_total;
	}


	
}
