/*
 * Shows the line items of one order as rows with the item's name, price, "QTY: " plus quantity,
 * size in the weight field, and an image that Glide loads from image_path. The list is kept by
 * reference and read on every bind, so changes the caller makes show up after the adapter is
 * notified.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrenix.app.model.OrderDetailsModels;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class OrderHistoryDetailAdapter extends RecyclerView.Adapter<OrderHistoryDetailAdapter.ViewHolder>
{

    Context mcContext;
    ArrayList<OrderDetailsModels> orderarray;
    RecyclerView recyview;


    public OrderHistoryDetailAdapter(Context mcContext, RecyclerView recyview, ArrayList<OrderDetailsModels> orderarray)
    {
        this.recyview = recyview;
        this.orderarray=orderarray;
        this.mcContext = mcContext;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

        // Passing the parent with false applies the parent's layout parameters without attaching
        // the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mcContext).inflate(R.layout.orderdetailsinflaters,viewGroup,false);
        return new OrderHistoryDetailAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // Joining to an empty string turns any value type into text, and a null becomes the text
        // "null" instead of throwing.
        viewHolder.name.setText(""+orderarray.get(i).getName());
        viewHolder.price.setText(""+orderarray.get(i).getPrice());
        viewHolder.qty.setText("QTY: "+orderarray.get(i).getQuantity());
        viewHolder.weight.setText(""+orderarray.get(i).getSize());
        Glide.with(mcContext).load(""+orderarray.get(i).getImage_path()).into(viewHolder.image);

    }
    @Override
    public int getItemCount()
    {
        return orderarray.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter and only caches the five child
     * views found in its constructor.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView name,price,qty,weight;
        ImageView image;
        public ViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);

            this.name=(TextView)itemLayoutView.findViewById(R.id.name);
            this.price=(TextView)itemLayoutView.findViewById(R.id.cfa_tv_price);
            this.qty=(TextView)itemLayoutView.findViewById(R.id.cfa_tv_qty);
            this.weight=(TextView)itemLayoutView.findViewById(R.id.cfa_tv_weight);
            image = (ImageView) itemLayoutView.findViewById(R.id.image);

        }
    }
}
