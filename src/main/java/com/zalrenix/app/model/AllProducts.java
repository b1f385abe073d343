/*
 * Maps an ORMLite table with one string column, allProducts, plus an integer id that the database
 * generates on insert.
 */
package com.zalrenix.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AllProducts {

@DatabaseField (generatedId=true) public int id;
@DatabaseField
public String allProducts;

public int getId() {
return id;
}

public void setId(int id) {
	this.id = id;
}

public String getallProducts() {
return allProducts;
}

public void setallProducts(String allProducts) {
	this.allProducts = allProducts;
}
}
