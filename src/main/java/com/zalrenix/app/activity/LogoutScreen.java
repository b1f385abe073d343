/*
 * Shows a single button that sends the user back to LoginScreen marked with type "logout", but
 * only when a network connection is available; otherwise it shows a red snackbar message and stays
 * on this screen.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

public class LogoutScreen extends AppCompatActivity {
    CustomProgress customProgressDialog;
    Button otpverify;
    public AppCompatActivity activity;
    public static EditText mobilenumber;
    public static String otp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logoutpage);
        activity=this;
        otpverify =(Button) findViewById(R.id.veryfybutton);
        otpverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before leaving; without it the user stays here and can
                // tap again.
                if(UtilApp.isNetworkAvailable(LogoutScreen.this)) {
                    Intent myIntents = new Intent(LogoutScreen.this.getApplicationContext(), LoginScreen.class);
                    // LoginScreen passes this value on to OtpVerifications.
                    myIntents.putExtra("type", "logout");
                    startActivity(myIntents);
                    // Finishing removes this screen from the back stack, so Back from LoginScreen
                    // does not return here.
                    finish();
                }else{
                    Snackbar snackbar = Snackbar.make(otpverify, "Plesase check your internet connections", Snackbar.LENGTH_LONG);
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
}
