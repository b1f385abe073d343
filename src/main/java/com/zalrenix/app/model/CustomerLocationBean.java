/*
 * Holds one customer location: its id, location, city and name, each kept as a string.
 */
package com.zalrenix.app.model;

public class CustomerLocationBean {
	String id;
	String location;
	String city;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
