/*
 * Collects a mobile number, posts it to the server's auth/otp endpoint and, on success, stores the
 * returned code in the static otp field and opens OtpVerifications. A request is sent in two ways:
 * typing exactly ten characters sends it at once, and the verify button sends it for ten or more.
 * The static activity, mobilenumber and otp fields are shared with other classes. The request
 * queue is created in onCreate, so FetchData may run only after that, and it is stopped in
 * onDestroy.
 */
package com.zalrenix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.pushbots.push.Pushbots;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity {

    /**
     * A new dialog is made on each FetchData call and dismissed in both the success and the error
     * callback.
     */
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    Button otpverify;
    public static AppCompatActivity activity;
    public static EditText mobilenumber;
    public static String otp;

    /*To setup toolbar*/
   private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Mobile Verification");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);
        Pushbots.sharedInstance().init(this);
        Pushbots.sharedInstance().setCustomHandler(customHandler.class);

        activity = this;
        requestQueue = Volley.newRequestQueue(this);
        setupToolbar();
        otpverify = (Button) findViewById(R.id.veryfybutton);
        mobilenumber = (EditText) findViewById(R.id.mobilenumber);
        // TYPE_NULL keeps the soft keyboard from opening when the screen starts; the touch
        // listener below switches to phone input.
        mobilenumber.setInputType(InputType.TYPE_NULL);
        mobilenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hides the verify button; only a length of exactly 10 sends
                // automatically, so pasting 11 digits sends nothing here.
                otpverify.setVisibility(View.GONE);
                if(s.length()==10) {
                    InputMethodManager imm = (InputMethodManager) mobilenumber.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the request starts, so it does not cover the
                    // progress dialog.
                    imm.hideSoftInputFromWindow(mobilenumber.getWindowToken(), 0);
                    FetchData();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobilenumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switching to phone input on first touch lets the keyboard open only once the
                // user taps the field.
                mobilenumber.setInputType(InputType.TYPE_CLASS_PHONE);
                mobilenumber.setCursorVisible(true);
                // The event is passed on by hand so the EditText still places its cursor and takes
                // focus. Returning true stops the default handling from running a second time.
                mobilenumber.onTouchEvent(event);
                return true;
            }
        });
        otpverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This allows 10 or more characters, while the watcher above needs exactly 10.
                if (mobilenumber.getText().toString().length() >= 10) {
                    FetchData();
                } else {
                    Snackbar snackbar = Snackbar.make(otpverify, "Please Enter 10 digits mobile number", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();

                }
            }
        });
    }

    private void FetchData() {
        // The dialog is shown before the request is queued, so it covers the whole round trip.
        customProgressDialog = new CustomProgress(LoginScreen.this);
        customProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("number", mobilenumber.getText().toString());
        // The body is the JSON object {"number": "<typed text>"}.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UtilApp.URL + "auth/otp", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        customProgressDialog.dismiss();
                        try {
                            // A reply without data.otp throws here. The method then returns with
                            // the dialog already dismissed, and no screen change or message
                            // follows.
                            otp = response.getJSONObject("data").getString("otp");
                        } catch (Exception e) {
                            return;
                        }
                        Intent myIntents = new Intent(LoginScreen.this.getApplicationContext(), OtpVerifications.class);
                        // Passes on the "type" extra this screen was started with, for example
                        // "logout" from LogoutScreen; it is null when none was given.
                        myIntents.putExtra("type", getIntent().getStringExtra("type"));
                        startActivity(myIntents);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeout and no-connection errors show a message; any other error, such as a
                // server error reply, just closes the dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Snackbar snackbar = Snackbar.make(otpverify, "Please Check Your Internet Connections", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
        });
        int socketTimeout = 30000;//30 seconds
        // A 30000 ms timeout with zero retries sends the request once; the backoff multiplier has
        // no effect when there are no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue shuts down its dispatch threads along with the activity.
        requestQueue.stop();
        // the OTP screen reaches this screen through these only while it lives
        if (activity == this) {
            activity = null;
            mobilenumber = null;
        }
    }
}
