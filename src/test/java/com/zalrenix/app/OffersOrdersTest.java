/*
 * Checks the offers screen, order history and order details against the local server, and how
 * screens behave once they are left while offline. Orders are created directly through the
 * server's checkout endpoint with placeOrder, so history can be tested without going through the
 * cart. Adapters are also driven directly, with a reused row or holder, to check that each row
 * shows only its own data. The helper shown() treats a view as visible only when it and every
 * parent up to the row are VISIBLE.
 */
package com.zalrenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvafen.app.R;
import com.zalrenix.app.activity.Categories;
import com.zalrenix.app.activity.Maincategories;
import com.zalrenix.app.activity.MyOffer;
import com.zalrenix.app.activity.OrderHistory;
import com.zalrenix.app.activity.OrderHistoryDetailsShow;
import com.zalrenix.app.activity.SearchProductList;
import com.zalrenix.app.activity.ViewCoupanCode;
import com.zalrenix.app.adapter.OrderhistoryAdapter;
import com.zalrenix.app.model.OrdeerHistoryModel;
import com.zalrenix.app.model.UtilApp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OffersOrdersTest extends AppTest {

    /** Opens an item of the home screen's drawer. */
    private static void drawer(int item) {
        // Starts a new home screen for each call and runs one menu item on it.
        Maincategories home = start(Maincategories.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
    }

    private static GridView offers(MyOffer offer) {
        GridView grid = offer.findViewById(R.id.myoffer_gridview);
        waitFor(() -> grid.getAdapter() != null);
        // Lays out the grid's rows so getChildAt returns real views.
        shadowOf(grid).populateItems();
        return grid;
    }

    private static boolean shown(View row, int id) {
        View view = row.findViewById(id);
        // Walks up from the view to the row, stopping at the first parent that is not VISIBLE. The
        // view must lie inside the row, or the walk reaches a null parent and throws.
        for (View v = view; v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** Places an order straight through the server's API, as CheckOut does; answers its number. */
    private static String placeOrder(String number, String code, int quantity) throws Exception {
        // The body is JSON built by hand. Values are inserted unescaped, so number and code must
        // not contain quotes.
        String body = "{\"number\":\"" + number + "\",\"address\":{\"firstName\":\"Asha\",\"lastName\":\"Rao\","
                + "\"email\":\"asha@example.com\",\"phone\":\"" + number + "\",\"city\":\"Bangalore\","
                + "\"address\":\"12 Main Road\",\"region_id\":\"1\"},\"items\":[{\"code\":\"" + code
                + "\",\"quantity\":\"" + quantity + "\"}],\"slot\":\"Tomorrow 07:00 AM - 09:00 AM\",\"coupon\":\"\"}";
        HttpURLConnection http = (HttpURLConnection) new URL(UtilApp.URL + "checkout/order").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The answer is expected to hold the new order number under "data" → "number". An
            // error status makes getInputStream throw.
            return new JSONObject(answer).getJSONObject("data").getString("number");
        }
    }

    @Test
    public void myOffersShowTheServersBannersAndOpenEachTarget() {
        loggedIn("9000000701");
        drawer(R.id.myoffer);
        MyOffer offer = next(MyOffer.class);
        GridView grid = offers(offer);
        assertEquals(5, grid.getAdapter().getCount());

        // Offer 0 has no coupon or terms, while offer 1 shows the FRESH100 code and its terms.
        View plain = grid.getChildAt(0);
        assertFalse(shown(plain, R.id.coupan));
        assertFalse(shown(plain, R.id.termstext));
        View coupon = grid.getChildAt(1);
        assertTrue(shown(coupon, R.id.coupan));
        assertEquals("FRESH100", ((TextView) coupon.findViewById(R.id.coupantext)).getText().toString());
        assertTrue(shown(coupon, R.id.termstext));
        assertEquals("Valid on orders of Rs. 100 or more.",
                ((TextView) coupon.findViewById(R.id.termstext)).getText().toString());

        // Offer 1 opens category 270, the same id, name and image index as home grid cell 1.
        grid.performItemClick(coupon, 1, 1);
        Intent category = nextIntent(Categories.class);
        assertEquals("270", category.getStringExtra("url"));
        assertEquals("Grocery & Staples", category.getStringExtra("name"));
        assertEquals(1, category.getIntExtra("image", -1));

        // Offer 2 opens a product search for "Apple". Offer 4 opens an external web address.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("Apple", nextIntent(SearchProductList.class).getStringExtra("product"));

        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent web = shadowApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/offers", web.getDataString());
    }

    @Test
    public void aScrolledOfferRowShowsOnlyItsOwnCouponAndTerms() {
        loggedIn("9000000701");
        GridView grid = offers(start(MyOffer.class));
        View plainRow = grid.getChildAt(0);
        View couponRow = grid.getChildAt(1);
        // scrolling hands a row of one banner to another: a row without terms now shows FRESH100's
        View reused = grid.getAdapter().getView(1, plainRow, grid);
        assertTrue(shown(reused, R.id.coupan));
        assertTrue(shown(reused, R.id.termstext));
        // and a row with both now shows a banner that has neither
        reused = grid.getAdapter().getView(2, couponRow, grid);
        assertFalse(shown(reused, R.id.coupan));
        assertFalse(shown(reused, R.id.termstext));
    }

    @Test
    public void myOrdersListsThisNumbersOrdersAndOpensTheirItems() throws Exception {
        String first = placeOrder("9000000702", "P102", 2);
        placeOrder("9000000703", "P105", 1); // another number's order must not show
        // Only the two orders of 9000000702 are listed, newest first.
        String second = placeOrder("9000000702", "P113", 3);
        loggedIn("9000000702");
        drawer(R.id.myorder);
        OrderHistory history = next(OrderHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(history.findViewById(R.id.no_order).isShown());

        View newest = row(list, 0);
        assertEquals("Order# " + second, ((TextView) newest.findViewById(R.id.ordernumber)).getText().toString());
        View older = row(list, 1);
        assertEquals("Order# " + first, ((TextView) older.findViewById(R.id.ordernumber)).getText().toString());
        // "In Process": the progress images show, not a delivery date or a final status
        assertTrue(shown(older, R.id.statusshow));
        assertFalse(shown(older, R.id.orderdatelayout));
        assertFalse(shown(older, R.id.orderstatusbutton));

        // Opening an order passes its number as "orderid". The details are then started with that
        // same intent.
        click(older);
        Intent open = nextIntent(OrderHistoryDetailsShow.class);
        assertEquals(first, open.getStringExtra("orderid"));
        OrderHistoryDetailsShow details = start(OrderHistoryDetailsShow.class, open);
        RecyclerView items = details.findViewById(R.id.recyclerview);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getItemCount());
        View item = row(items, 0);
        // The order of 2 × P102 shows its name, unit price, quantity and pack size.
        assertEquals("Banana Robusta", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertEquals("49", ((TextView) item.findViewById(R.id.cfa_tv_price)).getText().toString());
        assertEquals("QTY: 2", ((TextView) item.findViewById(R.id.cfa_tv_qty)).getText().toString());
        assertEquals("1 dozen", ((TextView) item.findViewById(R.id.cfa_tv_weight)).getText().toString());
    }

    @Test
    public void aNumberWithoutOrdersSeesNoOrdersAndStartShoppingCloses() {
        loggedIn("9000000704");
        OrderHistory history = start(OrderHistory.class);
        View empty = history.findViewById(R.id.no_order);
        // With no orders, the empty view appears once the request finishes, and the list is
        // hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.recyclerview).getVisibility());
        click(history.findViewById(R.id.startshopping));
        assertTrue(history.isFinishing());
    }

    @Test
    public void aReusedOrderRowShowsItsOwnStatus() {
        // Two orders with the same number and date differ only in status, so anything left over
        // from binding the first would show in the second.
        ArrayList<OrdeerHistoryModel> orders = new ArrayList<>();
        for (String status : new String[]{"Out for delivery", "In Process"}) {
            OrdeerHistoryModel order = new OrdeerHistoryModel();
            order.setNumber("100001");
            order.setOrdered_on("01-12-2026");
            order.setStatus(status);
            orders.add(order);
        }
        // Made directly with a null second argument, so no activity is involved.
        OrderhistoryAdapter adapter = new OrderhistoryAdapter(app(), null, orders);
        OrderhistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        // Binding "Out for delivery" and then "In Process" to one holder must leave the In Process
        // state: the first image shown and no background on its boundary.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertTrue(shown(holder.itemView, R.id.orderplacedimage));
        assertEquals(null, holder.itemView.findViewById(R.id.orderplacedboundry).getBackground());
    }

    @Test
    public void leavingAScreenWhileOfflineEndsItsRetriesAndItsLoader() throws Exception {
        loggedIn("9000000705");
        // Binds a free port and closes it at once, so every request to that address is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            UtilApp.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        for (Class<? extends Activity> screen : Arrays.asList(MyOffer.class, ViewCoupanCode.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // After destroy, the screen must have no retry or loader work still scheduled.
            controller.pause().stop().destroy();
            assertNothingScheduled(screen.getName());
        }
    }
}
