/*
 * Holds one line of an order as strings: product name, price, quantity, size and image path. Price
 * and quantity stay text, so any arithmetic must parse them first.
 */
package com.zalrenix.app.model;

public class OrderDetailsModels {
	String name;
	String price;
	String quantity;
	String size;
	String image_path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}
