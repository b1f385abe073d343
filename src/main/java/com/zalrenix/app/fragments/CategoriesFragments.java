/*
 * Lists the products handed to this fragment in its arguments through CategoriesFragmentAdapter.
 * The fragment must be created with arguments that hold a parcelable array list under "getvalue",
 * because onCreateView reads them without checking that they exist.
 */
package com.zalrenix.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrenix.app.adapter.CategoriesFragmentAdapter;
import com.zalrenix.app.model.CategoriesBean;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class CategoriesFragments extends Fragment {
    RecyclerView recyclerView;
    CategoriesFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categoriesfragments, container, false);
        // When the list has been parceled, CategoriesBean's Parcel constructor rebuilds each
        // product together with its variants.
        ArrayList<CategoriesBean> getAllProductsArray = getArguments().getParcelableArrayList("getvalue");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CategoriesFragmentAdapter(getActivity(), recyclerView, getAllProductsArray, getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // counts may have changed in the cart or the variants screen
        adapter.notifyDataSetChanged();
    }
}
