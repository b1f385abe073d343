/*
 * Lists the signed-in user's orders, fetched by the phone number saved in shared preferences.
 * onCreate sets up the list and shows a progress dialog, while onResume starts the fetch, so the
 * list reloads every time the screen returns to the foreground. parseOrders either binds the
 * orders to the RecyclerView or shows an empty-state panel whose button closes the screen. As in
 * the other screens, timeouts and lost connections re-post the fetch every five seconds, and
 * onDestroy cancels pending retries and stops the queue.
 */
package com.zalrenix.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zalrenix.app.adapter.OrderhistoryAdapter;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.OrdeerHistoryModel;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    Handler handler = new Handler();
    ArrayList<OrdeerHistoryModel> arrayOrdeerHistoryModel;
    OrderhistoryAdapter mAdapter;
    TextView itemcounts;
    RelativeLayout checkout;
    /**
     * Set to this activity in setupToolbar and exposed publicly.
     */
    public AppCompatActivity activity;


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;
        getSupportActionBar().setTitle("My Orders");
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
        setContentView(R.layout.orderhistory);
        setupToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A plain vertical list, one row per order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        requestQueue = Volley.newRequestQueue(this);
        customProgressDialog = new CustomProgress(this);
        // Shown only here, while the fetch runs on every onResume, so reloads after the first one
        // happen without the dialog.
        customProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The number stored under "mobilenumberotp" in the private "pref" file is appended to the
        // query string as it is.
        SharedPreferences sharedpreferences = OrderHistory.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String url = UtilApp.URL + "user/orders?number=" + sharedpreferences.getString("mobilenumberotp", null);
        // onResume also runs right after onCreate, so this is the first load as well as every
        // later refresh.
        FetchData(url);
    }

    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                parseOrders(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeouts and lost connections retry, after 5000 ms and without limit while
                // the screen lives; other errors leave the list untouched.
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
        // Zero Volley retries with a 30-second socket timeout, so each attempt fails once before
        // the handler schedules the next.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Each element of "data" must have number, ordered_on, delivered_at, status and status_code; a
     * missing key makes getString throw, the catch only prints it, and neither the list nor the
     * empty panel changes.
     */
    private void parseOrders(JSONObject jsonObject) {
        try {

            arrayOrdeerHistoryModel = new ArrayList<>();
            JSONArray datajsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject feedsubObject = (JSONObject) datajsonArray.get(i);
                OrdeerHistoryModel order = new OrdeerHistoryModel();
                order.setNumber(feedsubObject.getString("number"));

                order.setOrdered_on(feedsubObject.getString("ordered_on"));
                order.setDelivered_at(feedsubObject.getString("delivered_at"));
                order.setStatus(feedsubObject.getString("status"));
                order.setStatus_code(feedsubObject.getString("status_code"));
                arrayOrdeerHistoryModel.add(order);

            }
            // Any parsed order shows the list; a present but empty "data" array shows the
            // empty-state panel.
            if (arrayOrdeerHistoryModel.size() > 0) {

                // A new adapter is built on each load, replacing the one from the previous resume.
                mAdapter = new OrderhistoryAdapter(this, recyclerView, arrayOrdeerHistoryModel);
                recyclerView.setAdapter(mAdapter);
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                ((TextView) toolbar.findViewById(R.id.titlename)).setText("My Orders");
            } else {
                // The button only finishes this activity, which returns the user to the screen
                // that opened it.
                Button startshopping = (Button) findViewById(R.id.startshopping);
                startshopping.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                LinearLayout no_order = (LinearLayout) findViewById(R.id.no_order);
                no_order.setVisibility(View.VISIBLE);
                // The list is hidden so only the empty-state panel shows.
                recyclerView.setVisibility(View.GONE);
            }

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
