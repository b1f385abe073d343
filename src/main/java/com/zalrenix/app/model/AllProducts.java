package com.zalrenix.app.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AllProducts {

@DatabaseField (generatedId=true) public static int id;
@DatabaseField
public static String allProducts;

public int getId() {
return id;
}

public void setId(int id) {
	AllProducts.id = id;
}

public String getallProducts() {
return allProducts;
}

public void setallProducts(String allProducts) {
	AllProducts.allProducts = allProducts;
}
}
