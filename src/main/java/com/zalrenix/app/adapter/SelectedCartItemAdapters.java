/*
 * Shows the user's selected cart items as rows with plus and minus controls that edit each item's
 * quantity in place. onBindViewHolder fills a row from the shared model list and attaches the
 * click handlers. Each click changes the item's count string, reports the changed model with "+"
 * or "-" to the hosting activity through UpdateSelectedItems.upDateItems, and refreshes the list.
 * The list is the caller's own object, so count edits and the removal of items that reach zero are
 * visible to the caller. The activity context must implement UpdateSelectedItems.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrenix.app.activity.UpdateSelectedItems;
import com.zalrenix.app.model.SelectedDataModal;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class SelectedCartItemAdapters extends RecyclerView.Adapter<SelectedCartItemAdapters.ViewHolder> {
    /**
     * mcContext is used for inflation and image loading. activitycontext is only used to obtain
     * the update callback.
     */
    Context mcContext, activitycontext;
    RecyclerView recyview;
    /**
     * Only the reference is kept, so setTotalcount calls and removals made here change the
     * caller's list directly.
     */
    ArrayList<SelectedDataModal> getAllProductsArray;
    UpdateSelectedItems updateCartInterface;
    private int selectedPos = 0;
    ArrayList<String> names = new ArrayList<String>();



    public SelectedCartItemAdapters(Context mcContext, RecyclerView recyview, ArrayList<SelectedDataModal> getAllProductsArray, Context activitycontext) {
        this.recyview = recyview;
        this.getAllProductsArray = getAllProductsArray;
        this.mcContext = mcContext;
        this.activitycontext = activitycontext;
        // Throws ClassCastException at construction if the activity does not implement
        // UpdateSelectedItems.
        updateCartInterface = (UpdateSelectedItems) activitycontext;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when a row above it is removed.
        return position;
    }

    @Override
    public SelectedCartItemAdapters.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mcContext).inflate(R.layout.categorieslistitemadapter, viewGroup, false);
        return new SelectedCartItemAdapters.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedCartItemAdapters.ViewHolder viewHolder, final int i) {

        viewHolder.mrp.setText(getAllProductsArray.get(i).getMrp());
        viewHolder.name.setText(getAllProductsArray.get(i).getName());
        viewHolder.moreoptions.setVisibility(View.GONE);
        viewHolder.weight.setText(getAllProductsArray.get(i).getWeight());
        // Price and MRP are shown with a rupee prefix. The MRP text set here replaces the plain
        // value set a few lines earlier.
        viewHolder.price.setText("₹ " + getAllProductsArray.get(i).getPrice());
        viewHolder.mrp.setText("MRP.₹ " + getAllProductsArray.get(i).getMrp());
        viewHolder.itemcount.setText(getAllProductsArray.get(i).getTotalcount());
        // Concatenating with an empty string always hands Glide a String. A null image becomes the
        // text "null". The logo placeholder shows while the image loads.
        Glide.with(mcContext).load("" + getAllProductsArray.get(i).getImage()).placeholder(R.drawable.stlogo).into(viewHolder.image);

        // Each control carries the position it was last bound to. The handlers read the position
        // from the tag rather than from the captured i, so a rebind after a removal points them at
        // the new row.
        viewHolder.increaseitems.setTag(i);
        viewHolder.decreaseitems.setTag(i);
        viewHolder.increaseitems1.setTag(i);
        viewHolder.decreaseitems1.setTag(i);
        viewHolder.itemcount.setTag(viewHolder);
        // The colour is reset to black on every bind because recycled rows keep their old colour.
        // Any non-zero count turns it red.
        viewHolder.itemcount.setTextColor(Color.parseColor("#000000"));
        if (!getAllProductsArray.get(i).getTotalcount().equalsIgnoreCase("0")) {
            viewHolder.itemcount.setTextColor(Color.parseColor("#bf0d00"));
        }
        viewHolder.increaseitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is stored as an Integer; toString plus parseInt recovers it.
                int position = Integer.parseInt(v.getTag().toString());
                // Both the count and the limit are strings parsed on every click, so a non-numeric
                // value throws NumberFormatException. For example, count "2" and limit "5" becomes
                // "3"; count "5" and limit "5" shows the snackbar instead.
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) < Integer.parseInt(getAllProductsArray.get(position).getMax_order_quantity())) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) + 1));
                    notifyItemChanged(position);
                    String chkstatus = "+";
                    SelectedDataModal dataModal = getAllProductsArray.get(position);
                    // The activity receives the same model object after its count has already been
                    // raised.
                    updateCartInterface.upDateItems(dataModal, chkstatus);
                    notifyDataSetChanged();
                } else {
                    // The snackbar is anchored to this row's minus control and gets a white,
                    // centred message on a red background.
                    Snackbar snackbar = Snackbar.make(viewHolder.decreaseitems, "You have reached maximum", Snackbar.LENGTH_LONG);

                    // Changing message text color
                    View sbView = snackbar.getView();
                    // snackbar_text is the message view id from the design support library's
                    // Snackbar layout.
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
        });

        viewHolder.decreaseitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // There is no lower bound check here; the count always drops by one. For example,
                // "1" becomes "0".
                getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) - 1));
                String chkstatus = "-";
                SelectedDataModal dataModal = getAllProductsArray.get(position);
                // The callback runs before any removal, so the activity sees the item with its
                // count already at zero.
                updateCartInterface.upDateItems(dataModal, chkstatus);
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) == 0) {
                    // Removing shifts every later item up one index, so their stored tags go stale
                    // until the rebind below.
                    getAllProductsArray.remove(position);
                }
                // A full refresh rebinds every row and rewrites the position tags that the removal
                // made stale.
                notifyDataSetChanged();
            }

        });

        // The Button pair repeats the LinearLayout pair's logic exactly, so changes to one pair
        // should be mirrored in the other.
        viewHolder.increaseitems1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) < Integer.parseInt(getAllProductsArray.get(position).getMax_order_quantity())) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) + 1));
                    notifyItemChanged(position);
                    String chkstatus = "+";
                    SelectedDataModal dataModal = getAllProductsArray.get(position);
                    updateCartInterface.upDateItems(dataModal, chkstatus);
                    notifyDataSetChanged();
                } else {
                    Snackbar snackbar = Snackbar.make(viewHolder.decreaseitems, "You have reached maximum", Snackbar.LENGTH_LONG);

                    // Changing message text color
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
        });

        viewHolder.decreaseitems1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) - 1));
                String chkstatus = "-";
                SelectedDataModal dataModal = getAllProductsArray.get(position);
                updateCartInterface.upDateItems(dataModal, chkstatus);
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) == 0) {
                    getAllProductsArray.remove(position);
                }
                notifyDataSetChanged();
            }

        });


    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so a removed item disappears on the next refresh.
        return getAllProductsArray.size();
    }

    /**
     * Looks up each row's views once so binding does not search the layout again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mrp, weight, price, name;
        View mView;
        LinearLayout increaseitems, decreaseitems;
        public Button increaseitems1, decreaseitems1, itemcount;
        RelativeLayout moreoptions;
        ImageView image;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mView = itemLayoutView;
            mrp = itemLayoutView.findViewById(R.id.cfa_tv_mrp);
            weight = itemLayoutView.findViewById(R.id.cfa_tv_weight);
            price = itemLayoutView.findViewById(R.id.cfa_tv_price);
            name = itemLayoutView.findViewById(R.id.cfa_tv_name);
            increaseitems = itemLayoutView.findViewById(R.id.cfa_btn_plus);
            decreaseitems = itemLayoutView.findViewById(R.id.cfa_btn_minus);
            increaseitems1 = itemLayoutView.findViewById(R.id.cfa_btn_plus1);
            decreaseitems1 = itemLayoutView.findViewById(R.id.cfa_btn_minus1);
            moreoptions = itemLayoutView.findViewById(R.id.cfa_tv_morelayouts);
            // OR-ing keeps the existing paint flags and adds the strikethrough, so the MRP shows
            // crossed out beside the selling price.
            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemcount = itemLayoutView.findViewById(R.id.cfa_tv_itemcount);
            image = itemLayoutView.findViewById(R.id.cfa_iv_itemspic);

        }
    }
}
