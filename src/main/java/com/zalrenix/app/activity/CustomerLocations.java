/*
 * Shows a searchable list of locations fetched from the server and stores the one passed back
 * through save. onCreate sets up the toolbar and search field, puts any previously saved location
 * name in the title, then starts a Volley GET; parseData turns the response into beans and an
 * adapter. Only after that response does typing in the search field attach and filter the list.
 * save writes the name and id to the "pref" preferences, where EditAddress later reads them, and
 * moves on to Maincategories.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalrenix.app.adapter.CustomerLocationAdapter;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.CustomerLocationBean;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerLocations extends AppCompatActivity implements CustomerLocationInterFace {

    RecyclerView recyclerView;

    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    String id;
    /**
     * Full parsed list that the adapter is built over; parseData clears and refills it on each
     * response.
     */
    ArrayList<CustomerLocationBean> locationBeanArray;
    CustomerLocationAdapter adapter;
    /**
     * Receives the same bean objects as locationBeanArray during parsing.
     */
    ArrayList<CustomerLocationBean> currentlocationsearch;
    private EditText searchlocation;
    ImageView icon;
    int i = 0;
    ArrayList<String> arraylist = new ArrayList<>();

    private static final String TAG = "LocationActivity";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Your Locations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items; only the home
        // arrow is handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar arrives under this id and behaves like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate ...............................");
        setContentView(R.layout.customerlocations);

        setupToolbar();

        icon = (ImageView) findViewById(R.id.loctionicons);
        icon.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        searchlocation = (EditText) findViewById(R.id.editText2);

        searchlocation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, so each tap wipes the query and detaches the adapter,
                // leaving an empty list until typing starts again.
                icon.setVisibility(View.GONE);
                searchlocation.setText("");
                searchlocation.setHint("Search your location");
                searchlocation.setCursorVisible(true);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);

                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        locationBeanArray = new ArrayList<CustomerLocationBean>();
        currentlocationsearch = new ArrayList<CustomerLocationBean>();

        // The same "pref" file that save writes to; "selectedlocations" holds the name of the last
        // chosen location, or is null when none has been saved.
        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String share = sharedpreferences.getString("selectedlocations", null);

        if (share != null) {
            searchlocation.setText("");
            searchlocation.setHint("Search your location");
            searchlocation.setCursorVisible(true);
            searchlocation.requestFocus();
            TextView title = (TextView) findViewById(R.id.title);
            // Only this branch sets the title, to the saved location name; both branches reset the
            // search field the same way.
            title.setText("" + share);
        } else {
            searchlocation.setText("");
            searchlocation.setHint("Search your location");
            searchlocation.setCursorVisible(true);
            searchlocation.requestFocus();
        }

        customProgressDialog = new CustomProgress(this);
        // Shown before the request and dismissed in both the success and error listeners of
        // FetchData.
        customProgressDialog.show();
        //request to volly for fetching from server
        requestQueue = Volley.newRequestQueue(this);  // this = context
        String url = UtilApp.URL + "locations";

        FetchData(url);

    }


    /**
     * Queues a GET with no body; Volley delivers either callback on the main thread, so both may
     * touch views directly.
     */
    private void FetchData(String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("fmdmcmdcn " + response.toString());
                parseData(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and no text watcher is added, since only
                // parseData adds one.
                customProgressDialog.dismiss();
                System.out.println("fmdmcmdcn " + error.toString());
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    public void parseData(JSONObject array) {
        try {
            // Clearing first keeps a repeated response from duplicating beans.
            locationBeanArray.clear();
            currentlocationsearch.clear();
            System.out.println("parseResponse" + array);


            // Expects {"data": [ {id, location, city, name}, ... ]}; a missing key or wrong type
            // throws into the catch below, keeping only the beans parsed before the failing
            // element.
            JSONArray datajsonArray = array.getJSONArray("data");
            System.out.println("parseArray" + datajsonArray);
            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject locationObject = datajsonArray.getJSONObject(i);
                System.out.println("parseObject" + locationObject);
                CustomerLocationBean locationBean = new CustomerLocationBean();
                locationBean.setId(locationObject.getString("id"));
                locationBean.setLocation(locationObject.getString("location"));
                locationBean.setCity(locationObject.getString("city"));
                locationBean.setName(locationObject.getString("name"));

                System.out.println("Shhhhh" + locationObject.getString("id"));

                locationBeanArray.add(locationBean);
                currentlocationsearch.add(locationBean);
                System.out.println("mmmmm" + locationBeanArray);
            }
            System.out.println("dkfjf1" + locationBeanArray);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Built even after a parse failure, over whatever beans were added before it.
        adapter = new CustomerLocationAdapter(CustomerLocations.this, locationBeanArray);

        // Registered here rather than in onCreate, so typing before the response arrives shows
        // nothing; each call to parseData adds one more watcher.
        searchlocation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Trace: typing "k" attaches the unfiltered adapter; "ko" filters on "ko" and
                // reattaches; deleting back to "" runs the else branch with an empty filter, and
                // then the check below detaches the adapter.
                if (arg0.length() == 1) {
                    recyclerView.setAdapter(adapter);
                } else {
                    // Read from the field and lowercased with the device locale before filtering.
                    String text = searchlocation.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                    recyclerView.setAdapter(adapter);
                }

                if (arg0.length() == 0) {
                    recyclerView.setAdapter(null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }


    @Override
    public void save(String id, String name) {
        // Hides the keyboard before this screen closes.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedpreferences.edit();
        // These keys are what EditAddress reads back as an address's city name and region id;
        // commit writes synchronously, so both are stored before the next screen starts.
        edit.putString("selectedlocations", name);
        edit.putString("locationid", id);
        edit.commit();
        // The shared UtilApp list is emptied and then handed, empty, to UtilApp.insertdata.
        UtilApp.selectedDataArray.clear();
        finish();
        UtilApp.insertdata(this, UtilApp.selectedDataArray);
        Intent page = new Intent(getApplicationContext(), Maincategories.class);
        // With CLEAR_TOP, an existing Maincategories in the task is brought forward and the
        // activities above it are removed.
        page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(page);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate so its dispatcher threads end with the activity.
        requestQueue.stop();
    }
}
