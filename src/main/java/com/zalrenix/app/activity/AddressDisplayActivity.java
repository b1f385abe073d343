/*
 * Lists the saved delivery addresses for the selected location and offers a button that opens the
 * screen for adding one. The list is rebuilt in onResume rather than onCreate, so an address saved
 * on another screen appears on return. Addresses come as a JSON array string from
 * DataManageDataBase and are parsed with Gson. Only those whose region id matches the "locationid"
 * stored in the "pref" preferences are kept.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zalrenix.app.adapter.AddressDisplayAdapter;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class AddressDisplayActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Button addaddress;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Address");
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
        setContentView(R.layout.addressdisplayactivity);
        setupToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The layout manager is set once here; onResume only swaps the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addaddress = (Button) findViewById(R.id.addaddress);
        addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserAddressActivity.class);
                startActivity(intent);
                UtilApp.activitystate = 0;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EditAddress saves and finishes back here
        ArrayList<UserAddressBeans> userAddresslist = new ArrayList<>();
        // The database is read again on each resume, so the list always matches what was last
        // saved.
        DataManageDataBase dataManageDataBase = new DataManageDataBase(this);
        String data = dataManageDataBase.getAddress();
        // A null result or the literal empty array "[]" skips parsing, which leaves the list empty
        // and the adapter shows no rows.
        if (data != null && !data.equalsIgnoreCase("[]")) {
            UserAddressBeans[] addres = new Gson().fromJson(data, UserAddressBeans[].class);
            SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
            for (int i = 0; i < addres.length; i++) {
                // The match ignores case; for example, with "locationid" saved as "7", an address
                // with region id "7" is kept and one with "9" is dropped.
                if (addres[i].getRegion_id().equalsIgnoreCase("" + sharedpreferences.getString("locationid", ""))) {
                    userAddresslist.add(addres[i]);
                }
            }
        }
        // A new adapter is built on every resume from the freshly filtered list.
        recyclerView.setAdapter(new AddressDisplayAdapter(this, userAddresslist, recyclerView));
    }
}
