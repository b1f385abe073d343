/*
 * Displays one promotional banner image fetched from the home endpoint and closes when the image
 * is tapped. onCreate shows a progress dialog and starts a GET on UtilApp.URL plus "home". Both
 * the response listener and the error listener dismiss the dialog. The image URL is the "image"
 * field of the first entry in the response's "banners" array.
 */
package com.zalrenix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import org.json.JSONObject;

public class PopupBanner extends AppCompatActivity {
    ImageView bannerimage;
    CustomProgress customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupbanner);
        bannerimage = (ImageView) findViewById(R.id.bannerimage);
        // A tap finishes the activity whether or not the banner has loaded.
        bannerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customProgressDialog = new CustomProgress(this);
        customProgressDialog.show();
        FetchData(UtilApp.URL + "home");
    }

    private void FetchData(final String Url) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                customProgressDialog.dismiss();
                try {
                    // A missing or empty "banners" array throws here; the exception is caught and
                    // the image view keeps only the placeholder or nothing.
                    String image = response.getJSONArray("banners").getJSONObject(0).getString("image");
                    Glide.with(PopupBanner.this).load(image).placeholder(R.drawable.stlogo).into(bannerimage);
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only dismisses the dialog; no message is shown to the user.
                customProgressDialog.dismiss();
            }
        });
        // Gives a 30-second timeout with zero retries, so a slow server fails once after 30 s
        // instead of the request being sent again.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }
}
