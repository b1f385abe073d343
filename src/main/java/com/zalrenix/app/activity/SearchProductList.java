/*
 * Searches products on the server as the user types and shows the results in a list whose rows can
 * add items to the cart. Each text change cancels the pending requests tagged with this activity
 * and sends a new GET to UtilApp.URL plus "search?q=" with the URL-encoded text. The response is
 * turned into CategoriesBean objects and passed, with the query, to adapter.filter. The cart lives
 * in UtilApp.selectedDataArray: onResume reloads it from the database, and cartAdd writes it back.
 */
package com.zalrenix.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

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
import com.zalrenix.app.adapter.SearchProductAdapter;
import com.zalrenix.app.model.CategoriesBean;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchProductList extends AppCompatActivity implements UpdateCartInterface {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Context mcontext;
    RecyclerView recyclerView;
    EditText searchtext;
    SearchProductAdapter adapter;
    /**
     * A single queue is kept for the activity so that cancelAll can reach requests sent by earlier
     * keystrokes.
     */
    RequestQueue requestQueue;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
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
        setContentView(R.layout.searchproductlist);
        setupToolbar();
        mcontext = this;
        requestQueue = Volley.newRequestQueue(this);
        searchtext = (EditText) findViewById(R.id.searchtext);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchProductAdapter(this, recyclerView, new ArrayList<CategoriesBean>());
        recyclerView.setAdapter(adapter);

        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // only the answer to the latest text may fill the list
                requestQueue.cancelAll(SearchProductList.this);
                String text = arg0.toString();
                // For example, typing "ri" sends a request for "r", then cancels it and sends one
                // for "ri". Clearing the box cancels whatever is pending and empties the list
                // without sending a request.
                if (text.length() > 0) {
                    try {
                        // URLEncoder turns spaces into "+" and escapes other reserved characters,
                        // so "green tea" is sent as q=green+tea; the try covers the checked
                        // encoding exception.
                        FetchData(UtilApp.URL + "search?q=" + URLEncoder.encode(text, "UTF-8"), text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    adapter.filter(text, new ArrayList<CategoriesBean>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Setting the text fires onTextChanged, so a passed product name starts a search at once;
        // setSelection puts the cursor at its end.
        String product = getIntent().getStringExtra("product");
        if (product != null) {
            searchtext.setText(product);
            searchtext.setSelection(product.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on other screens, so it is read again from the database and
        // the rows are redrawn.
        UtilApp.selectedDataArray = UtilApp.getDataFromDatabase(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * The count that gets saved is the bean's totalcount, which the SelectedDataModal constructor
     * copies. The whole shared list is then written back with insertdata.
     */
    @Override
    public void cartAdd(CategoriesBean bean, String qty) {
        UtilApp.setDataFromDatabase(this, UtilApp.selectedDataArray, new SelectedDataModal(bean));
        UtilApp.insertdata(this, UtilApp.selectedDataArray);
    }

    private void FetchData(String Url, final String text) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseData(response, text);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and lost connections show a toast. Other errors show nothing, and
                // Volley delivers no callback for a cancelled request.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connections", Toast.LENGTH_LONG).show();
                }
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // cancelAll in onTextChanged matches on this tag, so a request without it would not be
        // cancelled by later keystrokes.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Each entry of the "data" array becomes a CategoriesBean with count "0". If any entry lacks a
     * field that fromJson reads, the exception skips the filter call and the list keeps its
     * previous rows.
     */
    private void parseData(JSONObject jsonObject, String text) {
        try {
            ArrayList<CategoriesBean> newList = new ArrayList<>();
            JSONArray datajsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < datajsonArray.length(); i++) {
                newList.add(CategoriesBean.fromJson(datajsonArray.getJSONObject(i)));
            }
            // The query text goes to the adapter together with the results.
            adapter.filter(text, newList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
