/*
 * Holds one delivery slot as two strings: the text to show and its status.
 */
package com.zalrenix.app.model;

public class DeliverySlotsBean {
	String display;
	String status;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
