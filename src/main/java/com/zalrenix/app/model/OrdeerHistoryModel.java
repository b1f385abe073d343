/*
 * Holds one past order as strings: its number, when it was ordered and delivered, its status text
 * and a status code. The values are kept as given, so the dates are not parsed.
 */
package com.zalrenix.app.model;

public class OrdeerHistoryModel {
	String number;
	String ordered_on;
	String delivered_at;
	String status;
	String status_code;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOrdered_on() {
		return ordered_on;
	}

	public void setOrdered_on(String ordered_on) {
		this.ordered_on = ordered_on;
	}

	public String getDelivered_at() {
		return delivered_at;
	}

	public void setDelivered_at(String delivered_at) {
		this.delivered_at = delivered_at;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
}
