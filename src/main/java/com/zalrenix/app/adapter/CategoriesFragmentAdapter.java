/*
 * Lists a category's products with plus and minus quantity controls, price, struck-through MRP and
 * an image loaded by Glide. On each bind a product's count is re-read from the shared
 * UtilApp.selectedDataArray cart, matched by product code. Plus and minus change the bean's count
 * within zero and max_order_quantity. They then report the product to the host activity through
 * UpdateCartInterface.cartAdd with "+" or "-" and refresh the whole list. Tapping a product that
 * has variants opens CategoriesGradietViews, with the product passed through static UtilApp
 * fields.
 */
package com.zalrenix.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zalrenix.app.activity.Categories;
import com.zalrenix.app.activity.CategoriesGradietViews;
import com.zalrenix.app.activity.DataManageDataBase;
import com.zalrenix.app.activity.UpdateCartInterface;
import com.zalrenix.app.model.CategoriesBean;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class CategoriesFragmentAdapter extends RecyclerView.Adapter<CategoriesFragmentAdapter.ViewHolder> implements View.OnClickListener {
    View view;
    Context mcContext;
    private int selectedPos = 0;
    UpdateCartInterface updateCartInterface;
    Context activitycontext;

    public CategoriesFragmentAdapter(Context mcContext, RecyclerView recyview, ArrayList<CategoriesBean> getAllProductsArray, Context activitycontext) {
        this.recyview = recyview;
        this.getAllProductsArray = getAllProductsArray;
        this.mcContext = mcContext;
        this.activitycontext = activitycontext;
        // The activity context must implement UpdateCartInterface, or this cast fails when the
        // adapter is built. The cart callback is the only use of activitycontext; mcContext serves
        // inflation, Glide, the database and starting activities.
        updateCartInterface = (UpdateCartInterface) activitycontext;
        this.dataManageDataBase = new DataManageDataBase(mcContext);
    }

    String data = null;
    ArrayList<CategoriesBean> productlist = null;
    ArrayList<String> aa = new ArrayList<String>();
    RecyclerView recyview;
    DataManageDataBase dataManageDataBase;
    ArrayList<CategoriesBean> getAllProductsArray;


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(mcContext).inflate(R.layout.categorieslistitemadapter, viewGroup, false);
        // Row taps go to this adapter's onClick, which opens the variants screen.
        view.setOnClickListener(CategoriesFragmentAdapter.this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.increaseitems.setTag(position);
        // The count is reset to 0 and then copied from the first cart entry with the same code,
        // compared ignoring case, so the shared cart array and not the bean decides what each row
        // shows. Example: a cart entry with code A12 and count 3 makes the matching row show 3.
        getAllProductsArray.get(position).setTotalcount("0");
        for (int i = 0; i < UtilApp.selectedDataArray.size(); i++) {
            if (UtilApp.selectedDataArray.get(i).getCode().equalsIgnoreCase(getAllProductsArray.get(position).getCode())) {
                getAllProductsArray.get(position).setTotalcount("" + UtilApp.selectedDataArray.get(i).getTotalcount());
                break;
            }
        }
        viewHolder.mrp.setText(getAllProductsArray.get(position).getMrp());
        viewHolder.name.setText(getAllProductsArray.get(position).getName());

        viewHolder.moreoptions.setVisibility(View.GONE);

        viewHolder.weight.setText(getAllProductsArray.get(position).getWeight());
        viewHolder.price.setText("₹ " + getAllProductsArray.get(position).getPrice());
        viewHolder.mrp.setText("MRP.₹ " + getAllProductsArray.get(position).getMrp());
        viewHolder.itemcount.setText(getAllProductsArray.get(position).getTotalcount());
        Glide.with(mcContext).load(getAllProductsArray.get(position).getImage() + "").placeholder(R.drawable.stlogo).into(viewHolder.image);

        viewHolder.decreaseitems.setTag(position);
        viewHolder.decreaseitems1.setTag(position);
        viewHolder.increaseitems1.setTag(position);
        // The count button carries its own holder as its tag, while each plus and minus control
        // carries the bound position.
        viewHolder.itemcount.setTag(viewHolder);
        // The more-options badge is hidden on every bind and shown again only when the variants
        // array is non-null, so a recycled row never keeps a badge from its earlier product.
        if (getAllProductsArray.get(position).getVarientsArray() != null) {
            viewHolder.moreoptions.setVisibility(View.VISIBLE);
        }
        // Count text is black at zero and red for any other count.
        viewHolder.itemcount.setTextColor(Color.parseColor("#000000"));
        if (!getAllProductsArray.get(position).getTotalcount().equalsIgnoreCase("0")) {
            viewHolder.itemcount.setTextColor(Color.parseColor("#bf0d00"));
        }

        viewHolder.increaseitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // The current count and max_order_quantity are both strings and are parsed on
                // every tap. A count of 2 with a maximum of 5 becomes 3 and is reported with "+";
                // at 5 of 5 the snackbar is shown and nothing changes.
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) < Integer.parseInt(getAllProductsArray.get(position).getMax_order_quantity())) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) + 1));
                    String chkstatus = "+";
                    CategoriesBean categoriesBean = getAllProductsArray.get(position);
                    updateCartInterface.cartAdd(categoriesBean, chkstatus);
                    // notifyDataSetChanged rebinds every row, and binding resets counts from
                    // UtilApp.selectedDataArray, so the number shown afterwards follows that
                    // shared array rather than the increment made just above.
                    notifyDataSetChanged();
                }else{
                    // The snackbar is anchored to the static Categories.checkout view, not to the
                    // tapped row.
                    Snackbar snackbar = Snackbar.make(Categories.checkout, "You have reached maximum", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
        });


        // The Button pair repeats the LinearLayout pair's logic step for step, so a change to one
        // pair must be copied to the other.
        viewHolder.increaseitems1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) < Integer.parseInt(getAllProductsArray.get(position).getMax_order_quantity())) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) + 1));
                    String chkstatus = "+";
                    CategoriesBean categoriesBean = getAllProductsArray.get(position);
                    updateCartInterface.cartAdd(categoriesBean, chkstatus);
                    notifyDataSetChanged();
                }else{
                    Snackbar snackbar = Snackbar.make(Categories.checkout, "You have reached maximum", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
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
                // Decrease acts only above zero and is silent at zero; a count of 1 becomes 0 and
                // is reported with "-".
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) > 0) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) - 1));
                    String chkstatus = "-";
                    CategoriesBean categoriesBean = getAllProductsArray.get(position);

                    updateCartInterface.cartAdd(categoriesBean, chkstatus);
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.decreaseitems1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                if (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) > 0) {
                    getAllProductsArray.get(position).setTotalcount("" + (Integer.parseInt(getAllProductsArray.get(position).getTotalcount()) - 1));
                    String chkstatus = "-";
                    CategoriesBean categoriesBean = getAllProductsArray.get(position);
                    updateCartInterface.cartAdd(categoriesBean, chkstatus);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only products whose getVarients value is non-null react to a tap. The product goes
        // through the static UtilApp.categorys field, and UtilApp.checkactivity is set to
        // category, before CategoriesGradietViews starts.
        int position = recyview.getChildPosition(v);
        if (getAllProductsArray.get(position).getVarients() != null) {
            Intent intent = new Intent(mcContext, CategoriesGradietViews.class);
            UtilApp.categorys = getAllProductsArray.get(position);
            UtilApp.checkactivity = "category";
            mcContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return getAllProductsArray.size();
    }


    /**
     * Looks up the row's views once per inflated layout. The MRP field gets a strike-through flag
     * here so it reads as the crossed-out list price beside the selling price.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mrp;
        public TextView weight;
        public TextView price;
        public TextView name;
        LinearLayout increaseitems;
        LinearLayout decreaseitems;
        public Button increaseitems1;
        public Button decreaseitems1;
        RelativeLayout moreoptions;
        public Button itemcount;
        ImageView image;
        View mView;


        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            mView = itemLayoutView;
            mrp = (TextView) itemLayoutView.findViewById(R.id.cfa_tv_mrp);
            weight = (TextView) itemLayoutView.findViewById(R.id.cfa_tv_weight);
            price = (TextView) itemLayoutView.findViewById(R.id.cfa_tv_price);
            name = (TextView) itemLayoutView.findViewById(R.id.cfa_tv_name);
            increaseitems = (LinearLayout) itemLayoutView.findViewById(R.id.cfa_btn_plus);
            decreaseitems = (LinearLayout) itemLayoutView.findViewById(R.id.cfa_btn_minus);
            increaseitems1 = (Button) itemLayoutView.findViewById(R.id.cfa_btn_plus1);
            decreaseitems1 = (Button) itemLayoutView.findViewById(R.id.cfa_btn_minus1);
            moreoptions = (RelativeLayout) itemLayoutView.findViewById(R.id.cfa_tv_morelayouts);
            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemcount = (Button) itemLayoutView.findViewById(R.id.cfa_tv_itemcount);
            image = (ImageView) itemLayoutView.findViewById(R.id.cfa_iv_itemspic);
        }
    }
}
