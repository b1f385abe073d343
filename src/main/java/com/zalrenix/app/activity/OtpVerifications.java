/*
 * Compares the code the user types with the OTP held in LoginScreen's static fields. On a match it
 * records the login in the "pref" preferences, closes the login screen and moves on. On a mismatch
 * it shows a red snackbar and stays open. The login screen must still be alive while this screen
 * runs, because the click handler reads its mobile number field and finishes its activity.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvafen.app.R;

public class OtpVerifications extends AppCompatActivity {
    EditText otp;
    Button verify;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Verify OTP");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpverifications);
        setupToolbar();
        otp = (EditText) findViewById(R.id.otp);
        verify = (Button) findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otp.getText().toString().equals(LoginScreen.otp)) {
                    SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Stores the number typed on the login screen and sets "popup" to "no"; commit
                    // writes to storage synchronously, before the screens change.
                    editor.putString("mobilenumberotp", LoginScreen.mobilenumber.getText().toString());
                    editor.putString("popup", "no");
                    editor.commit();
                    // Finishing the login screen here keeps it off the back stack once the user is
                    // verified.
                    LoginScreen.activity.finish();
                    // When the "type" extra is "address", this screen only closes and returns to
                    // the screen that opened it. Otherwise the next screen depends on the saved
                    // location: with no "selectedlocations" stored it goes to CustomerLocations,
                    // and with any stored value to Maincategories.
                    if (!"address".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
                        Class<?> next = sharedpreferences.getString("selectedlocations", null) == null ? CustomerLocations.class : Maincategories.class;
                        startActivity(new Intent(getApplicationContext(), next));
                    }
                    finish();
                } else {
                    Snackbar snackbar = Snackbar.make(verify, "Please enter the correct OTP", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    // The snackbar's text view is found by the design library's id so that it can
                    // be recoloured and centred.
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
        });
    }
}
