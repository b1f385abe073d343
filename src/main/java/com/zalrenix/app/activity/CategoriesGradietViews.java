/*
 * Shows the variants of one product chosen on another screen. It reads that product from the
 * shared UtilApp.categorys field, shows its name and image at the top, and lists its variants
 * through CategoriesGradientAdapter. UtilApp.categorys must be set before this screen starts,
 * because onCreate reads it directly.
 */
package com.zalrenix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrenix.app.adapter.CategoriesGradientAdapter;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

public class CategoriesGradietViews extends AppCompatActivity {
    RecyclerView recyclerView;
    CategoriesGradientAdapter adapter;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Variant");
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
        setContentView(R.layout.categoriesgradietviews);
        setupToolbar();
        TextView productname = (TextView) findViewById(R.id.productname);
        ImageView productimage = (ImageView) findViewById(R.id.productimage);
        productname.setText(UtilApp.categorys.getName());
        // Appending "" makes the argument a String even when the image is null; the logo
        // placeholder shows while the image loads.
        Glide.with(this).load(UtilApp.categorys.getImage() + "").placeholder(R.drawable.stlogo).into(productimage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This list comes from CategoriesBean.fromJson, which leaves it null for a product sent
        // without a "variants" array.
        adapter = new CategoriesGradientAdapter(this, recyclerView, UtilApp.categorys.getVarientsArray());
        recyclerView.setAdapter(adapter);
    }
}
