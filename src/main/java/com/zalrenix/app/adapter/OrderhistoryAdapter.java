/*
 * Shows order history entries as RecyclerView rows, each with the order number, the order date and
 * a status block that depends on the order's status text. Tapping the whole row, its details
 * button or its order number opens OrderHistoryDetailsShow with the order number passed as the
 * "orderid" extra. Row taps find their position through the RecyclerView. Button taps read the
 * position stored in the view's tag during binding. Binding first puts a row back into a default
 * state and then lets the matching status branch change it, because recycled rows keep whatever an
 * earlier status set.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrenix.app.activity.OrderHistoryDetailsShow;
import com.zalrenix.app.model.OrdeerHistoryModel;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class OrderhistoryAdapter extends RecyclerView.Adapter<OrderhistoryAdapter.ViewHolder>
	implements View.OnClickListener
{
    /**
     * Used only by onClick, to turn a tapped row view back into its adapter position.
     */
    RecyclerView recyview;
	
	Context mcContext;
	ArrayList<OrdeerHistoryModel> orderarray;
	public OrderhistoryAdapter(Context mcContext, RecyclerView recyview, ArrayList<OrdeerHistoryModel> orderarray)
	{
		this.recyview = recyview;
		this.orderarray = orderarray;
		this.mcContext = mcContext;
		
		
	}
	/**
	 * The id is just the position, so ids move when entries are inserted or removed.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public OrderhistoryAdapter.ViewHolder onCreateViewHolder (final ViewGroup viewGroup, int viewType)
	{
		
		final View view = LayoutInflater.from(mcContext)
                .inflate(R.layout.orderhistoryinflater, viewGroup, false);
		
		
		// The adapter itself handles taps on the whole row; see onClick below.
		view.setOnClickListener(this);
        return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final OrderhistoryAdapter.ViewHolder viewHolder, final int position) {
		
		// Restores the default look before the status checks, since a recycled holder may still be
		// hidden or styled from another order.
		viewHolder.orderdatelayout.setVisibility(View.VISIBLE);
		viewHolder.orderstatusbutton.setText(orderarray.get(position).getOrdered_on());
		viewHolder.statusshow.setVisibility(View.VISIBLE);
		// a recycled row may have shown an order out for delivery
		viewHolder.orderplaced.setVisibility(View.VISIBLE);
		// Resource 0 removes the completed background that the "Out for delivery" branch sets.
		viewHolder.orderplacedboundry.setBackgroundResource(0);
		viewHolder.outfordelivery.setImageDrawable(null);
		viewHolder.orderid.setText("Order# " + orderarray.get(position).getNumber());
		// The bound position goes into the tags so the listeners below can find their order; they
		// read it back with toString and parseInt.
		viewHolder.details.setTag(position);
		viewHolder.orderid.setTag(position);
		viewHolder.orderdate.setText(orderarray.get(position).getOrdered_on());
		
		viewHolder.details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position=Integer.parseInt(view.getTag().toString());
					Intent myIntents = new Intent(mcContext, OrderHistoryDetailsShow.class);
					myIntents.putExtra("orderid",orderarray.get(position).getNumber());
					mcContext.startActivity(myIntents);
				}
			});
		
		viewHolder.orderid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position=Integer.parseInt(view.getTag().toString());
					Intent myIntents = new Intent(mcContext, OrderHistoryDetailsShow.class);
					myIntents.putExtra("orderid",orderarray.get(position).getNumber());
					mcContext.startActivity(myIntents);
				}
			});
		viewHolder.orderstatusbutton.setVisibility(View.VISIBLE);
		
		// Comparisons ignore case. A status that matches none of the branches keeps the defaults:
		// the date layout is visible and the button shows the order date.
		if(orderarray.get(position).getStatus().equalsIgnoreCase("In Process") || orderarray.get(position).getStatus().equalsIgnoreCase("Processed")) {
			viewHolder.orderdatelayout.setVisibility(View.GONE);
			viewHolder.statusshow.setVisibility(View.VISIBLE);
			// The cast on the next line requires animlist to inflate to an AnimationDrawable;
			// start() then runs its frames.
			viewHolder.orderplaced.setImageResource(R.drawable.animlist);
        	AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.orderplaced.getDrawable();
        	frameAnimation.start();
			viewHolder.orderstatusbutton.setVisibility(View.GONE);
			viewHolder.orderstatusbutton.setBackgroundColor(Color.parseColor("#000000"));
		}
		
		// Marks the placed stage as finished with a background, hides its image and animates the
		// out-for-delivery image instead.
		if(orderarray.get(position).getStatus().equalsIgnoreCase("Out for delivery")) {
			viewHolder.orderdatelayout.setVisibility(View.GONE);
			viewHolder.statusshow.setVisibility(View.VISIBLE);
			viewHolder.orderplacedboundry.setBackgroundResource(R.drawable.orderolacedcompleted);
			viewHolder.orderplaced.setVisibility(View.GONE);
			viewHolder.orderstatusbutton.setVisibility(View.GONE);
			viewHolder.orderstatusbutton.setBackgroundColor(Color.parseColor("#000000"));
			viewHolder.outfordelivery.setImageResource(R.drawable.animlist);
        	AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.outfordelivery.getDrawable();
        	frameAnimation.start();
			viewHolder.orderdate.setText(orderarray.get(position).getOrdered_on());
		}
		// The button's order-date text is replaced by "delivered" on green, the delivery date is
		// filled in and the progress block is hidden.
		if(orderarray.get(position).getStatus().equalsIgnoreCase("Delivered")) {
			
			viewHolder.orderstatusbutton.setText("delivered");
			viewHolder.orderdatelayout.setVisibility(View.VISIBLE);
			viewHolder.orderstatusbutton.setBackgroundColor(Color.parseColor("#15c660"));
			viewHolder.deliverydate.setText(orderarray.get(position).getDelivered_at());
			viewHolder.statusshow.setVisibility(View.GONE);
		}
		
		// Hides both the date layout and the progress block, so only the red "cancelled" button
		// remains.
		if(orderarray.get(position).getStatus().equalsIgnoreCase("Cancelled")) {
			viewHolder.orderdatelayout.setVisibility(View.GONE);
			viewHolder.orderstatusbutton.setText("cancelled");
			viewHolder.orderstatusbutton.setBackgroundColor(Color.parseColor("#ed2729"));
			viewHolder.statusshow.setVisibility(View.GONE);
		}
	}
	/**
	 * getChildPosition maps the tapped row view to its adapter position, which indexes orderarray.
	 */
	@Override
	public void onClick(View v) {
		int position=recyview.getChildPosition(v);
		Intent myIntents = new Intent(mcContext, OrderHistoryDetailsShow.class);
		myIntents.putExtra("orderid",orderarray.get(position).getNumber());
		mcContext.startActivity(myIntents);
	}
	
	@Override
	public int getItemCount()
	{
		return orderarray.size();
	}
	
	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	public static final class ViewHolder extends RecyclerView.ViewHolder
	{
		
		ImageView orderplaced;
		ImageView outfordelivery;
		LinearLayout orderdatelayout;
		RelativeLayout statusshow;
		RelativeLayout orderplacedboundry;
		Button orderstatusbutton;
		TextView orderid;
		TextView deliverydate;
		TextView orderdate;
		Button details;
		
	public ViewHolder(final View itemLayoutView)
		{
			super(itemLayoutView);
			
			orderplaced = (ImageView) itemLayoutView.findViewById(R.id.orderplacedimage);
			outfordelivery = (ImageView) itemLayoutView.findViewById(R.id.outfordelivery);
			orderdatelayout = (LinearLayout) itemLayoutView.findViewById(R.id.orderdatelayout);
			statusshow = (RelativeLayout) itemLayoutView.findViewById(R.id.statusshow);
		    orderplacedboundry =(RelativeLayout) itemLayoutView.findViewById(R.id.orderplacedboundry);
			orderstatusbutton = (Button) itemLayoutView.findViewById(R.id.orderstatusbutton);
			orderid = (TextView) itemLayoutView.findViewById(R.id.ordernumber);
			deliverydate  = (TextView) itemLayoutView.findViewById(R.id.deliverydate);
			orderdate = (TextView) itemLayoutView.findViewById(R.id.orderdate);
			details = (Button) itemLayoutView.findViewById(R.id.details);
			}
		
	}
}
