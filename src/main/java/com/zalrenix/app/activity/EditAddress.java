/*
 * Lets the user edit one entry of the address list kept by DataManageDataBase and writes the whole
 * list back. onCreate reads the list as a JSON array through getAddress, picks the entry named by
 * the "position" intent extra, and fills the form. The phone field cannot be typed into: taps open
 * LoginScreen, and onResume shows any number stored under "mobilenumberotp". The save control
 * validates the fields, replaces the entry with a new bean, renumbers every id, stores the list
 * with UpdateData, then closes this screen and tries to close CheckOut.activity.
 */
package com.zalrenix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrenix.app.model.UserAddressBeans;
import com.dalvafen.app.R;

import java.util.ArrayList;

public class EditAddress extends AppCompatActivity {

    EditText firstName, lastName, phone, email, address;
    TextView city;
    RelativeLayout saves;
    /**
     * Matched against the whole email text by String.matches, and only when the field is
     * non-empty.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    LinearLayout editphone;
    /**
     * Index into userAddressArrayList, parsed from the "position" extra in onCreate.
     */
    int position;
    DataManageDataBase manageDataBase;
    /**
     * Holds every stored address, not just the one being edited, because the whole list is written
     * back on save.
     */
    ArrayList<UserAddressBeans> userAddressArrayList = new ArrayList<>();
    String s;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The save control lives inside the toolbar layout, so setupToolbar must run before saves
        // is used in onCreate.
        saves = (RelativeLayout) toolbar.findViewById(R.id.cardclicked);
        TextView head = (TextView) toolbar.findViewById(R.id.texthead);
        head.setText("Edit Address");

    }

    /**
     * Assigned in onCreate; onResume can read it because onCreate always runs first.
     */
    SharedPreferences sharedpreferences;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on returning from LoginScreen; a number stored here
        // overrides the phone loaded from the address list.
        String mobilenumber = sharedpreferences.getString("mobilenumberotp", null);
        if (mobilenumber != null) {
            phone.setText("" + mobilenumber);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.useraddress);
        setupToolbar();
        sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);

        RelativeLayout backbutton = (RelativeLayout) findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything.
                finish();
            }
        });
        firstName = (EditText) findViewById(R.id.editFirstName);
        lastName = (EditText) findViewById(R.id.editLastName);
        phone = (EditText) findViewById(R.id.editPhone);
        email = (EditText) findViewById(R.id.editEmail);

        userAddressArrayList.clear();
        manageDataBase = new DataManageDataBase(this);
        // This screen requires an address array to be stored already: Gson returns null for null
        // input, and the loop below reads addres.length.
        String data = manageDataBase.getAddress();

        Gson gson = new Gson();
        UserAddressBeans[] addres = gson.fromJson(data,
                UserAddressBeans[].class);

        for (int i = 0; i < addres.length; i++) {
            userAddressArrayList.add(addres[i]);
        }

        city = (TextView) findViewById(R.id.editCity);
        address = (EditText) findViewById(R.id.editAddress);

        // The extra must be sent as a String holding a decimal integer that is a valid index into
        // the list, since it is read with getStringExtra and parseInt.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        firstName.setText(userAddressArrayList.get(position).getFirstName());
        lastName.setText(userAddressArrayList.get(position).getLastName());
        phone.setText(userAddressArrayList.get(position).getPhone());
        editphone = (LinearLayout) findViewById(R.id.editphone);
        // A null key listener blocks typing, so the number can only change through LoginScreen,
        // opened by tapping either the field or its row.
        phone.setKeyListener(null);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        LoginScreen.class);
                intent.putExtra("type", "address");
                startActivity(intent);

            }
        });
        editphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        LoginScreen.class);
                intent.putExtra("type", "address");
                startActivity(intent);
            }
        });

        email.setText(userAddressArrayList.get(position).getEmail());
        // Shows the stored city, but saving takes the city from preferences, not from this field.
        city.setText(userAddressArrayList.get(position).getCity());
        address.setText(userAddressArrayList.get(position).getAddress());

        saves.setOnClickListener(new View.OnClickListener() {
            // Holds the row count returned by UpdateData on the latest save; it stays -1 until the
            // first save reaches the database.
            long check = -1;

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before validation sets any error.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Fields are checked in the order first name, email, phone, city, address; the
                // first failure sets an error on that field and nothing is saved.
                String firstNameValue = firstName.getText().toString();
                if (TextUtils.isEmpty(firstNameValue)) {
                    firstName.setError("FirstName cannot be empty");
                } else {
                    String emailValue = email.getText().toString();

                    // Email is optional: an empty field skips the pattern check, while non-empty
                    // text must match emailPattern or the click returns.
                    if (emailValue.length() > 0) {
                        if (TextUtils.isEmpty(emailValue)) {
                            email.setError("Email cannot be empty");
                            return;
                        } else if (!emailValue.matches(emailPattern)) {
                            email.setError("Please Enter correct Email");
                            return;
                        }
                    }


                    String phoneValue = phone.getText().toString();
                    if (TextUtils.isEmpty(phoneValue)) {
                        phone.setError("Please Enter 10 digits Phone number");
                    } else {
                        // Only a minimum of 10 characters is checked, so longer values pass; the
                        // text comes from the stored list or from onResume.
                        if (phoneValue.length() < 10) {
                            phone.setError("Please Enter 10 digits Phone number");
                        } else {
                            String cityValue = city.getText().toString();
                            if (TextUtils.isEmpty(cityValue)) {
                                city.setError("CityNmae cannot be empty");
                            } else {
                                String addressValue = address.getText().toString();
                                if (TextUtils.isEmpty(addressValue)) {
                                    address.setError("Address cannot be empty");
                                } else {

                                    UserAddressBeans userAddress = new UserAddressBeans();
                                    userAddress.setFirstName(firstName.getText()
                                            .toString());
                                    userAddress.setLastName(lastName.getText()
                                            .toString());
                                    userAddress.setEmail(email.getText()
                                            .toString());
                                    userAddress.setPhone(phone.getText()
                                            .toString());
                                    SharedPreferences sharedpreferences = getSharedPreferences(
                                            "pref", MODE_PRIVATE);
                                    String id = sharedpreferences.getString(
                                            "locationid", null);
                                    // Region id and city come from the location chosen in
                                    // CustomerLocations, through "locationid" and
                                    // "selectedlocations", and either is null if none was chosen.
                                    userAddress.setRegion_id(id);

                                    String cityName = sharedpreferences.getString(
                                            "selectedlocations", null);
                                    userAddress.setCity(cityName);

                                    userAddress.setAddress(address.getText()
                                            .toString());
                                    userAddress.setId("");
                                    // The edited entry moves to the end. Example: with three
                                    // addresses and position 0, the list becomes [old 1, old 2,
                                    // edited], and the loop below sets their ids to "0", "1", "2".
                                    userAddressArrayList.remove(position);
                                    userAddressArrayList.add(userAddress);

                                    // Renumbering keeps each id equal to its index after the move.
                                    for (int i = 0; i < userAddressArrayList.size(); i++) {
                                        userAddressArrayList.get(i).setId("" + i);
                                    }

                                    Gson gson = new Gson();
                                    String addressdata = gson
                                            .toJson(userAddressArrayList);
                                    // Any whichdata other than "plist" targets the address column;
                                    // the whole list goes in as one JSON string to the row whose
                                    // id is "1".
                                    check = manageDataBase.UpdateData("1", "ads",
                                            addressdata);

                                    // UpdateData returns the number of rows changed, and that
                                    // count is compared only against -1.
                                    if (check != -1) {
                                        firstName.setText("");
                                        lastName.setText("");
                                        phone.setText("");
                                        email.setText("");
                                        city.setText("");
                                        address.setText("");
                                        // Any exception while closing CheckOut.activity is
                                        // ignored, so this screen still finishes.
                                        try {
                                            CheckOut.activity.finish();
                                        } catch (Exception e) {

                                        }

                                        finish();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });

    }

}
