/*
 * Holds one cart item as strings, filled either through setters or by copying a CategoriesBean.
 * The copying constructor takes the product's current totalcount, which is how a count chosen in a
 * product list reaches the saved cart.
 */
package com.zalrenix.app.model;

public class SelectedDataModal {
	String code;
	String name;
	String image;
	String weight;
	String price;
	String mrp;
	String totalcount;
	String max_order_quantity;

	public SelectedDataModal() {
	}

	// the cart item of a product, with the count the adapter has set
	public SelectedDataModal(CategoriesBean bean) {
		// Variants are not copied, so a cart item carries only its own code, name, image, weight,
		// prices, count and order limit.
		code = bean.getCode();
		name = bean.getName();
		image = bean.getImage();
		weight = bean.getWeight();
		price = bean.getPrice();
		mrp = bean.getMrp();
		totalcount = bean.getTotalcount();
		max_order_quantity = bean.getMax_order_quantity();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getMax_order_quantity() {
		return max_order_quantity;
	}

	public void setMax_order_quantity(String max_order_quantity) {
		this.max_order_quantity = max_order_quantity;
	}
}
