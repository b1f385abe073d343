package com.zalrenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.GroceryServer;

/** Starts the server replacement once and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in the run: started on first use and never stopped here.
     */
    static GroceryServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // the loader's and the cart's animations never end on Robolectric's frozen clock
        ValueAnimator.setDurationScale(0f);
        if (server == null) server = GroceryServer.start(0);
        // UtilApp's statics outlive a single test, so each test resets them. With both shipping
        // values 0, no checkout subtotal falls below the threshold, and no charge is added.
        UtilApp.URL = server.url();
        UtilApp.selectedDataArray = new ArrayList<>();
        UtilApp.selectedaddress.clear();
        UtilApp.shipping = 0;
        UtilApp.shippingamount = 0;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences pref() {
        return app().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds (Volley answers on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep allow about 10 s before failing.
        for (int i = 0; i < 500; i++) {
            // Idling first delivers any callbacks Volley has posted, before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** The next screen the app asked for: checks its class and returns the intent. */
    protected static Intent nextIntent(Class<?> expected) {
        // Idles first so a start requested from a posted task has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next screen the app asked for. */
    protected static <T extends Activity> T next(Class<T> expected) {
        return start(expected, nextIntent(expected));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a login, a location and a cart as the app itself would. */
    protected static void loggedIn(String number, SelectedDataModal... cart) {
        // commit writes synchronously, so the values are in place before any screen reads them.
        pref().edit().putString("mobilenumberotp", number).putString("popup", "yes")
                .putString("selectedlocations", "Koramangala, Bangalore").putString("locationid", "1").commit();
        ArrayList<SelectedDataModal> items = new ArrayList<>();
        for (SelectedDataModal item : cart) items.add(item);
        // The database and memory get the same list, as a screen would have after loading the
        // cart.
        UtilApp.insertdata(app(), items);
        UtilApp.selectedDataArray = items;
    }

    protected static SelectedDataModal item(String code, String price, String count, String max) {
        SelectedDataModal item = new SelectedDataModal();
        item.setCode(code);
        item.setName("Item " + code);
        item.setImage("");
        item.setWeight("1 kg");
        item.setMrp(price);
        item.setPrice(price);
        item.setTotalcount(count);
        item.setMax_order_quantity(max);
        return item;
    }

    protected static String snackbar(Activity activity) {
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    /** Lays the list out and returns the row at that position. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Rows exist only after a layout pass. Without one, findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Nothing is left to run on the main thread, now or later. */
    protected static void assertNothingScheduled(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        // Duration.ZERO means nothing is queued on the main looper, including a pending 5 s retry.
        assertEquals(what, Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static ShadowApplication shadowApp() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
