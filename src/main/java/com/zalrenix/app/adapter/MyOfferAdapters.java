/*
 * Fills a grid with offer banners from a BannerModal list. Each cell shows the banner image,
 * loaded by Glide with a logo placeholder, plus a coupon-code block and a terms line. Each is
 * hidden when its string is empty.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrenix.app.model.BannerModal;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class MyOfferAdapters extends BaseAdapter {
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<BannerModal> getAllProductsArray;

    public MyOfferAdapters(Context context,ArrayList<BannerModal>getAllProductsArray)
    {
        this.context = context;
        this.getAllProductsArray =getAllProductsArray;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return getAllProductsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myofferadapter, null);
        }

        holder.image=(ImageView) convertView.findViewById(R.id.grid_image);
        holder.coupan=(LinearLayout)convertView.findViewById(R.id.coupan);
        holder.termtext=(TextView)convertView.findViewById(R.id.termstext);
        holder.coupantext=(TextView)convertView.findViewById(R.id.coupantext);
        // Visibility is reset to VISIBLE on every call before the checks below, because a recycled
        // convertView may still have views set to GONE from an earlier banner.
        holder.coupan.setVisibility(View.VISIBLE);
        holder.termtext.setVisibility(View.VISIBLE);
        holder.allhide=(LinearLayout)convertView.findViewById(R.id.allhide);
        holder.allhide.setVisibility(View.VISIBLE);



        // An empty coupon code hides only the coupon block. For example, a banner with a code but
        // no terms shows the coupon and hides both the terms text and the allhide container.
        if (getAllProductsArray.get(position).getCoupancode().equalsIgnoreCase(""))
        {
            holder.coupan.setVisibility(View.GONE);
        }
        if (getAllProductsArray.get(position).getTerms().equalsIgnoreCase(""))
        {
            holder.termtext.setVisibility(View.GONE);
            holder.allhide=(LinearLayout)convertView.findViewById(R.id.allhide);
            holder.allhide.setVisibility(View.GONE);

        }
        // The text is set even when the view is hidden, so a recycled cell never keeps another
        // banner's strings.
        holder.termtext.setText(getAllProductsArray.get(position).getTerms());
        holder.coupantext.setText(getAllProductsArray.get(position).getCoupancode());

        // The image value is joined to an empty string, so Glide always receives a String,
        // whatever type getImage returns.
        Glide.with(context).load(""+getAllProductsArray.get(position).getImage()).placeholder(R.drawable.stlogo).into(holder.image);
        return convertView;
    }

    public class Holder
    {
        ImageView image;
        LinearLayout coupan,allhide;
        TextView termtext,coupantext;
    }
}
