/*
 * Lists customer locations by name and filters them by text typed into search; tapping a row sends
 * that row's id and name to save on the context, which must implement CustomerLocationInterFace.
 * Only the constructor that takes a list sets up the data, the backup copy and the callback; the
 * other two leave the list empty and the callback null. filter rebuilds the shown list from the
 * backup copy, which holds the list's contents as they were at construction.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrenix.app.activity.CustomerLocationInterFace;
import com.zalrenix.app.model.CustomerLocationBean;
import com.dalvafen.app.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerLocationAdapter extends RecyclerView.Adapter<CustomerLocationAdapter.CustomViewHolder> {

    Context mContext;
    /**
     * The list the rows are bound from; after the list constructor runs, it is the same object the
     * caller passed in.
     */
    private ArrayList<CustomerLocationBean> locationBeanArrayList=new ArrayList<>();
    /**
     * A separate copy of the starting contents, used as the source every time filter runs.
     */
    private ArrayList<CustomerLocationBean> arraylist=new ArrayList<>();
    LayoutInflater inflater;
    RecyclerView recyclerView;
    EditText editText;
    CustomerLocationInterFace myInterFace;

    public CustomerLocationAdapter(Context context, RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        this.mContext = context;
    }

    public CustomerLocationAdapter(Context context, EditText editText)
    {
        this.editText = editText;
        this.mContext = context;
    }

    public CustomerLocationAdapter(Context context, ArrayList<CustomerLocationBean> itemLists)
    {
        this.mContext = context;
        // Kept by reference, so filter's clear and refill change the caller's list as well.
        this.locationBeanArrayList = itemLists;
        System.out.println("adapterlocation"+locationBeanArrayList);
        inflater=LayoutInflater.from(mContext);
        // The copy is made once here; items added to the caller's list later are not seen by
        // filter.
        arraylist.addAll(locationBeanArrayList);
        System.out.println("arraylist"+arraylist);
        myInterFace = (CustomerLocationInterFace) context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position)
    {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.customerlocationadapter, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i)
    {
        customViewHolder.name.setText(locationBeanArrayList.get(i).getName());
    }


    @Override
    public int getItemCount()
    {
        int i=locationBeanArrayList.size();
        System.out.println("Sizeof array"+i);
        return i;
    }

    public  class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected TextView variants;
        protected TextView name;
        protected TextView image;
        protected TextView code;
        protected TextView weight;
        protected TextView mrp;
        protected TextView price;
        protected TextView max_order_quantity;

        public CustomViewHolder(View view)
        {
            super(view);
           this.name = (TextView)view.findViewById(R.id.textView4);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The id and name are read from the filtered list at the row's current position, so
            // they match the row the user sees.
            String id=locationBeanArrayList.get(getPosition()).getId();
            String name=locationBeanArrayList.get(getPosition()).getName();
            v.requestFocus();
            v.setFocusable(false);

           myInterFace.save(id, name);
        }
    }


    // Filters the list by name
    public void filter(String charText)
    {
        // An empty query restores every saved location. Otherwise case, spaces and commas are
        // ignored on both sides and a substring match is used: "New Del" matches "New Delhi,
        // India" because "newdel" appears in "newdelhiindia".
        String updatedCharText = charText.toLowerCase(Locale.getDefault());
        locationBeanArrayList.clear();
        System.out.println("kmcckdv"+arraylist);
        if (updatedCharText.length() == 0)
        {
            locationBeanArrayList.addAll(arraylist);
            System.out.println("Orlen"+arraylist);
        }
        else
        {
            for (CustomerLocationBean location : arraylist)
            {
                String locationName = location.getName();
                if (locationName.toLowerCase().trim().replace(" ","").replace(",", "").contains(updatedCharText.toLowerCase().trim().replace(" ","").replace(",","")))
                {
                    locationBeanArrayList.add(location);
                    System.out.println("SearchData"+locationBeanArrayList);
                }
            }
        }
        System.out.println("Vessa"+locationBeanArrayList);
        // Needed after the list is replaced in place, since the RecyclerView otherwise keeps
        // showing the old rows.
        notifyDataSetChanged();
    }
}
