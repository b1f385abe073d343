/*
 * Fills a fixed grid of seven home-page categories. The cell at position p shows name[p] as its
 * label, ImageIds[p] as a background darkened by a translucent colour filter, and IconIds[p] as
 * its icon, both images loaded through Glide. The count comes from IconIds, so the three arrays
 * must keep the same length and order. The inflater is stored in a static field, shared by all
 * instances and replaced by each new one.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrenix.app.model.MainCategoriesModals;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<MainCategoriesModals> categoriesModalsArrayList;

    // Keep all Images in array
    private int[] IconIds =
            {
                    R.drawable.vegetable,
                    R.drawable.bowl,
                    R.drawable.pie,
                    R.drawable.glass,
                    R.drawable.pet,
                    R.drawable.home,
                    R.drawable.oficeicon
                  };

    private int[] ImageIds =
            {
                    R.drawable.vegetables,
                    R.drawable.grocery_image,
                    R.drawable.bakery,
                    R.drawable.quickbites,
                    R.drawable.babypet,
                    R.drawable.personal_image,
                    R.drawable.officesportimage
            };

    private String[] name =
            {
                    "Fruits & Vegetables",
                    "Grocery & Staples",
                    "Dairy, Bakery & Eggs",
                    "Beverages & Quick Bites",
                    "Baby & Pet Care",
                    "Personal & Home Care",
                    "Stationery & Sports"
            };


    public HomePageAdapter(Context context)
    {
        this.context = context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The other two arrays are read at the same position, so a shorter name or ImageIds array
        // would throw here.
        return IconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, since the grid has no model objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Holder is made on every call and is not stored as a tag, so the views are looked
        // up again each time, even on a recycled convertView.
        Holder holder = new Holder();

         if (convertView == null) {
             convertView = inflater.inflate(R.layout.maincategoriesadapters, null);
         }

        holder.pick=(ImageView) convertView.findViewById(R.id.grid_image);
        holder.grid_text = (TextView) convertView.findViewById(R.id.grid_text);
        holder.grid_text.setText(name[position]);
        holder.icon=(ImageView)convertView.findViewById(R.id.grid_icon);
        Glide.with(context).load(ImageIds[position]).into(holder.pick);
        // An ARGB colour with alpha 0x7d (125 of 255) lays a half-transparent dark grey over the
        // background image to dim it.
        holder.pick.setColorFilter(Color.parseColor("#7d222222"));
          Glide.with(context).load(IconIds[position]).into(holder.icon);

        return convertView;
    }

    public class Holder
    {
        ImageView pick;
        TextView grid_text;
        ImageView icon;
    }
}
