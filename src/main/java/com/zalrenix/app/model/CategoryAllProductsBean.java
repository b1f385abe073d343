/*
 * Wraps a list of CategoriesBean so it can be passed between Android components as a Parcelable.
 * Only the list travels: writeToParcel writes it as a typed list, and the Parcel constructor,
 * called through CREATOR, reads it back with CategoriesBean.CREATOR.
 */
package com.zalrenix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryAllProductsBean implements Parcelable {
	ArrayList<CategoriesBean> allProductarray;

	public ArrayList<CategoriesBean> getallProductarray() {
		return allProductarray;
	}

	public void setallProductarray(ArrayList<CategoriesBean> allProductarray) {
		this.allProductarray = allProductarray;
	}
	
	/**
	 * Starts with an empty list, so the getter returns non-null until the setter replaces it.
	 */
	public CategoryAllProductsBean()
	{
		allProductarray = new ArrayList<CategoriesBean>();
	}
	
	@Override
	public String toString() {
		return "allProductarray:" + allProductarray;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must read exactly what writeToParcel writes; if a field is added to one side but not the
	 * other, unparceling goes out of step.
	 */
	public CategoryAllProductsBean(Parcel in)
	{
		allProductarray = new ArrayList<CategoriesBean>();
		in.readTypedList(allProductarray, CategoriesBean.CREATOR);
	}

	public static final Parcelable.Creator<CategoryAllProductsBean> CREATOR = new Parcelable.Creator<CategoryAllProductsBean>() {

		public CategoryAllProductsBean createFromParcel(Parcel source) {
			return new CategoryAllProductsBean(source);
		}

		public CategoryAllProductsBean[] newArray(int size) {

			return new CategoryAllProductsBean[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(allProductarray);
		
	}
}
