/*
 * Shows the home screen: a grid of product categories, a cart summary bar, a navigation drawer and
 * a toolbar. onCreate wires the views, the drawer menu and the grid, and through setupToolbar
 * starts a Volley request whose response stores shipping values in UtilApp's static fields.
 * onResume reloads the cart through UtilApp.getDataFromDatabase, shows its count and price, and
 * starts or stops a repeating cart-icon shake driven by a Handler that onPause clears. Cart,
 * checkout and drawer actions read the product list from DataManageDataBase and treat null or "[]"
 * as an empty cart. openAddress chooses the address screen from the saved addresses and the
 * location stored in the "pref" preferences.
 */
package com.zalrenix.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.zalrenix.app.adapter.HomePageAdapter;
import com.zalrenix.app.customview.CustomProgress;
import com.zalrenix.app.model.MainCategoriesModals;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the cart and checkout views registered in findViewById(), so
 * onClick must handle each of their ids.
 */
public class Maincategories extends AppCompatActivity implements View.OnClickListener {
    ArrayList<MainCategoriesModals> CategoriesBeanArray;
    GridView gridview;
    TextView price;
    Button totalitemcount;
    private ImageView cartIcon;
    static int popupbanner = 0;
    private DrawerLayout mDrawerLayout;
    Toolbar toolbar;
    TextView locationtext;
    /**
     * Gates the self-reposting cart animation: AnimateCart schedules its next run only while this
     * is true, and onResume sets it from whether the cart has items.
     */
    boolean animatedcard = false;
    /**
     * Cart rows loaded in onResume, also published to UtilApp.selectedDataArray so other code
     * reads the same list.
     */
    private ArrayList<SelectedDataModal> getSelectedData;
    DataManageDataBase dataManageDataBases;
    private ProgressDialog pDialog;
    private CustomProgress customProgressDialog;
    /**
     * Created anew in each onResume; AnimateCart posts on it and onPause removes all its
     * callbacks, so AnimateCart must not run before the first onResume.
     */
    Handler handler;
    /**
     * Created by getconfig during onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    private RelativeLayout cardclick;
    RelativeLayout checkout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return true;
    }

    /**
     * Installs the toolbar as the action bar and hooks its custom location and drawer buttons; the
     * drawer button relies on mDrawerLayout, which onCreate assigns before calling this.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Welcome");
        RelativeLayout changelocations = (RelativeLayout) toolbar.findViewById(R.id.changelocations);
        changelocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), CustomerLocations.class);
                startActivity(intent2);
            }
        });
        ImageView open = (ImageView) toolbar.findViewById(R.id.image);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Config is fetched each time the activity is created; the result arrives asynchronously
        // in parseConfig.
        getconfig( UtilApp.URL+"config");
    }

    /**
     * Binds the category grid to its adapter, then dismisses any progress dialog.
     */
    private void setData() {
        HomePageAdapter adapter = new HomePageAdapter(this);
        gridview.setAdapter(adapter);
        hidePDialog();
    }

