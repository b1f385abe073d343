/*
 * Holds one product as the server sends it, including its nested variants, and can be passed
 * between screens as a Parcelable. fromJson builds it from a JSON object and calls itself for each
 * entry of a "variants" array, so variants are CategoriesBean objects too and may have variants of
 * their own. The raw variants JSON text is kept in varients as well. totalcount starts at "0" and
 * is copied into SelectedDataModal for the cart.
 */
package com.zalrenix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesBean implements Parcelable {
	String code;
	String name;
	String image;
	String weight;
	String mrp;
	String price;
	String max_order_quantity;
	String totalcount;
	String varients;
	/**
	 * Null when the product arrived without a "variants" array.
	 */
	ArrayList<CategoriesBean> varientsArray;

	public CategoriesBean() {
	}

	// a product of the server, with its variants when it has some
	public static CategoriesBean fromJson(JSONObject object) throws JSONException {
		CategoriesBean bean = new CategoriesBean();
		// getString throws JSONException when a key is missing, so one absent field fails this
		// product and, through the recursion, the product that contains it.
		bean.setCode(object.getString("code"));
		bean.setName(object.getString("name"));
		bean.setImage(object.getString("image"));
		bean.setWeight(object.getString("weight"));
		bean.setMrp(object.getString("mrp"));
		bean.setPrice(object.getString("price"));
		bean.setMax_order_quantity(object.getString("max_order_quantity"));
		bean.setTotalcount("0");
		// optJSONArray returns null both when "variants" is absent and when it is not an array; in
		// either case both variant fields stay null.
		JSONArray variants = object.optJSONArray("variants");
		if (variants != null) {
			bean.setVarients(variants.toString());
			bean.varientsArray = new ArrayList<CategoriesBean>();
			for (int i = 0; i < variants.length(); i++) {
				bean.varientsArray.add(fromJson(variants.getJSONObject(i)));
			}
		}
		return bean;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, so a new field has to be
	 * added at the same place in both methods.
	 */
	public CategoriesBean(Parcel in) {
		code = in.readString();
		name = in.readString();
		image = in.readString();
		weight = in.readString();
		mrp = in.readString();
		price = in.readString();
		max_order_quantity = in.readString();
		totalcount = in.readString();
		varients = in.readString();
		// Reads the variants through CREATOR recursively; a null list written by writeTypedList
		// reads back as null.
		varientsArray = in.createTypedArrayList(CREATOR);
	}

	public static final Parcelable.Creator<CategoriesBean> CREATOR = new Parcelable.Creator<CategoriesBean>() {

		public CategoriesBean createFromParcel(Parcel source) {
			return new CategoriesBean(source);
		}

		public CategoriesBean[] newArray(int size) {
			return new CategoriesBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(image);
		dest.writeString(weight);
		dest.writeString(mrp);
		dest.writeString(price);
		dest.writeString(max_order_quantity);
		dest.writeString(totalcount);
		dest.writeString(varients);
		// writeTypedList writes each variant through its own writeToParcel, nested variants
		// included.
		dest.writeTypedList(varientsArray);
	}

	public ArrayList<CategoriesBean> getVarientsArray() {
		return varientsArray;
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

	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMax_order_quantity() {
		return max_order_quantity;
	}

	public void setMax_order_quantity(String max_order_quantity) {
		this.max_order_quantity = max_order_quantity;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getVarients() {
		return varients;
	}

	public void setVarients(String varients) {
		this.varients = varients;
	}
}
