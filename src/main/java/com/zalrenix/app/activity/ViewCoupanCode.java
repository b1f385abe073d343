/*
 * Lists the available coupons and lets the user apply one to the checkout screen. onCreate wires
 * the buttons and the expandable list, shows a progress dialog and fetches the coupons;
 * parseCoupons then builds coupanArray and the adapter. Clicking a group clears every selection
 * flag and marks only the group it expands, and onGroupExpand collapses the others, so at most one
 * group is open. Apply finds the selected coupon and compares the cart subtotal with that coupon's
 * minimum. It then either hands the code to CheckOut.activity through ApplyCoupanCodeInterface and
 * closes, or shows a snackbar.
 */
package com.zalrenix.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.zalrenix.app.adapter.ViewCoupanExpandableListAdapter;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;
import com.zalrenix.app.model.ViewCoupanCodeModel;
import com.dalvafen.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewCoupanCode extends Activity implements ExpandableListView.OnGroupExpandListener{
    ExpandableListView expListView;
    Button no,applycoupan;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Null until the first successful parse, which replaces it. The isSelected flags inside it
     * mark the single coupon that Apply will use.
     */
    ArrayList<ViewCoupanCodeModel> coupanArray;
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    /**
     * Main-thread handler that schedules fetch retries; onDestroy empties its queue.
     */
    Handler handler = new Handler();
    ViewCoupanExpandableListAdapter listAdapter;
    CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcoupancode);
        no=(Button)findViewById(R.id.no);
        applycoupan=(Button)findViewById(R.id.applycoupan);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinate);
        applycoupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coupons not loaded yet
                if (coupanArray == null) {
                    return;
                }

                // Only the first selected coupon is considered, and break stops the loop whichever
                // branch runs. With nothing selected, the click does nothing.
                for (int i=0;i<coupanArray.size();i++){
                    if(coupanArray.get(i).getIsSelected())
                    {
                        ArrayList<SelectedDataModal> getSelectedData = UtilApp.getDataFromDatabase(ViewCoupanCode.this);
                        double subprice = UtilApp.countPrice(getSelectedData);
                        // Rounds the subtotal to two decimals with a US-locale formatter, so the
                        // decimal separator is always '.', which Double.parseDouble needs. For
                        // example, 120.456 becomes "120.46".
                        NumberFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        double price = Double.parseDouble(df.format(subprice));
                        // A subtotal equal to the minimum passes: with min_total "150", 150.00
                        // applies the coupon and 149.99 shows the snackbar. min_total must parse
                        // as a number, or this line throws.
                        if(price>=Double.parseDouble(coupanArray.get(i).getMin_total())){
                            // CheckOut.activity must implement ApplyCoupanCodeInterface for this
                            // cast to succeed.
                            ApplyCoupanCodeInterface coupanCodeInterface = (ApplyCoupanCodeInterface) CheckOut.activity;
                            coupanCodeInterface.coupancode(coupanArray.get(i).getCoupon());
                            finish();
                        }else {
                            Snackbar snackbar= Snackbar.make(coordinatorLayout, "Minimum order should be Rs. " + coupanArray.get(i).getMin_total(), Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            textView.setGravity(Gravity.CENTER);
                            sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                            snackbar.show();
                        }
                        break;
                    }
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        expListView.setOnGroupExpandListener(this);
        // Returning true replaces the default toggle, so selection and expansion always change
        // together here.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clearing every flag first keeps at most one coupon selected. Collapsing an open
                // group leaves none selected.
                for(int i=0;i<coupanArray.size();i++){
                    coupanArray.get(i).setIsSelected(false);
                }
                if(parent.isGroupExpanded(groupPosition)){
                    parent.collapseGroup(groupPosition);

                }
                else{parent.expandGroup(groupPosition);
                    coupanArray.get(groupPosition).setIsSelected(true); }
                System.out.println("group position"+groupPosition);
                listAdapter.notifyDataSetChanged();

                return true;
            }
        });
        requestQueue = Volley.newRequestQueue(ViewCoupanCode.this);
        final String Url = UtilApp.URL +"checkout/coupons/";
        customProgressDialog=new CustomProgress(ViewCoupanCode.this);
        customProgressDialog.show();
        FetchData(Url);

    }
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Places the group indicator at the right edge, 50 pixels wide. It is done here because
        // the view's right edge and width are only known after layout.
        expListView.setIndicatorBoundsRelative(expListView.getRight()- 50, expListView.getWidth());

    }
    /**
     * Collapsing every other group keeps a single group open, which matches the single selected
     * coupon.
     */
    public void onGroupExpand(int groupPosition) {
        int len = listAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                expListView.collapseGroup(i);
            }
        }
    }
    /**
     * A timeout or lost connection reschedules the same request after 5 seconds, again each time
     * until it succeeds or a different error occurs. The progress dialog is dismissed first and is
     * not shown again for retries.
     */
    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        parseCoupons(response);
                        customProgressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            FetchData(Url);
                        }
                    }, 5000);
                }
            }
        });
        // A 30-second timeout with zero Volley retries, because retrying is handled by the handler
        // in the error listener.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * A missing "data" array or entry key ends parsing in the catch block. coupanArray then keeps
     * the entries read so far, and the list is not rebound to them.
     */
    private void parseCoupons(JSONObject jsonObject) {

        try {
            coupanArray = new ArrayList<ViewCoupanCodeModel>();
            JSONArray datajsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < datajsonArray.length(); i++) {
                JSONObject feedsubObject = (JSONObject) datajsonArray.get(i);

                ViewCoupanCodeModel coupon = new ViewCoupanCodeModel();
                coupon.setCoupon(feedsubObject.getString("coupon"));
                coupon.setTerms(feedsubObject.getString("terms"));
                coupon.setMin_total(feedsubObject.getString("min_total"));
                // Every coupon starts unselected, so Apply does nothing until a group is expanded.
                coupon.setIsSelected(false);
                coupanArray.add(coupon);
            }
            listAdapter = new ViewCoupanExpandableListAdapter(this, coupanArray);
            // setting list adapter
            expListView.setAdapter(listAdapter);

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
