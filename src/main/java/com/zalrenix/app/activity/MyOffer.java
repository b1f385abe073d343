/*
 * Shows a grid of offer banners loaded from the server's home endpoint and opens a category,
 * product search or web page when one is tapped. onCreate shows a progress dialog and calls
 * FetchData. A successful response goes to parseBanner, which fills bannerArrays and binds the
 * grid adapter. Timeouts and lost connections re-post the same fetch after five seconds through
 * the shared handler. The click listener reads bannerArrays, so it relies on parseBanner having
 * run, and onDestroy clears pending retries and stops the queue.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
import com.zalrenix.app.adapter.MyOfferAdapters;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.BannerModal;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOffer extends AppCompatActivity {
    GridView gridview;
    RecyclerView recyclerView;
    ArrayList<BannerModal> bannerArray;
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    Handler handler = new Handler();
    /**
     * Parsed banners in response order; the adapter is built from this same list, so a grid
     * position indexes straight into it.
     */
    ArrayList<BannerModal> bannerArrays;
    /**
     * Parallel arrays: index i pairs a category id with its display name, and i itself is also
     * sent as the "image" extra; for example, a link of "278" matches i = 2, giving "Dairy, Bakery
     * & Eggs" and image 2.
     */
    private String[] slug = {"267", "270", "278", "286", "307", "308", "336"};
    private String[] name = {"Fruits & Vegetables", "Grocery & Staples", "Dairy, Bakery & Eggs",
            "Beverages & Quick Bites", "Baby & Pet Care", "Personal & Home Care", "Stationery & Sports"};

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the up arrow is handled here; any other item is left to the
        // superclass.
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

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout and
     * getSupportActionBar only returns it once setSupportActionBar has been called.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Smart Offers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myoffer);
        setupToolbar();
        gridview = (GridView) findViewById(R.id.myoffer_gridview);
        // One queue per screen, so onDestroy can stop everything this activity queued.
        requestQueue = Volley.newRequestQueue(this);
        String url = UtilApp.URL + "home";
        customProgressDialog = new CustomProgress(this);
        // Shown before the request starts; both the success and error listeners dismiss it.
        customProgressDialog.show();
        FetchData(url);


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Types are compared ignoring case, and a banner whose type matches none of the
                // three checks does nothing when tapped; for a category, the link is matched as
                // text against each slug, and since the slugs are distinct at most one screen
                // opens.
                if (bannerArrays.get(position).getType().equalsIgnoreCase("category")) {
                    for (int i = 0; i < slug.length; i++) {
                        if (slug[i].equalsIgnoreCase("" + bannerArrays.get(position).getLink())) {
                            Intent intent = new Intent(MyOffer.this, Categories.class);
                            intent.putExtra("url", slug[i]);
                            intent.putExtra("name", name[i]);
                            intent.putExtra("image", i);
                            startActivity(intent);
                        }
                    }
                }

                if (bannerArrays.get(position).getType().equalsIgnoreCase("product")) {
                    Intent intent = new Intent(MyOffer.this, SearchProductList.class);
                    // The banner link is passed on unchanged as the search term.
                    intent.putExtra("product", bannerArrays.get(position).getLink());
                    startActivity(intent);
                }
                if (bannerArrays.get(position).getType().equalsIgnoreCase("web")) {
                    // The link is parsed into a URI and sent as a VIEW intent, so whichever app
                    // handles that URI opens it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + bannerArrays.get(position).getLink()));
                    startActivity(browserIntent);
                }
            }
        });


    }

    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                parseBanner(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeout and no-connection errors schedule a retry, and this repeats every
                // 5000 ms for as long as the screen lives; any other error just closes the dialog,
                // and it is not shown again during retries.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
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
        // Zero retries leave Volley making a single 30-second attempt, so all retrying happens
        // through the handler above.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Each element of "banners" must carry image, type, link, terms and coupon; getString throws
     * on a missing key, and the catch then drops the whole response, leaving the grid as it was.
     */
    private void parseBanner(JSONObject jsonObject) {
        try {
            bannerArray = new ArrayList<>();
            bannerArrays = new ArrayList<>();
            JSONArray datajsonArray = jsonObject.getJSONArray("banners");

            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject feedsubObject = (JSONObject) datajsonArray.get(i);
                BannerModal bannerModal = new BannerModal();
                bannerModal.setImage(feedsubObject.getString("image"));
                bannerModal.setType(feedsubObject.getString("type"));
                bannerModal.setLink(feedsubObject.getString("link"));
                bannerModal.setTerms(feedsubObject.getString("terms"));
                bannerModal.setCoupancode(feedsubObject.getString("coupon"));
                bannerArrays.add(bannerModal);
            }
            // A new adapter replaces the old one on every successful parse.
            MyOfferAdapters mAdapter = new MyOfferAdapters(this, bannerArrays);

            gridview.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no retry and no request outlives the screen
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
    }
}
