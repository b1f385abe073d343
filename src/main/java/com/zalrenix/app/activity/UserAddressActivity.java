/*
 * Collects a delivery address, validates it and appends it to the address list stored as a JSON
 * array in the local database. The phone field cannot be typed into. onResume fills it from the
 * "mobilenumberotp" preference, and tapping it opens LoginScreen with type "address". City and
 * region come from the "selectedlocations" and "locationid" preferences, not from user input. On
 * save, the fields are checked in a fixed order and the stored list is read, extended and written
 * back; on success the new address becomes the only entry in UtilApp.selectedaddress before
 * navigation and closing.
 */
package com.zalrenix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserAddressActivity extends AppCompatActivity {
    DataManageDataBase manageDataBase;
    SharedPreferences sharedpreferences;
    Spinner regionSpinner;
    String s;String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Rebuilt on each save from the stored list plus the new entry. It is cleared first so that
     * repeated saves do not duplicate entries.
     */
    ArrayList<UserAddressBeans> userAddressArrayList;
    EditText firstName,address,lastName,email,phone;
    TextView city;
    RelativeLayout saves;
    LinearLayout editphone;
    /**
     * Must run before the save listener is attached in onCreate, because it assigns saves from the
     * toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        saves=(RelativeLayout) toolbar.findViewById(R.id.cardclicked);
        TextView textView=(TextView)toolbar.findViewById(R.id.texthead);
        textView.setText("Add Address");
    }
    public UserAddressActivity() {
        userAddressArrayList=new ArrayList<>();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sharedpreferences is assigned in onCreate, which always runs before the first onResume.
        // This runs on every return to the screen, so a number verified in LoginScreen appears
        // here; if the preference is unset, the field is left as it is.
        String mobilenumber = sharedpreferences.getString("mobilenumberotp", null);
        if(mobilenumber!=null){
            phone.setText(""+mobilenumber);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraddress);

        setupToolbar();
        sharedpreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        firstName=(EditText)findViewById(R.id.editFirstName);
        lastName=(EditText)findViewById(R.id.editLastName);
        phone=(EditText)findViewById(R.id.editPhone);
        // A null key listener blocks typing, so the number changes only through the LoginScreen
        // flow started by the two click handlers below.
        phone.setKeyListener(null);
        editphone=(LinearLayout)findViewById(R.id.editphone);

        // The row and the field both open the same login flow, so a tap on either lets the user
        // change the number.
        editphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(getApplicationContext(), LoginScreen.class);
                login.putExtra("type","address");
                startActivity(login);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(getApplicationContext(), LoginScreen.class);
                login.putExtra("type","address");
                startActivity(login);
            }
        });
        email=(EditText)findViewById(R.id.editEmail);
        RelativeLayout backbutton=(RelativeLayout)findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        city=(TextView)findViewById(R.id.editCity);
        // The city is display-only and comes from the saved location. If none is saved, setText
        // receives null and the view shows empty.
        String share = sharedpreferences.getString("selectedlocations", null);
        city.setText(share);
        address=(EditText)findViewById(R.id.editAddress);
        saves.setOnClickListener(new View.OnClickListener() {
            // Holds the result of the last UpdateData call, which each save overwrites. The code
            // treats zero as a failed save.
            long check=-1;

            @Override
            public void onClick(final View v) {
                userAddressArrayList.clear();
                InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
                // Validation runs in the order first name, email, phone, city, address, and stops
                // at the first failure, so only that field shows an error.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); String firstNameValue = firstName.getText().toString();
                if(TextUtils.isEmpty(firstNameValue))
                {
                    firstName.setError("FirstName cannot be empty");
                }
                else
                {

                    String emailValue = email.getText().toString();
                    // Email is optional. An empty value skips both checks, while a non-empty value
                    // must match emailPattern or the save stops.
                    if( emailValue.length()>0) {
                        if (TextUtils.isEmpty(emailValue)) {
                            email.setError("Email cannot be empty");
                            return;

                        }
                        if (!emailValue.matches(emailPattern)) {

                            email.setError("Please Enter correct Email");
                            return;
                        }
                    }
                    String phoneValue = phone.getText().toString();
                    if(TextUtils.isEmpty(phoneValue))
                    {
                        phone.setError("Please Enter 10 digits Phone number");
                    }
                    else if(!(phoneValue.length()>=10))
                    {
                        phone.setError("Please Enter 10 digits Phone number");
                    }
                    else
                    {
                        String cityValue = city.getText().toString();
                        if(TextUtils.isEmpty(cityValue))
                        {
                            city.setError("CityNmae cannot be empty");
                        }
                        else
                        {
                            String addressValue = address.getText().toString();
                            if(TextUtils.isEmpty(addressValue))
                            {
                                address.setError("Address cannot be empty");
                            }
                            else {
                                userAddressArrayList.clear();
                                UserAddressBeans userAddress = new UserAddressBeans();
                                userAddress.setFirstName(firstName.getText().toString());
                                userAddress.setLastName(lastName.getText().toString());
                                userAddress.setEmail(email.getText().toString());
                                userAddress.setPhone(phone.getText().toString());
                                userAddress.setAddress(address.getText().toString());
                                SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                // Region and city are copied from preferences, not read from the
                                // on-screen city view, and are null when unset.
                                userAddress.setRegion_id(sharedpreferences.getString("locationid", null));
                                userAddress.setCity(sharedpreferences.getString("selectedlocations", null));
                                Gson gson = new Gson();
                                manageDataBase = new DataManageDataBase(getApplicationContext());

                                // Reads the stored JSON array. Null or "[]" leaves the list empty,
                                // so the new entry becomes the first one.
                                String data = manageDataBase.getAddress();
                                if (data != null) {
                                    if (!(data.equalsIgnoreCase("[]"))) {
                                        UserAddressBeans user[] = gson.fromJson(data, UserAddressBeans[].class);
                                        for (int i = 0; i < user.length; i++) {
                                            userAddressArrayList.add(user[i]);
                                        }

                                    }
                                }
                                // The id is the entry's index in the list: with three stored
                                // addresses, the new one gets "3".
                                userAddress.setId("" + userAddressArrayList.size());
                                userAddressArrayList.add(userAddress);
                                String addressdata = gson.toJson(userAddressArrayList);

                                // The whole array is rewritten under "1" and "ads". On a zero
                                // result, nothing is cleared and the form keeps its values.
                                check = manageDataBase.UpdateData("1", "ads", addressdata);
                                if (check != 0) {
                                    firstName.setText("");
                                    lastName.setText("");
                                    phone.setText("");
                                    email.setText("");
                                    city.setText("");
                                    address.setText("");
                                    // The new address becomes the only selected address seen by
                                    // later readers of UtilApp.selectedaddress.
                                    UtilApp.selectedaddress.clear();
                                    UtilApp.selectedaddress.add(userAddress);
                                    // When activitystate is 0, the next screen depends on the
                                    // cart: a stored product list that is non-null and not "[]"
                                    // leads to CheckOut, and anything else leads to
                                    // AddressDisplayActivity. Any other state just closes.
                                    if(UtilApp.activitystate==0){
                                        DataManageDataBase dataManageDataBases = new DataManageDataBase(UserAddressActivity.this);
                                        String datas = dataManageDataBases.getProductsList();
                                        if (datas != null && !(datas.equalsIgnoreCase("[]"))) {
                                            Intent intent = new Intent(UserAddressActivity.this, CheckOut.class);
                                            startActivity(intent);
                                        }else
                                        {
                                            Intent intent = new Intent(UserAddressActivity.this, AddressDisplayActivity.class);
                                            startActivity(intent);

                                        }
                                    }

                                    // Any exception from finishing CheckOut.activity, for example
                                    // when it is null, is swallowed so that this screen still
                                    // closes below.
                                    try{
                                        CheckOut.activity.finish();
                                    }catch(Exception e){

                                    }
                                    finish();
                                }
                            }
                        }
                    }

                }


            }
        });

    }

      /**
       * Shows a title-less dialog using the optenterdialogs layout; its yes button only dismisses
       * it.
       */
      void openDialoge() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.optenterdialogs);
        Button dialogButton = (Button) dialog.findViewById(R.id.yes);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Builds a new request queue on each call and sends a GET whose response body is ignored.
     * Success opens the dialog above, a timeout or no connection shows a toast, and other errors
     * are silent.
     */
    private void FetchData(final String Url) {
        RequestQueue requestQueue = Volley.newRequestQueue(UserAddressActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        openDialoge();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),"Please Check Your Internet Connections",Toast.LENGTH_LONG).show();
                }
            }
        }
        );
        requestQueue.add(jsonObjectRequest);

    }
}
