/*
 * Feeds a tabbed pager with one CategoriesFragments page per category, titled from categoriesname
 * and filled from the CategoryAllProductsBean at the same index. Both lists must line up by index,
 * and the bean list must be at least as long as the name list.
 */
package com.zalrenix.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrenix.app.fragments.CategoriesFragments;
import com.zalrenix.app.model.CategoryAllProductsBean;

import java.util.ArrayList;

public class CategoriesAdapters extends FragmentPagerAdapter {
     ArrayList<String> categoriesname;


     ArrayList<CategoryAllProductsBean> CategoriesBeanArray;

    public CategoriesAdapters(FragmentManager fm,ArrayList<String> categoriesname,ArrayList<CategoryAllProductsBean> CategoriesBeanArray) {
        super(fm);
        this.categoriesname=categoriesname;
        this.CategoriesBeanArray=CategoriesBeanArray;
        System.out.println("hfgvcncc"+CategoriesBeanArray);

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle=new Bundle();
        // Each call builds a fresh fragment and passes it that category's product list as a
        // parcelable list under the key getvalue.
        bundle.putParcelableArrayList("getvalue", CategoriesBeanArray.get(position).getallProductarray());
        CategoriesFragments fragment = new CategoriesFragments();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getCount() {
        return categoriesname.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoriesname.get(position);
    }
}
