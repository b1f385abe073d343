/*
 * Plain holder for one banner. Its image, type, link, terms and coupancode are all strings, set
 * and read through accessors, and nothing here parses or checks them.
 */
package com.zalrenix.app.model;

public class BannerModal {
	String image;
	String type;
	String link;
	String terms;
	String coupancode;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getCoupancode() {
		return coupancode;
	}

	public void setCoupancode(String coupancode) {
		this.coupancode = coupancode;
	}
}
