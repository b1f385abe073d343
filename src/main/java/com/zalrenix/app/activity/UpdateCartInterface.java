/*
 * Callback that adds a category item to the cart with a text quantity.
 */
package com.zalrenix.app.activity;

import com.zalrenix.app.model.CategoriesBean;

public interface UpdateCartInterface {
    public void cartAdd(CategoriesBean bean,String qty);
}