    /**
     * Nulling the field after dismissing makes repeat calls do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * A private no-argument overload, distinct from Activity.findViewById(int); it needs the
     * layout already set by setContentView.
     */
    private void findViewById() {
        cardclick = (RelativeLayout) findViewById(R.id.cardclicked);
        cartIcon = (ImageView) findViewById(R.id.cart);
        FrameLayout cardclickframe = (FrameLayout) findViewById(R.id.cardclickedframe);
        checkout = (RelativeLayout) findViewById(R.id.c_rl_chkout);
        checkout.setOnClickListener(this);
        cardclick.setOnClickListener(this);
        cardclickframe.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cardclickedframe:
                // A fresh DataManageDataBase is built on each tap, so the check sees the cart as
                // currently stored.
                dataManageDataBases = new DataManageDataBase(this);
                String datas = dataManageDataBases.getProductsList();
                // The list arrives as JSON text; null or an empty array "[]" (compared
                // case-insensitively) means an empty cart. Example: "[]" shows the snackbar, any
                // other text opens SelectedCartItems.
                if (datas != null && !datas.equalsIgnoreCase("[]")) {
                    Intent intent = new Intent(getApplicationContext(), SelectedCartItems.class);
                    startActivity(intent);
                } else {
                    // Styles the snackbar by finding its built-in text view: white centred text on
                    // a red background.
                    Snackbar snackbar = Snackbar.make(v, "Your ZalreNix is empty", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
                break;
            case R.id.c_rl_chkout: {
                dataManageDataBases = new DataManageDataBase(this);
                String data = dataManageDataBases.getProductsList();
                // With an empty cart, checkout does nothing at all, not even a snackbar.
                if (data != null && !data.equalsIgnoreCase("[]")) {
                    {
                        openAddress(Maincategories.this);
                    }

                }
            }
            break;
            // Same behaviour as the frame around it, so a tap on either view opens the cart or
            // warns that it is empty.
            case R.id.cardclicked: {
                dataManageDataBases = new DataManageDataBase(this);
                String getdata = dataManageDataBases.getProductsList();
                if (getdata != null && !getdata.equalsIgnoreCase("[]")) {
                    Intent intent = new Intent(getApplicationContext(), SelectedCartItems.class);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar.make(v, "Your ZalreNix is empty", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                    snackbar.show();
                }
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincategori);
        // Must follow setContentView, since it looks up views in the inflated layout and registers
        // their click listeners.
        findViewById();
        gridview = (GridView) findViewById(R.id.grid_view);
        price = (TextView) findViewById(R.id.price);
        totalitemcount = (Button) findViewById(R.id.itemcounts);
        locationtext = (TextView) findViewById(R.id.locationtext);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The slug and name arrays are parallel and indexed by grid position, so the grid's items
        // must line up with them and a position must be below their length of seven.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent myIntent = new Intent(Maincategories.this, Categories.class);
                // Example: tapping position 2 sends slug[2] as "url", name[2] as "name" and the
                // index 2 itself as "image".
                myIntent.putExtra("url", slug[position]);
                myIntent.putExtra("name", name[position]);
                myIntent.putExtra("image", position);
                startActivity(myIntent);
            }
        });

        // setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridview.setNestedScrollingEnabled(true);
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        final TextView text = (TextView) headerView.findViewById(R.id.number);
        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String share = sharedpreferences.getString("mobilenumberotp", null);
        // The header shows the stored mobile number only when one exists; otherwise the view keeps
        // its layout visibility.
        if (share != null) {
            text.setVisibility(View.VISIBLE);
            text.setText("" + share);
        }
        // Also creates requestQueue by way of getconfig, which onDestroy later stops.
        setupToolbar();
        if (navigationView != null) {
            setupDrawerContent(navigationView);
            navigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // The drawer closes first, so it is already shut when the user comes
                            // back from the screen opened below.
                            mDrawerLayout.closeDrawers();
                            switch (menuItem.getItemId()) {
                                case R.id.shareApp:
                                {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    // Shares the store listing link as plain text through
                                    // ACTION_SEND, letting the system offer any app that accepts
                                    // text.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalvafen.app&hl=en");
                                    shareIntent.setType("text/plain");
                                    startActivity(shareIntent);
                                }
                                break;
                                case R.id.myoffer:
                                {
                                    Intent myIntent = new Intent(getApplicationContext(), MyOffer.class);
                                    startActivity(myIntent);
                                }

                                break;
                                case R.id.callUs:
                                {

                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // it places no call and needs no call permission.
                                    callIntent.setData(Uri.parse("tel:+91 555 010 0000"));
                                    startActivity(callIntent);
                                }


                                break;
                                case R.id.MyCart:
                                {
                                    // Same empty-cart check as the cart views, but the snackbar is
                                    // anchored on the grid because no clicked view is at hand
                                    // here.
                                    dataManageDataBases = new DataManageDataBase(Maincategories.this);
                                    String getdata = dataManageDataBases.getProductsList();
                                    if (getdata != null && !getdata.equalsIgnoreCase("[]")) {
                                        Intent intent = new Intent(getApplicationContext(), SelectedCartItems.class);
                                        startActivity(intent);
                                    } else {
                                        Snackbar snackbar = Snackbar.make(gridview, "Your ZalreNix is empty", Snackbar.LENGTH_LONG);
                                        View sbView = snackbar.getView();
                                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.WHITE);
                                        textView.setGravity(Gravity.CENTER);
                                        sbView.setBackgroundColor(Color.parseColor("#ed2729"));
                                        snackbar.show();
                                    }

                                }
                                break;
                                case R.id.aboutMe:
                                {
                                    Intent aboutIntent = new Intent(getApplicationContext(), AboutUsActivity.class);
                                    startActivity(aboutIntent);
                                }
                                break;
                                case R.id.logout: {
                                    // Logout is confirmed in a dialog before anything is cleared.
                                    logoutDialogs();
                                }
                                break;
                                case R.id.editlocations: {
                                    Intent intent2 = new Intent(getApplicationContext(), CustomerLocations.class);
                                    startActivity(intent2);
                                }
                                break;
                                case R.id.rateUs:
                                {
                                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalvafen.app&hl=en"));
                                    startActivity(rateIntent);
                                }

                                break;
                                case R.id.editaddresss: {
                                    // Uses the same address routing as checkout but without the
                                    // empty-cart check.
                                    openAddress(Maincategories.this);
                                }
                                break;
                                case R.id.myorder: {
                                    Intent myIntent1 = new Intent(getApplicationContext(), OrderHistory.class);
                                    startActivity(myIntent1);
                                }
                                break;


                            }
                            // Returning true marks the tapped item as handled, including ids no
                            // case matches.
                            return true;
                        }
                    });
        }
        setSupportActionBar(toolbar);
        setData();
        // The flag is set to "yes" after the banner opens, so the banner appears only while the
        // stored value is "no"; commit writes it synchronously.
        if (sharedpreferences.getString("popup", null).equalsIgnoreCase("no")) {
            Intent login = new Intent(getApplicationContext(), PopupBanner.class);
            startActivity(login);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("popup", "yes");
            editor.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens the product search, the toolbar's home button opens the drawer, and
        // anything else goes to the default handling.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_search:

                Intent intent = new Intent(getApplicationContext(), SearchProductList.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // a saved address for the chosen location opens the address list, else the address form (the cart's checkout too)
    static void openAddress(Context context) {
        boolean found = false;
        DataManageDataBase dataManageDataBase = new DataManageDataBase(context.getApplicationContext());
        String getdata = dataManageDataBase.getAddress();
        Gson gson = new Gson();
        if (getdata != null && !getdata.equalsIgnoreCase("[]")) {
            ArrayList<UserAddressBeans> dataModal = new ArrayList<>();
            UserAddressBeans[] dataArray = gson.fromJson(getdata, UserAddressBeans[].class);
            SharedPreferences sharedpreferences = context.getSharedPreferences("pref", MODE_PRIVATE);
            // open the saved address if one matches the selected location
            for (int i = dataArray.length - 1; i >= 0; i--) {
                if (dataArray[i].getRegion_id().equalsIgnoreCase("" + sharedpreferences.getString("locationid", ""))) {

                    Intent intents = new Intent(context.getApplicationContext(), AddressDisplayActivity.class);
                    context.startActivity(intents);
                    found = true;
                    break;
                }
            }
        }
        // Reached with no saved data, with "[]", or when no region matches; UtilApp.activitystate
        // is reset to 0 only on this path.
        if (found == false) {
            Intent intents = new Intent(context.getApplicationContext(), UserAddressActivity.class);
            context.startActivity(intents);
            UtilApp.activitystate = 0;
        }
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        // close drawer when item is tapped
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    protected void onResume() {
        // Recomputes the bar every time the screen returns, so changes made in the cart or
        // location screens show up.
        super.onResume();
        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
        handler = new Handler();
        // Shows the stored location name, or an empty label when none is stored.
        locationtext.setText("" + sharedpreferences.getString("selectedlocations", ""));
        getSelectedData = UtilApp.getDataFromDatabase(this);
        UtilApp.selectedDataArray = getSelectedData;
        if (getSelectedData.size() > 0) {
            totalitemcount.setText("" + getSelectedData.size());
            // "##.##" keeps at most two decimals and drops trailing zeros: 123.456 gives "123.46",
            // 40.5 gives "40.5" and 40 gives "40", while the empty branch shows a fixed "0.00".
            DecimalFormat df = new DecimalFormat("##.##");
            price.setText("₹ " + df.format(UtilApp.countPrice(getSelectedData)));
            animatedcard = true;
            // Safe to start here because handler was created a few lines above.
            AnimateCart();
        } else {
            totalitemcount.setText("0");
            price.setText("₹ 0.00");
            animatedcard = false;
            StopAnimateCart();
        }
    }

    /**
     * Expects data.shipping holding "on" and "amount" as numeric strings. Example:
     * {"data":{"shipping":{"on":"500","amount":"40"}}} sets shipping to 500.0 and shippingamount
     * to 40.0.
     */
    void parseConfig(final JSONObject resJsonObject) {

        try {
            JSONObject shipingfeedobject = resJsonObject.getJSONObject("data").getJSONObject("shipping");
            UtilApp.shipping = Double.parseDouble(shipingfeedobject.getString("on"));
            UtilApp.shippingamount = Double.parseDouble(shipingfeedobject.getString("amount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getconfig(String Url) {
        // Each call makes a new queue and overwrites the field, so onDestroy stops only the latest
        // one.
        requestQueue = Volley.newRequestQueue(Maincategories.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(final JSONObject response) {
                parseConfig(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeouts and lost connections produce the toast; any other failure, such as
                // a server error status, is dropped silently.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connections", Toast.LENGTH_LONG).show();
                }
            }
        });
        int socketTimeout = 30000;//30 seconds
        // Zero retries means a single attempt that is allowed 30 seconds; the backoff multiplier
        // has no effect without retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Plays a 1200 ms shake, then 5000 ms after it started checks the flag and calls itself again,
     * so while the cart has items the icon shakes every 5 seconds with a pause of about 3.8
     * seconds between shakes.
     */
    private void AnimateCart() {
        YoYo.with(Techniques.Tada)
                .duration(1200)
                .playOn(cartIcon);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (animatedcard)
                    AnimateCart();
            }
        }, 5000);
    }

    private void StopAnimateCart() {
        // Starts a shake and stops it at once with reset set, which leaves the icon in its resting
        // state.
        YoYo.with(Techniques.Tada).playOn(cartIcon).stop(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the cart animation again
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no further requests from it are processed.
        requestQueue.stop();
    }

    /**
     * Shows a title-less confirmation dialog; "no" only closes it, and "yes" clears the login and
     * leaves for the logout screen.
     */
    public void logoutDialogs() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logoutdialogs);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                // The stored mobile number is removed only if present, and commit writes
                // synchronously, so it is gone before the next screen reads preferences.
                if (settings.contains("mobilenumberotp")) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("mobilenumberotp");
                    editor.commit();
                }
                Intent login = new Intent(getApplicationContext(), LogoutScreen.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
                // screen after logout.
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private int[] IconIds = new int[]{
            R.drawable.vegetable, R.drawable.bowl, R.drawable.pie,
            R.drawable.glass,
            R.drawable.pet, R.drawable.home, R.drawable.oficeicon,
    };
    /**
     * Category ids sent as the "url" extra, parallel to name and indexed by grid position.
     */
    private String[] slug = new String[]{
            "267", "270", "278",
            "286",
            "307", "308", "336"
    };

    /**
     * Category titles sent as the "name" extra, in the same order as slug.
     */
    private String[] name = new String[]{
            "Fruits & Vegetables", "Grocery & Staples", "Dairy, Bakery & Eggs",
            "Beverages & Quick Bites",
            "Baby & Pet Care", "Personal & Home Care", "Stationery & Sports",
    };
}
