/*
 * Shows the cart held in UtilApp.selectedDataArray with its total price and a checkout button that
 * opens the address step. The cart is read again from the database on every resume. The screen
 * closes itself whenever the cart is empty, both on resume and after an item changes. The adapter
 * reports count changes through upDateItems, which merges the item into the shared list, saves the
 * list and redraws the total.
 */
package com.zalrenix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrenix.app.adapter.SelectedCartItemAdapters;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectedCartItems extends AppCompatActivity implements UpdateSelectedItems {
    RecyclerView recyclerView;
    TextView totalprice;
    Button checkout;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Cart");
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
        setContentView(R.layout.selectedcartitems);
        setupToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        totalprice = (TextView) findViewById(R.id.totalprice);
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout hands this activity to Maincategories.openAddress.
                Maincategories.openAddress(SelectedCartItems.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilApp.selectedDataArray = UtilApp.getDataFromDatabase(this);
        // An empty cart closes the screen before any adapter is built.
        if (UtilApp.selectedDataArray.size() == 0) {
            finish();
        } else {
            // the adapter removes an emptied item from its own list and setDataFromDatabase from selectedDataArray,
            // so they must not be the same list
            recyclerView.setAdapter(new SelectedCartItemAdapters(this, recyclerView, new ArrayList<>(UtilApp.selectedDataArray), this));
            showTotal();
        }
    }

    @Override
    public void upDateItems(SelectedDataModal dataModal, String count) {
        UtilApp.setDataFromDatabase(this, UtilApp.selectedDataArray, dataModal);
        UtilApp.insertdata(this, UtilApp.selectedDataArray);
        if (UtilApp.selectedDataArray.size() == 0) {
            finish();
        } else {
            showTotal();
        }
    }

    private void showTotal() {
        // Formats with at most two decimals and no trailing zeros, so 40.0 shows as "₹ 40" and
        // 12.5 as "₹ 12.5".
        DecimalFormat df = new DecimalFormat("##.##");
        totalprice.setText("₹ " + df.format(UtilApp.countPrice(UtilApp.selectedDataArray)));
    }
}
