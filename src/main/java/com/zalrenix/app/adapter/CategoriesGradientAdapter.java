/*
 * Shows a list of product variants, each row with a struck-through MRP, weight, price and a
 * quantity stepper. Each bind resets the row's count from the shared UtilApp.selectedDataArray by
 * matching product code, so the count shown follows that shared array and not whatever the bean
 * held before. The plus and minus buttons change the bean's count, pass the bean with a "+" or "-"
 * flag to updateCartInterface.cartAdd, and then redraw the whole list. The cart callback is chosen
 * once, in the constructor, from UtilApp.checkactivity, so that value must be set before the
 * adapter is built.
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
import android.widget.TextView;

import com.zalrenix.app.activity.Categories;
import com.zalrenix.app.activity.DataManageDataBase;
import com.zalrenix.app.activity.SearchProductList;
import com.zalrenix.app.activity.UpdateCartInterface;
import com.zalrenix.app.model.CategoriesBean;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

/**
 * Adapter Class for the sub categories List.
 */

public class CategoriesGradientAdapter extends RecyclerView.Adapter<CategoriesGradientAdapter.CustomViewHolder>{

    private Context mContext;
    UpdateCartInterface updateCartInterface;
    DataManageDataBase dataManageDataBase;

    private RecyclerView recLis;
    String data=null;

    private ArrayList<CategoriesBean> varientsBeansesarray;
    ArrayList<CategoriesBean> productlist=null;

    public CategoriesGradientAdapter(Context context, RecyclerView recLis, ArrayList<CategoriesBean> varientsBeansesarray)
    {
        this.mContext = context;
        // When UtilApp.checkactivity equals "search" (ignoring case), cart changes go to the
        // static SearchProductList.mcontext; any other value uses Categories.contexts. The chosen
        // static must already hold an object implementing UpdateCartInterface, or the cast throws.
        if (UtilApp.checkactivity.equalsIgnoreCase("search"))
        {
            updateCartInterface = (UpdateCartInterface)SearchProductList.mcontext;
        }
        else
        {
            updateCartInterface = (UpdateCartInterface)Categories.contexts;
        }

        this.recLis = recLis;
        dataManageDataBase=new DataManageDataBase(mContext);
        // The caller's list is kept by reference, so count changes made by the buttons are written
        // into the caller's beans.
        this.varientsBeansesarray = varientsBeansesarray;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.categoriesgradientadapter, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i)
    {
        // The row position is stored as each button's tag, and the click listeners read the
        // position back from the clicked view rather than from the bind argument.
        customViewHolder.increaseitems.setTag(i);
        customViewHolder.decreaseitems.setTag(i);
        // The count defaults to "0" and is replaced only when an entry in selectedDataArray has
        // the same code, ignoring case; the first match wins. For example, a bean with code "A1"
        // and a selected entry "a1" holding 3 shows 3.
        varientsBeansesarray.get(i).setTotalcount("0");

        for (int j=0;j<UtilApp.selectedDataArray.size();j++)
        {
            if (UtilApp.selectedDataArray.get(j).getCode().equalsIgnoreCase(varientsBeansesarray.get(i).getCode()))
            {
                varientsBeansesarray.get(i).setTotalcount(""+UtilApp.selectedDataArray.get(j).getTotalcount());
                break;
            }

        }
        customViewHolder.mrp.setText("MRP.\u20b9 "+varientsBeansesarray.get(i).getMrp());
        customViewHolder.weight.setText(varientsBeansesarray.get(i).getWeight());
        customViewHolder.price.setText("\u20b9 "+varientsBeansesarray.get(i).getPrice());
        customViewHolder.itemcount.setText(varientsBeansesarray.get(i).getTotalcount());
        // Black marks a count of "0"; any other count string turns red.
        customViewHolder.itemcount.setTextColor(Color.parseColor("#000000"));
        if(!varientsBeansesarray.get(i).getTotalcount().equalsIgnoreCase("0"))
        {
            customViewHolder.itemcount.setTextColor(Color.parseColor("#bf0d00"));
        }



        customViewHolder.increaseitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The count and max_order_quantity strings are compared as integers. With count 4
                // and max 5, the count becomes "5" and cartAdd gets "+"; another tap at 5 of 5
                // shows the snackbar instead.
                int pos= Integer.parseInt(v.getTag().toString());
               if (Integer.parseInt(varientsBeansesarray.get(pos).getTotalcount())<Integer.parseInt(varientsBeansesarray.get(pos).getMax_order_quantity()))
               {
                   varientsBeansesarray.get(pos).setTotalcount(""+(Integer.parseInt(varientsBeansesarray.get(pos).getTotalcount())+1));
                   String chkstatus="+";

                   updateCartInterface.cartAdd(varientsBeansesarray.get(pos),chkstatus);
                   // This rebinds every row, and each rebind recomputes the count from
                   // selectedDataArray, so the value shown after the tap comes from that array,
                   // not only from the bean.
                   notifyDataSetChanged();
               }
               else
               {
                   // The snackbar is anchored to the minus button of the bound row and shows
                   // white, centred text on a red background.
                   Snackbar snackbar = Snackbar.make(customViewHolder.decreaseitems, "You have reached maximum", Snackbar.LENGTH_LONG);
                   // Changing message text color
                   View sbView = snackbar.getView();
                   TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                   textView.setTextColor(Color.WHITE);
                   textView.setGravity(Gravity.CENTER);
                   sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                   snackbar.show();
               }
            }
        });

        customViewHolder.decreaseitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int pos= Integer.parseInt(v.getTag().toString());

                // The count only goes down while it is above zero, so this button never makes it
                // negative; at zero a tap does nothing.
                if (Integer.parseInt(varientsBeansesarray.get(pos).getTotalcount())>0)
                {
                    varientsBeansesarray.get(pos).setTotalcount(""+(Integer.parseInt(varientsBeansesarray.get(pos).getTotalcount())-1));
                    String chkstatus="-";
                    updateCartInterface.cartAdd(varientsBeansesarray.get(pos),chkstatus);
                    notifyDataSetChanged();

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return varientsBeansesarray.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
    {
        protected ImageView imageView;
        protected TextView price;
        protected TextView mrp;
        protected TextView weight;
        protected TextView itemcount;
        public Button increaseitems,decreaseitems;

        public CustomViewHolder(View view)
        {
            super(view);
            mrp= (TextView) view.findViewById(R.id.cga_tv_mrp);
            price=(TextView)view.findViewById(R.id.cga_tv_price);
            weight=(TextView)view.findViewById(R.id.cga_tv_weight);
            increaseitems=(Button)view.findViewById(R.id.cga_btn_increase);
            decreaseitems=(Button)view.findViewById(R.id.cga_btn_decrese);
            itemcount=(TextView)view.findViewById(R.id.cga_tv_itemcount);
            // The strike-through flag is OR-ed into the existing paint flags, so MRP appears
            // crossed out without losing any other text styling.
            mrp.setPaintFlags(mrp.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }
}
