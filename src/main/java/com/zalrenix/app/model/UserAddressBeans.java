/*
 * Holds one user's contact and postal address as mutable string fields, read and written through
 * plain getters and setters with no checks or conversion.
 */
package com.zalrenix.app.model;

public class UserAddressBeans {
	/**
	 * Fields have package access, so same-package code can also set them directly, bypassing the
	 * accessors.
	 */
	String id;
	String firstName;
	String lastName;
	String email;
	String phone;
	String city;
	String address;
	/**
	 * The region identifier is kept as a string, and nothing here checks it.
	 */
	String region_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion_id() {
		return region_id;
	}

	/**
	 * Stores null or empty values unchanged, as every setter here does.
	 */
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
}
