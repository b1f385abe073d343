/*
 * Checkout screen: it shows the first selected address and the cart's subtotal, shipping and
 * total, lets the user pick a delivery slot and a coupon, and posts the order. onCreate loads the
 * slot lists with a GET that retries every 5 s on a timeout or lost connection. The callbacks
 * updateTime and coupancode fill slot and coupon. Placing an order needs a slot. orderBody gathers
 * the address, cart items, slot and coupon into JSON, and PlaceOrder posts it once; on success it
 * clears the cart and opens order history.
 */
package com.zalrenix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.DeliverySlotsBean;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOut extends AppCompatActivity implements TimeSlotsInterface, ApplyCoupanCodeInterface {
    /**
     * Static handle to the live checkout screen, set in onCreate and cleared in onDestroy only
     * while it still points here.
     */
    public static AppCompatActivity activity;
    /**
     * Today's slots in server order. updateTime picks an entry by index, so slot positions refer
     * to this order, and parseSlots replaces the whole list.
     */
    public static ArrayList<DeliverySlotsBean> todaydeliverArraylist = new ArrayList<>();
    public static ArrayList<DeliverySlotsBean> tomorrowdeliverArraylist = new ArrayList<>();
    CustomProgress customProgressDialog;
    RequestQueue requestQueue;
    Handler handler = new Handler();
    ArrayList<SelectedDataModal> getSelectedData;
    TextView slottext, coupontext;
    Button placeorder;
    /**
     * Empty until updateTime runs, and the place-order button refuses to post while it is empty.
     */
    String slot = "";
    /**
     * Stays empty unless coupancode runs; its value is then sent as it is.
     */
    String coupon = "";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Checkout");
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
        setContentView(R.layout.checkout);
        setupToolbar();
        activity = this;
        // Needs at least one entry in UtilApp.selectedaddress. An empty list throws here, before
        // the screen is filled.
        UserAddressBeans address = UtilApp.selectedaddress.get(0);
        ((TextView) findViewById(R.id.address)).setText(address.getFirstName() + " " + address.getLastName() + "\n"
                + address.getAddress() + "\n" + address.getCity() + "\n" + address.getPhone());
        getSelectedData = UtilApp.getDataFromDatabase(this);
        // "#0.00" always shows two decimals, so 49 shows as "49.00" and 0.5 as "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        double subtotal = UtilApp.countPrice(getSelectedData);
        // Shipping is charged only when the subtotal is strictly below the UtilApp.shipping
        // threshold. With a threshold of 500, a subtotal of 499 adds UtilApp.shippingamount, while
        // 500 adds nothing.
        double shipping = subtotal < UtilApp.shipping ? UtilApp.shippingamount : 0;
        ((TextView) findViewById(R.id.itemcount)).setText("" + getSelectedData.size());
        ((TextView) findViewById(R.id.subtotal)).setText("₹ " + df.format(subtotal));
        ((TextView) findViewById(R.id.shipping)).setText("₹ " + df.format(shipping));
        ((TextView) findViewById(R.id.total)).setText("₹ " + df.format(subtotal + shipping));
        slottext = (TextView) findViewById(R.id.slot);
        coupontext = (TextView) findViewById(R.id.coupon);
        findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlots("Today");
            }
        });
        findViewById(R.id.tomorrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlots("Tomorrow");
            }
        });
        findViewById(R.id.applycoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ViewCoupanCode.class));
            }
        });
        placeorder = (Button) findViewById(R.id.placeorder);
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slot is checked; the coupon may be empty and is then sent as an empty
                // string.
                if (slot.length() == 0) {
                    showSnackbar("Please select a delivery slot");
                } else {
                    // The body is built at click time, so it carries the slot and coupon chosen by
                    // then.
                    PlaceOrder(UtilApp.URL + "checkout/order", orderBody());
                }
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        customProgressDialog = new CustomProgress(this);
        customProgressDialog.show();
        FetchData(UtilApp.URL + "checkout/slots");
    }

    private void openSlots(String title) {
        Intent intent = new Intent(getApplicationContext(), TimeSlotsDialogs.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void updateTime(String position, String day) {
        // Any day other than "Tomorrow", compared ignoring case, reads today's list.
        ArrayList<DeliverySlotsBean> slots = day.equalsIgnoreCase("Tomorrow") ? tomorrowdeliverArraylist : todaydeliverArraylist;
        // position is a decimal index string into the chosen list: "2" with day "Today" gives
        // "Today " plus the display text of the third today slot. A non-number, or an index past
        // the end of the list, throws.
        slot = day + " " + slots.get(Integer.parseInt(position)).getDisplay();
        slottext.setText(slot);
    }

    @Override
    public void coupancode(String code) {
        coupon = code;
        coupontext.setText(code);
    }

    private void FetchData(final String Url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseSlots(response);
                customProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                // Only timeouts and lost connections schedule a retry. Other errors leave the slot
                // lists as they were.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retry after 5s = 5000ms
                            FetchData(Url);
                        }
                    }, 5000);
                }
            }
        });
        int socketTimeout = 30000;
        // One attempt per request, with a 30 s timeout; repeats come only from the 5 s handler
        // loop.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private void parseSlots(JSONObject jsonObject) {
        try {
            // Expects {"data":{"today":[...],"tomorrow":[...]}}. Today's list is assigned first,
            // so if only "tomorrow" fails, today's list is new while tomorrow's keeps its previous
            // contents.
            JSONObject data = jsonObject.getJSONObject("data");
            todaydeliverArraylist = slotList(data.getJSONArray("today"));
            tomorrowdeliverArraylist = slotList(data.getJSONArray("tomorrow"));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private ArrayList<DeliverySlotsBean> slotList(JSONArray array) throws Exception {
        ArrayList<DeliverySlotsBean> slots = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each entry needs "display" and "status" readable as strings. A missing key throws
            // out of slotList and ends parseSlots.
            JSONObject feedsubObject = array.getJSONObject(i);
            DeliverySlotsBean bean = new DeliverySlotsBean();
            bean.setDisplay(feedsubObject.getString("display"));
            bean.setStatus(feedsubObject.getString("status"));
            slots.add(bean);
        }
        return slots;
    }

    private JSONObject orderBody() {
        JSONObject body = new JSONObject();
        try {
            // The login number saved under "mobilenumberotp" is sent as "number"; when it is
            // absent, an empty string is sent.
            SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
            // The same first address that onCreate shows.
            UserAddressBeans selected = UtilApp.selectedaddress.get(0);
            JSONObject address = new JSONObject();
            address.put("firstName", selected.getFirstName());
            address.put("lastName", selected.getLastName());
            address.put("email", selected.getEmail());
            address.put("phone", selected.getPhone());
            address.put("city", selected.getCity());
            address.put("address", selected.getAddress());
            address.put("region_id", selected.getRegion_id());
            JSONArray items = new JSONArray();
            // One entry per cart line, carrying its code and its saved count as the quantity.
            for (int i = 0; i < getSelectedData.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("code", getSelectedData.get(i).getCode());
                item.put("quantity", getSelectedData.get(i).getTotalcount());
                items.put(item);
            }
            body.put("number", sharedpreferences.getString("mobilenumberotp", ""));
            body.put("address", address);
            body.put("items", items);
            body.put("slot", slot);
            // If a put fails, the catch returns the body holding only the keys added before the
            // failure.
            body.put("coupon", coupon);
        } catch (Exception e) {

        }
        return body;
    }

    private void PlaceOrder(String Url, JSONObject body) {
        // A fresh dialog is created, so the listeners below dismiss the one shown for this
        // request.
        customProgressDialog = new CustomProgress(this);
        customProgressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                customProgressDialog.dismiss();
                // The server can report failure through an "error" key inside a successful reply.
                // Its text is shown and the cart is kept.
                if (response.has("error")) {
                    showSnackbar(response.optString("error"));
                } else {
                    // The in-memory cart is emptied first and then written, so the database also
                    // holds an empty list before order history opens.
                    UtilApp.selectedDataArray.clear();
                    UtilApp.insertdata(CheckOut.this, UtilApp.selectedDataArray);
                    startActivity(new Intent(getApplicationContext(), OrderHistory.class));
                    // Finishing removes checkout from the back stack, so Back from order history
                    // does not return here.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // an order is not sent again by itself
                customProgressDialog.dismiss();
                // Only timeouts and lost connections get a message; other errors just close the
                // dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connections", Toast.LENGTH_LONG).show();
                }
            }
        });
        int socketTimeout = 30000;
        // Zero Volley retries mean the queue sends the POST once, even after a timeout, so it
        // never posts the same order twice by itself.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private void showSnackbar(String msg) {
        // Anchored on the place-order button, so placeorder must be bound first. Both callers run
        // after onCreate has set it.
        Snackbar snackbar = Snackbar.make(placeorder, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        sbView.setBackgroundColor(Color.parseColor("#ed2729"));
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no retry, request or static reference outlives the screen
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
        // Keeps the static reference of a newer checkout screen if one has already replaced it.
        if (activity == this) {
            activity = null;
        }
    }
}
