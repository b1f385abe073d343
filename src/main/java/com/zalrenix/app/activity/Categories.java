/*
 * Shows one category's products as swipeable tabs, one tab per sub-category, under a cart bar that
 * gives the item count and the total price. onCreate starts a GET for the category named by the
 * "url" extra. parseData turns the reply into two parallel lists, tab names and product beans, and
 * hands both to the pager adapter. The cart lives in UtilApp.selectedDataArray and in the local
 * database: onResume reloads it, cartAdd writes it and setCartBar redraws the bar from it.
 * Timeouts and lost connections retry every 5 s through one Handler until onDestroy empties it.
 */
package com.zalrenix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalrenix.app.adapter.CategoriesAdapters;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.CategoriesBean;
import com.zalrenix.app.model.CategoryAllProductsBean;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories extends AppCompatActivity implements UpdateCartInterface, View.OnClickListener {
    /**
     * Static so code outside this screen can reach the checkout bar and a context. onCreate sets
     * both, and onDestroy clears them only while they still point at this instance.
     */
    public static View checkout;
    public static Context contexts;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView price;
    Button totalitemcount;
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    /**
     * Carries the delayed retries of FetchData; onDestroy empties it so no retry fires after the
     * screen is gone.
     */
    Handler handler = new Handler();
    ArrayList<String> categoriesname;
    /**
     * Index i holds the products of the tab whose title is at index i of categoriesname.
     */
    ArrayList<CategoryAllProductsBean> CategoriesBeanArray;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);
        setupToolbar();
        contexts = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        price = (TextView) findViewById(R.id.price);
        totalitemcount = (Button) findViewById(R.id.itemcounts);
        checkout = findViewById(R.id.c_rl_chkout);
        checkout.setOnClickListener(this);
        requestQueue = Volley.newRequestQueue(this);
        customProgressDialog = new CustomProgress(this);
        // The dialog stays up until the first response or error arrives, and FetchData's listeners
        // dismiss it.
        customProgressDialog.show();
        // The "url" extra is used as the category slug in the query, so "267" gives
        // category?slug=267.
        FetchData(UtilApp.URL + "category?slug=" + getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the tabs' fragments refresh their own lists in their onResume
        UtilApp.selectedDataArray = UtilApp.getDataFromDatabase(this);
        setCartBar();
    }

    @Override
    public void onClick(View v) {
        DataManageDataBase dataManageDataBases = new DataManageDataBase(this);
        String data = dataManageDataBases.getProductsList();
        // The database returns the cart as a JSON array string, so both null and the literal "[]"
        // count as empty. Only a non-empty list opens the cart screen.
        if (data != null && !data.equalsIgnoreCase("[]")) {
            Intent intent = new Intent(getApplicationContext(), SelectedCartItems.class);
            startActivity(intent);
        } else {
            Snackbar snackbar = Snackbar.make(v, "Your ZalreNix is empty", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            sbView.setBackgroundColor(Color.parseColor("#ed2729"));
            snackbar.show();
        }
    }

    @Override
    public void cartAdd(CategoriesBean bean, String qty) {
        // The bean is wrapped as a cart entry and merged into the in-memory cart. The whole list
        // is then written back, so memory and database agree before the bar is redrawn.
        UtilApp.setDataFromDatabase(this, UtilApp.selectedDataArray, new SelectedDataModal(bean));
        UtilApp.insertdata(this, UtilApp.selectedDataArray);
        setCartBar();
    }

    private void setCartBar() {
        // The badge shows the number of distinct cart lines, not the sum of their quantities.
        if (UtilApp.selectedDataArray.size() > 0) {
            totalitemcount.setText("" + UtilApp.selectedDataArray.size());
            // This pattern drops trailing zeros, so 98.0 shows as "98" and 49.5 as "49.5". Only
            // the empty cart uses the fixed "₹ 0.00".
            DecimalFormat df = new DecimalFormat("##.##");
            price.setText("₹ " + df.format(UtilApp.countPrice(UtilApp.selectedDataArray)));
        } else {
            totalitemcount.setText("0");
            price.setText("₹ 0.00");
        }
    }

    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseData(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeouts and lost connections retry. Any other error, such as an HTTP error
                // status, leaves the pager without tabs.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Each retry builds a new request for the same URL. It repeats with no upper
                    // limit for as long as the failures continue.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retry after 5s = 5000ms
                            FetchData(Url);
                        }
                    }, 5000);
                }
            }
        });
        int socketTimeout = 30000;
        // Zero Volley retries with a 30 s timeout mean each request is tried once; any repeat
        // comes from the 5 s handler loop above.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private void parseData(JSONObject jsonObject) {
        try {
            // Fresh lists on each parse, so a repeated response replaces the tabs rather than
            // appending to them.
            categoriesname = new ArrayList<>();
            CategoriesBeanArray = new ArrayList<>();
            // Expects {"data":[{"name":..., "products":[...]}, ...]}. Each sub-category yields one
            // tab, even when its product list is empty.
            JSONArray datajsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject subcategory = datajsonArray.getJSONObject(i);
                JSONArray products = subcategory.getJSONArray("products");
                CategoryAllProductsBean allProductsBean = new CategoryAllProductsBean();
                for (int j = 0; j < products.length(); j++) {
                    allProductsBean.getallProductarray().add(CategoriesBean.fromJson(products.getJSONObject(j)));
                }
                // The name and the products are added together at the end of each pass, so a
                // failing sub-category adds to neither list and the two lists stay the same
                // length.
                categoriesname.add(subcategory.getString("name"));
                CategoriesBeanArray.add(allProductsBean);
            }
            // The adapter is set only after every sub-category has parsed. Any JSON error jumps to
            // the catch, and the pager is left with no adapter.
            viewPager.setAdapter(new CategoriesAdapters(getSupportFragmentManager(), categoriesname, CategoriesBeanArray));
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no retry, request or static reference outlives the screen
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
        // A newer instance may already have replaced the statics, and this check keeps its
        // references.
        if (contexts == this) {
            contexts = null;
            checkout = null;
        }
    }
}
