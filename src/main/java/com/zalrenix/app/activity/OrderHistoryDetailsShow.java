/*
 * Shows the line items of one past order in a list. onCreate reads the order id and builds a GET
 * from the saved login number and that id. FetchData retries it every 5 s on a timeout or lost
 * connection until onDestroy removes pending retries and stops the queue. parseOrder turns the
 * reply's data array into OrderDetailsModels and sets the adapter in one step.
 */
package com.zalrenix.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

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
import com.zalrenix.app.adapter.OrderHistoryDetailAdapter;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.OrderDetailsModels;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryDetailsShow extends AppCompatActivity {
    RecyclerView recyclerView;
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    /**
     * Carries the delayed retries of FetchData; onDestroy empties it.
     */
    Handler handler = new Handler();
    ArrayList<OrderDetailsModels> arrayOrderDetailsModels;
    /**
     * Taken from the "orderid" extra and used in both the title and the query.
     */
    String orderid;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order# " + orderid);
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
        setContentView(R.layout.orderhistorydetailsshow);
        // Read before setupToolbar because the title is built from it; the other order would show
        // "Order# null".
        orderid = getIntent().getStringExtra("orderid");
        setupToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
        // The login number saved under "mobilenumberotp" and the order id go into the query string
        // as they are.
        String url = UtilApp.URL + "user/order?number=" + sharedpreferences.getString("mobilenumberotp", null) + "&order=" + orderid;
        requestQueue = Volley.newRequestQueue(this);
        customProgressDialog = new CustomProgress(this);
        customProgressDialog.show();
        FetchData(url);
    }

    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseOrder(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeouts and lost connections retry, with no limit on attempts. Other
                // errors leave the list empty.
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
        // One attempt per request with a 30 s timeout; repeats come only from the handler above.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private void parseOrder(JSONObject jsonObject) {
        try {
            arrayOrderDetailsModels = new ArrayList<>();
            // Expects {"data":[{...}, ...]}, where each entry holds name, price, quantity, size
            // and image_path.
            JSONArray datajsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject feedsubObject = (JSONObject) datajsonArray.get(i);
                OrderDetailsModels orderDetails = new OrderDetailsModels();
                orderDetails.setName(feedsubObject.getString("name"));
                orderDetails.setPrice(feedsubObject.getString("price"));
                orderDetails.setQuantity(feedsubObject.getString("quantity"));
                orderDetails.setSize(feedsubObject.getString("size"));
                orderDetails.setImage_path(feedsubObject.getString("image_path"));
                arrayOrderDetailsModels.add(orderDetails);
            }
            // Set only after every entry has parsed. A missing key skips to the catch, no adapter
            // is set and the list stays blank.
            recyclerView.setAdapter(new OrderHistoryDetailAdapter(this, recyclerView, arrayOrderDetailsModels));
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
